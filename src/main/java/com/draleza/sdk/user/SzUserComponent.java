/*
 * Drives user login for the SDK: each login entry point shows a wait progress, picks an account
 * service from SzUserServiceFactory and passes itself as the callback, so results come back
 * through onSuccess or onError. When no cached user can be used, or a session token has expired,
 * it opens SzBackgroundAct with a login fragment handed over through FragmentDataHolder. The
 * activity and guest flag saved by login are kept only until the next onSuccess or onError, which
 * clear them with release. Construction also hooks the Google push component so refreshed FCM
 * tokens are sent through the guest service.
 */
package com.draleza.sdk.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.callback.SzCallBackManage;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.module.push.SzAbsGooglePushComponent;
import com.draleza.sdk.module.user.SzAbsUserComponent;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.act.SzBackgroundAct;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.user.fragment.bind.SzAccountBindFragment;
import com.draleza.sdk.user.fragment.change.SzSwitchTipFragment;
import com.draleza.sdk.user.fragment.login.SzLoginFragment;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.SzUserServiceFactory;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.abs.facebook.SzAbsFbUserService;
import com.draleza.sdk.user.module.abs.googleplus.SzAbsGpUserService;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.user.view.SzFloatViewLoader;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzTip;

public class SzUserComponent extends SzAbsUserComponent implements SzCallBack,SzAbsGooglePushComponent.OnTokenRefreshLis{
    /**
     * mAct and mGuestLoginAble are set only by login and read only by onError, so the
     * expired-token path can reopen the login screen with the same activity and guest choice.
     */
    private Activity mAct;
    private boolean mGuestLoginAble;
    private SzTip mSzTip = new SzTip();

    /**
     * Initialises the push component with the SDK Application and registers this object as its
     * token listener; when no push module is present, token refreshes are not received here.
     */
    private SzUserComponent(){
        SzAbsGooglePushComponent absGooglePushComponent = SzModulesManage.getAbsGooglePushComponent();
        if(absGooglePushComponent != null){
            absGooglePushComponent.init(SzApplication.getInstance());
            absGooglePushComponent.setOnTokenRefreshLis(this);
        }
    }

    /**
     * Returns a fresh component on each call, so each call also repeats the push setup done in the
     * constructor.
     */
    private static SzUserComponent getInstance(){
        return new SzUserComponent();
    }

