/*
 * Drives an in-game purchase in four steps. It checks that a user is logged in, loads the pay
 * types, and has each pay service check its cached orders for the product. It then asks the chosen
 * service to verify an account and start payment. The component passes itself as the pay callback,
 * so onSuccess and onError close each purchase by dismissing the wait dialog, resetting
 * payAsyncFinish and reporting through SzCallBackManage. checkOrder, onActivityResult and release
 * forward to the Google pay module when it is present.
 */
package com.draleza.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.callback.SzCallBackManage;
import com.draleza.sdk.module.SzGoogleService;
import com.draleza.sdk.module.pay.SzAbsPayComponent;
import com.draleza.sdk.pay.module.SzBasePayService;
import com.draleza.sdk.pay.module.SzPayModulesManage;
import com.draleza.sdk.pay.module.SzPayServiceFactory;
import com.draleza.sdk.pay.module.SzPayServiceInterface;
import com.draleza.sdk.pay.module.SzTaskManage;
import com.draleza.sdk.pay.module.google.SzAbsGooglePayService;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzTip;
import com.draleza.sdk.utility.SzUtility;

import java.util.ArrayList;

/**
 * 支付组件
 */

public class SzPayComponent extends SzAbsPayComponent implements SzCallBack {

	/**
	 * True when no purchase is in progress. It is cleared just before a service's pay call and set
	 * back by the result callbacks or by checkOrder's error path.
	 */
	private boolean payAsyncFinish = true;
	private SzTip mSzTip = new SzTip();

	private SzPayComponent() {
	}

	private static SzPayComponent getInstance() {
		return new SzPayComponent();
	}

	private ArrayList<SzPayType> mPayTypes;

	@Override
	public void pay(final Activity activity, final int areaId, final String gameRoleId, final String productId, final String nickName, final String extra) {

		SzUserInfo info = SzUserInfo.readCurrentUserInfoFromDisk();
		if (info == null || !info.isLoginNow()) {
			SzLogger.error("当前没有账号登录,无法使用支付功能", true);
			return;
		}
		mSzTip.showWaitProgress(activity);
		//获取支付类型
		getPayTypeConfig(new SzCallBack() {
			@Override
			public void onSuccess(SzResponse response) {
				mSzTip.disWaitProgress();

				// The list is rebuilt for each purchase and holds only GooglePay, so later steps
				// take the single-type path.
				mPayTypes = new ArrayList<>();
				mPayTypes.add(SzPayType.GooglePay);
				checkOrderCache(activity, gameRoleId, productId, nickName, extra);

			}

			@Override
			public void onError(SzResponse response) {
				if (!SzError.checkResponseCode(mSzTip, response)) {
					mSzTip.showFailToast(SzResourceManage.findStringByLanguage("pay_unavailable_220"));
				}
				//支付失败回调
				SzCallBackManage.callPayFail(response);
			}
		});

	}

	/**
	 * 获取支付配置
	 */
	private void getPayTypeConfig(SzCallBack szCallBack) {
		// Builds a success response locally and calls back synchronously. No request is made, so
		// pay()'s onError branch is never reached from here.
		SzResponse response = new SzResponse();
		response.code = SzError.REQUEST_SUCCESS;
		response.msg = "成功获得配置信息";
		response.timestamp = (int) SzUtility.getTimestamp();
		szCallBack.onSuccess(response);
	}

	/**
	 * 显示支付类型选择界面
	 *
	 * @param payTypes 支持的支付类型
	 */
	private void showPayTypeSelectView(ArrayList<SzPayType> payTypes) {

	}

	private void pay(final Activity activity, final String gameRoleId, final String productId, final String nickName, final String extra, final SzPayType payType) {
		//支付实现类
		final SzBasePayService payService = SzPayServiceFactory.create(payType);
		if (payService != null) {
			payService.checkPayAccount(activity, new SzGoogleService.AccountCheckListener() {
				@Override
				public void onComplete(boolean isSuccess) {
					if (isSuccess) {
						// Guards against double submission: a second attempt while a purchase is
						// pending shows a toast and logs the product instead of paying.
						if (payAsyncFinish) {
							payAsyncFinish = false;

							mSzTip.showWaitProgress(activity, SzResourceManage.findStringByLanguage("pay_wait_progress_tip_1011"));
							payService.pay(activity, gameRoleId, productId, nickName, extra, SzPayComponent.this);
						} else {
							mSzTip.showFailToast(SzResourceManage.findStringByLanguage("pay_unavailable_221"));
							SzLogger.debug("有订单正处购买流程,请勿再次提交:" + productId, true);
						}
					} else {
						mSzTip.showFailToast(SzResourceManage.findStringByLanguage("no_pay_account_225"));
						SzLogger.debug("无可用支付账号:payType:" + payType);

						//只有一个支付请通知一下回调
						if (mPayTypes.size() == 1) {
							payService.sendUnSupPayCallBack("无可用支付账号");
						}
					}
				}
			});
		}
	}

