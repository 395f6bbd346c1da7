/*
 * Declares the operation hooks a subclass implements: announcements shown on an Activity, local
 * notifications added or removed by an int id, control switches synced and then read, and
 * gift-code redemption.
 */
package com.draleza.sdk.module.operation;

import android.app.Activity;

public abstract class SzAbsOperationComponent {
	public abstract void showAnnounces(Activity activity);

	public abstract void resetNotification();

	/**
	 * 设置推送通知
	 * */
	public abstract void sendNotification(int notificationId,
			int timeInSeconds, String alertBody, boolean isRepeater);

	/**
	 * 移除和notificationId相等的通知
	 */
	public abstract void cancelNotification(int notificationId);

	/**
	 * 同步开关控制状态
	 * */
	public abstract void syncControlState();

	/**
	 * 获取开关控制状态
	 * */
	public abstract boolean getControlState(String ctrlName,
			String defaultValue);

	/** 领取礼包
	 * @param gift_code 礼包编号
	 * */
	public abstract void checkGiftCode(final String gift_code, String curServerName, String curRoleName);
}
