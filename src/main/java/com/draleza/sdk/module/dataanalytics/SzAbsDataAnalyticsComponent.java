/*
 * Declares the analytics events a concrete subclass must record; it holds no state and no logic,
 * so when and how events are sent is left to the subclass. Most events take a chapterId, taskId
 * and pointId triple that places the event, followed by its own fields; logActivate, reSendLog and
 * logUserInfo take no such triple.
 */
package com.draleza.sdk.module.dataanalytics;

import java.util.HashMap;

public abstract class SzAbsDataAnalyticsComponent {

	/**
	 * Takes no arguments, so anything still to be resent has to be kept by the implementing
	 * subclass.
	 */
	public abstract void reSendLog();
	
	public abstract void logActivate();
	
	public abstract void logLoadStep(int chapterId, int taskId, int pointId, String reason);
	
	public abstract void logTutorialStep(int chapterId, int taskId, int pointId, int step);
	
	public abstract void logLevelUp(int chapterId, int taskId, int pointId);
	
	/**
	 * Identity and registration details arrive as separate arguments, and base attributes come as
	 * a map from string keys to integer values.
	 */
	public abstract void logUserInfo(int playerId, int playerName, int playerLevel, String vipLevel, String accountId, String realId, String inviteCode, String registerCountry, 
			String registerLanguage, HashMap<String, Integer> baseAttris, String advId, String sdkVersion);

	/**
	 * The price is a double, and its unit is passed separately as an int.
	 */
	public abstract void logRecharge(int chapterId, int taskId, int pointId, String productId, String productName, double price, int unit);
	 
	public abstract void logFeedPopup(int chapterId, int taskId, int pointId, String promoteCode);

	public abstract void logFeedSent(int chapterId, int taskId, int pointId, String promoteCode, String successVersion);
	
	public abstract void logFinanceCash(int chapterId, int taskId, int pointId, String itemId, int itemCount, double inPrice, int currency);
	
	public abstract void logExplorer(int chapterId, int taskId, int pointId, String source, int exploreCount);
	
	/**
	 * Input is tagged with a source string, while logResourceOutput tags the same kind of
	 * string-to-integer map with a type string.
	 */
	public abstract void logResourceInput(int chapterId, int taskId, int pointId, HashMap<String, Integer> resourceInfo, String source);
	
	public abstract void logResourceOutput(int chapterId, int taskId, int pointId, HashMap<String, Integer> resourceInfo, String type);
	
	public abstract void logUseCash(int chapterId, int taskId, int pointId, String platform, int itemCashPrice);
	
	public abstract void logUpgrade(int chapterId, int taskId, int pointId, String itemId, String itemName, String subType, String itemType, String fromVersion);
	 
	public abstract void logFinanceTrans(int chapterId, int taskId, int pointId, String name, int amount, double price, HashMap<String, Integer> cashItemInfo);
	
	public abstract void logSpecialDetail(int chapterId, int taskId, int pointId, String type, String subType);
	
	public abstract void logUserOrbit(int chapterId, int taskId, int pointId, String toType, String toChapter, String toTask, int timesValue);
}
