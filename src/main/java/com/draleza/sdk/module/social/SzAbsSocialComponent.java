/*
 * Abstract social contract tied to an Activity: share an image by URL, request a friends list of
 * an SZSDK type, and receive forwarded activity results.
 */
package com.draleza.sdk.module.social;

import android.app.Activity;
import android.content.Intent;

import com.draleza.sdk.SZSDK;

public abstract class SzAbsSocialComponent {

	/**
	 * share
	 */
	public abstract void share(Activity context, String imgUrl);
	
	
	/**
	 * get social list
	 */
	public abstract void getFriendsList(Activity context, SZSDK.SzFriendsType socialType);
	
	/**
	 * onActivityResult
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
}