    /**
     * 直接调用facebook登录
     * @param activity
     */
    @Override
    public void loginFacebook(Activity activity) {
        // The wait progress shown here is dismissed by onSuccess or onError; no service call is
        // made when the factory returns null.
        mSzTip.showWaitProgress(activity);
        SzBaseUserService service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_FB);
        if (service != null) {
            SzServiceParams szServiceParams = new SzServiceParams();
            szServiceParams.activity = activity;
            service.login(szServiceParams, this);
        }
    }

    /**
     * 调用Google+自动登录
     * @param activity
     */
    @Override
    public void loginGooglePlus(Activity activity) {
        // Same flow as loginFacebook, using the Google+ account service.
        mSzTip.showWaitProgress(activity);
        SzBaseUserService service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GP);
        if(service!=null){
            SzServiceParams szServiceParams = new SzServiceParams();
            szServiceParams.activity = activity;
            service.login(szServiceParams, this);
        }
    }

    /***
     *  使用该接口 首先会根据上次缓存的登录数据进行自动登录
     *  如果没有登录数据 如果guestLoginAble 为true则会自动调用游客登录，否则将显示登录界面
     * @param autoLogin 是否自动登录 如果设置为否 则直接显示登录窗口 该功能主要引导用户使用第三方登录
     * @param guestLoginAble 是否允许登录默认游客
     */
    @Override
    public void login(Activity activity,Boolean autoLogin, boolean guestLoginAble) {
        // Both values are stored before any branch so that onError can reuse them if this login
        // fails with an expired token.
        mGuestLoginAble = guestLoginAble;
        mAct = activity;
        if(!autoLogin){
            showMainLoginFragment(activity,guestLoginAble);
        }else{
            // Cached user data takes priority: its account type selects the service and
            // buildServiceParams supplies the params from the cached record, e.g. a cached
            // Facebook user logs in again through the Facebook service without showing the login
            // screen.
            SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
            if(userInfo != null){
                SzServiceParams szServiceParams = userInfo.buildServiceParams();
                //如果保存了登录信息 则优先登录
                mSzTip.showWaitProgress(activity);
                SzBaseUserService service = SzUserServiceFactory.create(userInfo.getAccountType());
                service.login(szServiceParams, this);
            }else{
                //判断是否运行使用游客登录
                if(guestLoginAble){
                    //使用游客登录
                    mSzTip.showWaitProgress(activity);
                    // A guest login sets only the account type on the params; no activity is
                    // passed.
                    SzServiceParams szServiceParams = new SzServiceParams();
                    szServiceParams.accountType = SzBaseUserService.ACCOUNT_TYPE_GUEST;
                    SzBaseUserService service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GUEST);
                    service.login(szServiceParams, this);
                }else{
                    //普通登录 不允许guest
                    showMainLoginFragment(activity, false);
                }
            }
        }
    }

    /***
     * 退出登录
     * @param cleanCache 是否清除缓存
     */
    @Override
    public void logout(Boolean cleanCache) {
        // Reads the cached user; when none exists, neither branch runs and logout has no effect.
        SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
        // With cleanCache true the cached user is cleared. With false, it is kept but marked
        // as not logged in. bindAccount and switchAccount then refuse, while login with autoLogin
        // still finds the cache.
        if(userInfo != null && !cleanCache){
            //重置当前登录状态
            userInfo.setLoginNow(false);
            userInfo.writeToDisk();
        } else if (userInfo != null) {
            userInfo.cleanCurrentUserData();
        }
    }

    /***
     * 绑定账号
     * @param activity
     */
    @Override
    public void bindAccount(Activity activity) {
        // Binding is offered only while the cached user is marked as logged in; after
        // logout(false) or with no cache it only logs an error.
        SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
        if(userInfo != null && userInfo.isLoginNow()){
            SzAccountBindFragment
                    szAccountBindFragment=new SzAccountBindFragment();
            Bundle bundle=new Bundle();
            // The bind screen shows a close button but no back button.
            bundle.putBoolean(SzAbsFragment.SHOW_BACK_BTN_TAG, false);
            bundle.putBoolean(SzAbsFragment.SHOW_CLOSED_BTN_TAG, true);
            szAccountBindFragment.setArguments(bundle);
            // The fragment is parked in the static holder before the activity starts;
            // SzBackgroundAct.loadData takes it out during onCreate.
            SzBackgroundAct.FragmentDataHolder.setData(szAccountBindFragment);
            Intent mIntent = new Intent(activity, SzBackgroundAct.class);
            activity.startActivity(mIntent);
            // Zero transition resources make the overlay activity appear without an animation.
            activity.overridePendingTransition(0, 0);
        }else{
            SzLogger.error("当前没有账号登录,无法使用绑定功能");
        }
    }

    /**
     * 切换账号
     * @param activity
     */
    @Override
    public void switchAccount(Activity activity) {
        SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
        if(userInfo != null && userInfo.isLoginNow()){
            Bundle bundle=new Bundle();
            SzAbsFragment   fragment;

            //游客账户并且没有绑定账户给出提示
            if(userInfo.getAccountType() == SzBaseUserService.ACCOUNT_TYPE_GUEST
                    && userInfo.getmBindedAccountTypeList().size() == 0){
                fragment = new SzSwitchTipFragment();
            }else{
                fragment=new SzLoginFragment();
                bundle.putBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG, true);
                bundle.putBoolean(SzLoginFragment.SHOW_GUEST_LOGIN_TAG, false);
                fragment.setArguments(bundle);
            }
            // These flags go into the same Bundle after the branch, so both fragment types get
            // them; for SzLoginFragment it is the same object already set above, now carrying the
            // extra flags.
            bundle.putBoolean(SzAbsFragment.SHOW_BACK_BTN_TAG, false);
            bundle.putBoolean(SzAbsFragment.SHOW_CLOSED_BTN_TAG, true);
            fragment.setArguments(bundle);
            SzBackgroundAct.FragmentDataHolder.setData(fragment);
            Intent mIntent = new Intent(activity, SzBackgroundAct.class);
            activity.startActivity(mIntent);
            activity.overridePendingTransition(0, 0);
        }else{
            SzLogger.error("当前没有账号登录,无法使用切换功能");
        }
    }


    /***
     * 登录回调
     * @param response
     */
    @Override
    public void onSuccess(SzResponse response) {
        // The response data is cast to the SzUserInfo of the logged-in user; its name is shown in
        // the welcome float view before the SDK login callback fires.
        SzUserInfo info = (SzUserInfo) response.dataMod;
        mSzTip.disWaitProgress();
        SzFloatViewLoader.showWelComeFloatView(info.getUserName());
        // release runs after the callback, so state from this attempt is cleared before the next
        // login.
        SzCallBackManage.callLoginSuccessful(response);
        //恢复状态
        release();
    }

    /***
     * 登录失败回调
     * @param response
     */
    @Override
    public void onError(SzResponse response) {
        // Code 2001122 is handled specially only when checkResponseCode returns false. In that
        // case the wait progress is closed, the cached user data is cleared and the login screen
        // reopened, and callLoginFail is not called. Every other path shows the fail toast and
        // reports the failure.
        if (!SzError.checkResponseCode(mSzTip, response)) {
            if (response.code == SzError.Error_TOKEN_EXPIRE) {
                mSzTip.disWaitProgress();
                SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                if (userInfo != null) {
                    userInfo.cleanCurrentUserData();
                }
                // This has to run before release below, which sets mAct to null.
                showMainLoginFragment(mAct, mGuestLoginAble);
            } else {
                mSzTip.showFailToast(SzResourceManage.findStringByLanguage("login_fail_tip_238"));
                SzCallBackManage.callLoginFail(response);
            }
        } else {
            mSzTip.showFailToast(SzResourceManage.findStringByLanguage("login_fail_tip_238"));
            SzCallBackManage.callLoginFail(response);
        }
        //恢复状态 等待下次自动登录
        release();
    }


    /**
     * Opens the login screen with neither back nor close button, and SzBackgroundAct ignores the
     * back key, so neither can dismiss it; the guest button follows the passed flag.
     */
    private void showMainLoginFragment(Activity activity,boolean mGuestLoginAble) {
        SzLoginFragment szLoginFragment=new SzLoginFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean(SzAbsFragment.SHOW_BACK_BTN_TAG, false);
        bundle.putBoolean(SzAbsFragment.SHOW_CLOSED_BTN_TAG, false);
        bundle.putBoolean(SzLoginFragment.SHOW_GUEST_LOGIN_TAG, mGuestLoginAble);
        szLoginFragment.setArguments(bundle);
        SzBackgroundAct.FragmentDataHolder.setData(szLoginFragment);
        Intent mIntent = new Intent(activity, SzBackgroundAct.class);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to both the Facebook and the Google+ service; the casts rely
        // on the factory returning these abstract types for the two account types.
        SzAbsFbUserService service = (SzAbsFbUserService) SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_FB);
        if (service != null) {
            service.onActivityResult(requestCode, resultCode, data);
        }

        SzAbsGpUserService gpUserService = (SzAbsGpUserService) SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GP);
        if(gpUserService != null){
            gpUserService.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Resets what login stored; guest login counts as off until login sets it again.
     */
    private void release(){
        mGuestLoginAble =  false;
        mAct = null;
    }

    @Override
    public void onRefresh(String fcmToken) {
        // With no cached user the guid stays empty and the token is still sent.
        String guid ="";
        SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
        if(userInfo != null){
            guid = userInfo.getGuid();
        }
        // The token update always goes through the guest service, whatever the cached user's
        // account type.
        SzBaseUserService szBaseUserService = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GUEST);
        // The third argument is null, so no callback from this component is attached to the
        // update.
        szBaseUserService.updateFCM(guid,fcmToken,null);
    }
}
