/*
 * Abstract push contract: initialize with a Context, read the current token, refresh it for an app
 * code, and receive refreshed tokens through a listener.
 */
package com.draleza.sdk.module.push;

import android.content.Context;

public abstract class SzAbsGooglePushComponent {

	/**
	 * 初始化
	 */
	public abstract void init(Context context);
	
	/**
	 * 获取token
	 */
	public abstract String getToken();

	/**
	 * token刷新服务
	 */
	public abstract void tokenUpdate(String appcode);

	/**
	 * token刷新监听
	 */
	public abstract void setOnTokenRefreshLis(OnTokenRefreshLis lis);
	
	public static interface OnTokenRefreshLis {
		public void onRefresh(String token);
	}
}
