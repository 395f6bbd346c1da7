/*
 * Abstract payment contract: pay starts a purchase from an Activity, onActivityResult takes that
 * Activity's result callback, and checkOrder and release are left to the subclass; the enums list
 * one pay type and five currency codes.
 */
package com.draleza.sdk.module.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class SzAbsPayComponent {
	
	public enum SzPayType{
		GooglePay,
	}
	
	/**
	 * 货币类型
	 * 
	 */
	public enum SzPayPriceUnitType {
		CNY, GBP, EUR, RUB, USD,
	};
	
	/**
	 * 订单校验
	 */
	public abstract void checkOrder(Activity activity);
	
	/**
	 * 支付入口
	 * @param productId 商品SKU
	 */
	public abstract void pay(Activity activity, int orderIndex, String productId, String productName, String productPriceMicros, String currencyCode);
	
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public abstract void release();
	
}