	/**
	 * 检测订单缓存,如果发现有补单操作,则进行补单操作
	 */
	private void checkOrderCache(final Activity activity, final String gameRoleId, final String productId, final String nickName, final String extra) {
		//重新排序支付类型，非市场支付类型放在最后
		ArrayList<SzBasePayService> markPayServices = new ArrayList<>();
		SzBasePayService noneMarkPayService = null;
		// Orders market services first. A non-market service goes last, and if there are several,
		// only the last one seen is kept.
		for (SzPayType type : mPayTypes) {
			SzBasePayService service = SzPayServiceFactory.create(type);
			if (service != null) {
				if (service.isMarketPay()) {
					markPayServices.add(service);
				} else {
					noneMarkPayService = service;
				}
			}
		}
		if (noneMarkPayService != null) {
			markPayServices.add(noneMarkPayService);
		}

		//所有支付服务检测完缓存订单后再继续支付流程
		int size = markPayServices.size();
		// The task manager is sized to the number of services. Each service's result calls release
		// when a cached order exists and add otherwise, and the listener then continues with type
		// selection or payment.
		final SzTaskManage taskManage = new SzTaskManage(size, new SzTaskManage.TasksFinishListener() {
			@Override
			public void onComplete() {
				//如果可用支付方案大于一的话,那么显示可用支付方案
				if (mPayTypes != null && mPayTypes.size() > 1) {
					showPayTypeSelectView(mPayTypes);
				} else {
					// With one pay type, payment uses it directly. mPayTypes must not be empty
					// here, or get(0) throws.
					pay(activity, gameRoleId, productId, nickName, extra, mPayTypes.get(0));
				}
			}
		});

		for (SzBasePayService service : markPayServices) {

			service.fixOrderInCache(productId, new SzPayServiceInterface.CheckOrderInCacheListener() {
				@Override
				public void onComplete(boolean orderExist) {
					if (orderExist) {
						taskManage.release();
					} else {
						taskManage.add();
					}
				}
			});
		}
	}

	/**
	 * 检测订单是否已经购买成功
	 */
	@Override
	public void checkOrder(Activity activity) {
		SzAbsGooglePayService absGooglePay = SzPayModulesManage.getAbsGooglePay();
		if (absGooglePay != null) {
			absGooglePay.checkOrder(activity, new SzCallBack() {
				@Override
				public void onSuccess(SzResponse returnCode) {
					// A confirmed order goes through the normal success path, which resets the
					// guard and dismisses the wait dialog.
					SzPayComponent.this.onSuccess(returnCode);
				}

				@Override
				public void onError(SzResponse returnCode) {
					mSzTip.disWaitProgress();
					payAsyncFinish = true;
					//支付失败回调
					SzCallBackManage.callPayFail(returnCode);
				}
			});
		} else {
			SzLogger.debug("Google Pay支付未集成");
		}
	}

	/**
	 * 支付modules处理activity中返回的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SzAbsGooglePayService absGooglePay = SzPayModulesManage.getAbsGooglePay();
		if (absGooglePay != null) {
			absGooglePay.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 释放资源内存
	 */
	@Override
	public void release() {
		SzAbsGooglePayService absGooglePay = SzPayModulesManage.getAbsGooglePay();
		if (absGooglePay != null) {
			absGooglePay.release();
		}
	}

	/**
	 * Callback回调
	 */
	@Override
	public void onSuccess(SzResponse response) {
		// Resets the guard first so the next purchase can start, then closes the dialog and
		// notifies the game.
		payAsyncFinish = true;
		mSzTip.disWaitProgress();
		SzCallBackManage.callPaySuccessful(response);
	}

	@Override
	public void onError(SzResponse returnCode) {
		// When checkResponseCode returns true, the wait dialog is left to it; otherwise it is
		// dismissed here. The guard is reset in both cases.
		if (!SzError.checkResponseCode(mSzTip, returnCode)) {
			mSzTip.disWaitProgress();
		}
		payAsyncFinish = true;
		//支付失败回调
		SzCallBackManage.callPayFail(returnCode);
	}
}
