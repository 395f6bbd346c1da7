/*
 * Implements the operation module: local notifications kept in a broadcast database and scheduled
 * through SzLocPushDm, gift-code redemption, announcement display and function-control lookups.
 * sendNotification stores and schedules one broadcast at an absolute time from SzTimeZoneSync.
 * resetNotification registers a time-sync success listener that, on a pool thread, drops expired
 * entries and reschedules the rest. Announcements are shown one after another in a single fragment
 * hosted by SzBackgroundAct, with the list and index held in fields shared with the close
 * listener.
 */
package com.draleza.sdk.operation;

import android.app.Activity;
import android.content.Intent;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.callback.SzCallBackManage;
import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.module.operation.SzAbsOperationComponent;
import com.draleza.sdk.operation.announce.SzAnnounceService;
import com.draleza.sdk.operation.control.SzControlService;
import com.draleza.sdk.operation.control.db.SzFunctionDbManage;
import com.draleza.sdk.operation.gift.SzGiftService;
import com.draleza.sdk.operation.push.SzLocPushDm;
import com.draleza.sdk.operation.push.db.SzBroadcastDbManage;
import com.draleza.sdk.operation.push.object.SzBroadcast;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.act.SzBackgroundAct;
import com.draleza.sdk.user.fragment.Announce;
import com.draleza.sdk.user.fragment.SzAnnounceFragment;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzThreadManage;
import com.draleza.sdk.utility.SzTip;

import java.util.ArrayList;

public class SzOperationComponent extends SzAbsOperationComponent {
	private SzTip mSzTip = new SzTip();
	private ArrayList<Announce> announceArrayList;
	/**
	 * Position of the announcement on screen; reset to 0 for each fetched list and advanced when
	 * the fragment closes.
	 */
	private int indexAnnounce = 0;

	private SzOperationComponent() {

	}

	/**
	 * Creates a new object on each call rather than reusing one.
	 */
	private static SzOperationComponent getInstance() {
		return new SzOperationComponent();
	}

	@Override
	public void cancelNotification(int broadcastId) {
		SzBroadcastDbManage.deleteBroadcast(broadcastId);
	}

	@Override
	public void sendNotification(int broadcastId, int showTimeSeconds, String broadcastText,
			boolean showInForeground) {

		// Absolute show time is the synced timestamp plus the delay, e.g. timestamp 1000 and delay
		// 60 give 1060.
		long showTimeStamp = SzTimeZoneSync.getInstance().getTimeStamp() + showTimeSeconds;
		SzBroadcast mBroad = new SzBroadcast(broadcastId, broadcastText, showTimeSeconds, showTimeStamp,
				showInForeground);
		// Stored so resetNotification can load and schedule it again later.
		SzBroadcastDbManage.update(mBroad);
		SzLocPushDm.addPush(mBroad);
	}
	
	@Override
	public void resetNotification() {
		SzTimeZoneSync.TimeZoneSyncSucLis lis = new SzTimeZoneSync.TimeZoneSyncSucLis() {
			
			@Override
			public void onSuc(final long timeStamp) {
				
				// Kept so the background task can unregister this listener and it does not run
				// again on later sync successes.
				final SzTimeZoneSync.TimeZoneSyncSucLis o = this;
				
				SzThreadManage.getSingleThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {
						SzTimeZoneSync.getInstance().removeTimeZoneSyncSucLis(o);
						
						// Expired entries are removed first, so the following query reads only
						// what remains.
						SzBroadcastDbManage.deleteExpireBroadcast(timeStamp);
						
						ArrayList<SzBroadcast> unShowList = SzBroadcastDbManage.getUnShowBroadcast(timeStamp);
						
						// Each alarm is set again for the time it has left, not its whole delay.
						for (SzBroadcast itemBroadcast : unShowList) {
							// For sendTime 1060 and timeStamp 1000 the new delay is 60; the long
							// difference is narrowed to int.
							SzLocPushDm.addPush(new SzBroadcast(itemBroadcast.getId(), itemBroadcast.getTitle(),
									(int) (itemBroadcast.getSendTime() - timeStamp), itemBroadcast.getSendTime(),
									itemBroadcast.isShowForce()));
						}
					}
				});
			}
		};
		
		SzTimeZoneSync.getInstance().addTimeZoneSyncSucLis(lis);
	}

	@Override
	public void checkGiftCode(String role_id, String server_code, String gift_code) {
		SzUserInfo mSzUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
		// Redemption needs a stored user who is logged in now; otherwise an error is logged and no
		// gift callback fires.
		if (mSzUserInfo == null || !mSzUserInfo.isLoginNow()) {
			SzLogger.error("当前没有账号登录,无法使用礼包码功能");
			return;
		}

		SzGiftService mSzGiftService = new SzGiftService();
		// The server result goes to the SDK-wide redeem callbacks instead of being returned.
		mSzGiftService.checkGiftCode(role_id, server_code, gift_code, new SzCallBack() {
			@Override
			public void onSuccess(SzResponse response) {
				SzCallBackManage.callRedeemGiftSuccessful(response);
			}

			@Override
			public void onError(SzResponse response) {
				SzCallBackManage.callRedeemGiftFail(response);
			}

		});
	}

	@Override
	public void showAnnounces(final Activity activity) {
		SzAnnounceService service = new SzAnnounceService();
		service.checkAnnounces(new SzCallBack() {
			@Override
			public void onSuccess(final SzResponse response) {
				// Each successful fetch restarts at the first announcement and replaces the shared
				// list.
				indexAnnounce = 0;
				// The cast checks only that dataMod is an ArrayList; element types are not checked
				// here.
				announceArrayList = (ArrayList<Announce>) response.dataMod;
				// A missing or empty list opens nothing.
				if (announceArrayList == null || announceArrayList.size() == 0) {
					return;
				}
				Announce announce =  announceArrayList.get(indexAnnounce);

					final SzAnnounceFragment fragment = new SzAnnounceFragment();
					// One fragment is reused: each close advances the index and loads the next
					// announcement into it; past the last, e.g. index 3 of a 3-item list, the
					// hosting activity is finished.
					fragment.setClosedListener(new SzAnnounceFragment.OnClosedListener() {
						@Override
						public void onClosed(SzAnnounceFragment fragment) {
							indexAnnounce ++;
							if (announceArrayList.size() > indexAnnounce) {
								Announce announce = announceArrayList.get(indexAnnounce);
								fragment.setData(announce);
							} else {
								fragment.getActivity().finish();
							}
						}
					});
					fragment.setData(announce);

				// The fragment goes through the static holder rather than the Intent, and is set
				// before startActivity so it is in place when the activity starts.
				SzBackgroundAct.FragmentDataHolder.setData(fragment);
				Intent mIntent = new Intent(activity, SzBackgroundAct.class);
				activity.startActivity(mIntent);				//去掉打开activity的时间，去掉之前的动画，美化画面
				activity.overridePendingTransition(0, 0);
			}

			@Override
			public void onError(SzResponse response) {
			}
		});
	}

	@Override
	public void syncControlState(){
		SzControlService mService = new SzControlService();
		// Called with a null callback, so the sync result is not reported back here.
		mService.syncControlState(null);
	}
	@Override
	public boolean getControlState(String function_code , String product_code ) {
		// Reads the stored state from the local function database, keyed by function code, the
		// user's channel code and product code.
		return SzFunctionDbManage.getFunctionState(function_code, SzSdkConfigDm.getUserChannelCode(),product_code);
	}
}
