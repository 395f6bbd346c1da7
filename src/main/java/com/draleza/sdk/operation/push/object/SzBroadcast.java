/*
 * Immutable value object for one broadcast, holding its id, title, display seconds, send time and
 * force-display flag. Values are set once in the constructor and only read through getters, which
 * the database manager uses both to write rows and to rebuild them.
 */
package com.draleza.sdk.operation.push.object;

/**
 * 广播请求实体
 */
public class SzBroadcast {

	/**
	 * 广播id
	 */
	private int id;
	/**
	 * 广播标题
	 */
	private String title;

	/**
	 * 显示秒数
	 */
	private int seconds;
	/**
	 * 发送时间
	 */
	private long sendTime;
	/**
	 * 是否强制显示信息
	 */
	private boolean showForce;

	public SzBroadcast(int id, String title, int seconds, long sendTime,boolean showForce) {
		this.id = id;
		this.title = title;
		this.seconds = seconds;
		this.sendTime = sendTime;
		this.showForce=showForce;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getSeconds() {
		return seconds;
	}

	public long getSendTime() {
		return sendTime;
	}

	public boolean isShowForce() {
		return showForce;
	}
}
