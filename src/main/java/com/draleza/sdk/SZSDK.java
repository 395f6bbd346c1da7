package com.draleza.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.callback.SzCallBack;
import com.draleza.sdk.callback.SzCallBackManage;
import com.draleza.sdk.lifecycle.SzLifeCycleCallback;
import com.draleza.sdk.module.SzLanguage;
import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.module.dataanalytics.SzAbsDataAnalyticsComponent;
import com.draleza.sdk.module.operation.SzAbsOperationComponent;
import com.draleza.sdk.module.pay.SzAbsPayComponent;
import com.draleza.sdk.module.social.SzAbsSocialComponent;
import com.draleza.sdk.module.user.SzAbsUserComponent;
import com.draleza.sdk.utility.SzDevice;
import com.draleza.sdk.utility.SzLanguageManage;
import com.draleza.sdk.utility.SzLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static entry point for the game. Each call looks up its module through SzModulesManage. A null
 * module means that module is not integrated, and the call does nothing.
 */
public class SZSDK {

    /**
     * Set by init and never cleared. Methods that check isInit() do nothing while it is false.
     */
    private static boolean mSdkInitFlag = false;
    private static Activity mGameActivity;
    private static SzLifeCycleCallback lifeCycleCallback;


    /**
     * @param activity        游戏主Activity
     * @param appId           游戏编号
     * @param appSecret       游戏私钥
     * @param userChannelCode 渠道用户编号
     * @param cpId            渠道编号
     * @param appSource       游戏来源标识
     * @param gameId          游戏编号
     */
    public static void init(Activity activity, int cpId, int appId, String appSecret, String userChannelCode,
                            String appSource, int gameId) {
        // These static references are set before any other init step, so they are already in place
        // for everything that follows.
        mGameActivity = activity;
        SzApplication.setInstance(activity.getApplication());
        SzSdkConfigDm.setGameActivityName(activity.getClass().getName());

        SzDevice.init(activity);

        //【测试与正式区分】
        setServer(SzServerType.SzTestServer);

        // All config values are stored before language init and before any module is fetched.
        SzSdkConfigDm.setAppId(appId);
        SzSdkConfigDm.setAppSecret(appSecret);
        SzSdkConfigDm.setUserChannelCode(userChannelCode);
        SzSdkConfigDm.setCpId(cpId);
        SzSdkConfigDm.setAppSource(appSource);
        SzSdkConfigDm.setGameId(gameId);
        SzLanguageManage.init();
        try {
            // On a repeat init the earlier callback is removed first. Without this the application
            // would hold both, and every lifecycle event would reach two callbacks.
            if (lifeCycleCallback != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifeCycleCallback);
            }
            lifeCycleCallback = new SzLifeCycleCallback();
            activity.getApplication().registerActivityLifecycleCallbacks(lifeCycleCallback);
            // Registering a callback only delivers later lifecycle events, and this activity is
            // already running, so its start is reported by hand.
            lifeCycleCallback.activityStarted(activity);
        } catch (Exception e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        // Every init, including a repeat one, calls logout(false) on the user module before the
        // SDK counts as initialised.
        SzAbsUserComponent userComponent = SzModulesManage.getAbsUserComponent();
        if (userComponent != null) {
            userComponent.logout(false);
        }

        // The flag is raised here, after the config is stored but before logActivate and
        // showAnnouncement. Both of those check isInit() and would otherwise do nothing during
        // init. Nothing in this class clears the flag again.
        mSdkInitFlag = true;

        //激活
        logActivate();

        // The component returned here is not used; showAnnouncement fetches it again.
        SzModulesManage.getAbsOperationComponent();

        showAnnouncement(activity);

    }

    /**
     * 游戏请求权限
     *
     * @param activity 游戏主Activity
     */
    private static void requestPermission(Activity activity) {
        ArrayList<String> requests = new ArrayList<>();
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
        for (int i = 0; i < permission.length; i++) {
            String item = permission[i];
            // Only permissions not yet granted are collected, so granted ones are not asked for
            // again.
            if (ContextCompat.checkSelfPermission(activity, item) != PackageManager.PERMISSION_GRANTED) {
                requests.add(item);
            }
        }
        // When everything is already granted, no request is made. Otherwise the result comes back
        // to the activity with request code 1.
        if (requests.size() > 0) {
            String[] array = requests.toArray(new String[requests.size()]);
            ActivityCompat.requestPermissions(activity, array, 1);
        }
    }

    private static void setServer(SzServerType szServerType) {
        if (szServerType == SzServerType.SzTestServer) {
            // The system property, when set, points the SDK at another server.
            SzSdkConfigDm.setApiService(System.getProperty(SzConst.API_SERVER_PROPERTY, SzConst.API_SERVER_TEST));
        } else {
            SzSdkConfigDm.setApiService(SzConst.API_SERVER_TEST);
        }

    }

    private enum SzServerType {
        SzTestServer
    }

    /**
     * 打印日志的状态,是否输出
     *
     * @param isOutput true输出到控制台,false不输出到控制台
     */
    public static void setLogState(boolean isOutput) {
        // Applies to every later SzLogger call and has no isInit() gate.
        SzLogger.logPrint = isOutput;
    }

    /**
     * 设置登录统一回调,获取登录信息
     *
     * @param callBack 登录回调
     */
    public static void setLoginCallBack(SzCallBack callBack) {
        // The callback setters have no isInit() gate, so they may be called before init.
        SzCallBackManage.setLoginCallBack(callBack);
    }

    /**
     * 设置支付统一回调,获取支付结果信息
     *
     * @param callBack 支付回调
     */
    public static void setPayCallBack(SzCallBack callBack) {
        SzCallBackManage.setPayCallBack(callBack);
    }

    public static void setLanguage(LanguageType type) {
        // Before init the language is left unchanged. Any type other than SimplifiedChinese,
        // including null, selects English.
        if (isInit()) {
            if (type == LanguageType.SimplifiedChinese) {
                SzLanguage language = new SzLanguage("简体中文", SzLanguageManage.CHINESE_SIMPLE);
                SzLanguageManage.setUserLanguage(SzApplication.getInstance(), language);
            } else if (type == LanguageType.English) {
                SzLanguage language = new SzLanguage("English", SzLanguageManage.ENGLISH);
                SzLanguageManage.setUserLanguage(SzApplication.getInstance(), language);
            } else {
                SzLanguage language = new SzLanguage("English", SzLanguageManage.ENGLISH);
                SzLanguageManage.setUserLanguage(SzApplication.getInstance(), language);
            }
        }
    }

    public enum LanguageType {
        SimplifiedChinese,
        English
    }

    /**
     * 登录facebook帐号
     *
     * @param activity 游戏主Activity
     */
    public static void loginFacebook(Activity activity) {

        // A missing user module is logged. The pay, social and operation calls below skip silently
        // when their module is absent.
        if (isInit()) {
            SzAbsUserComponent userComponent = SzModulesManage.getAbsUserComponent();
            if (userComponent != null) {
                userComponent.loginFacebook(activity);
            } else {
                SzLogger.debug("用户核心模块未集成");
            }
        }

    }

    /**
     * 登录Google帐号
     */
    public static void loginGooglePlus(Activity activity) {

        if (isInit()) {
            SzAbsUserComponent userComponent = SzModulesManage.getAbsUserComponent();
            if (userComponent != null) {
                userComponent.loginGooglePlus(activity);
            } else {
                SzLogger.debug("用户核心模块未集成");
            }
        }
    }

    /**
     * @param activity   游戏主Activity
     * @param autoLogin  是否自动登录
     * @param guestLogin 是否允许游戏访客登录
     */
    public static void login(Activity activity, boolean autoLogin, boolean guestLogin) {

        if (isInit()) {
            SzAbsUserComponent userComponent = SzModulesManage.getAbsUserComponent();
            if (userComponent != null) {
                userComponent.login(activity, autoLogin, guestLogin);
            } else {
                SzLogger.debug("用户核心模块未集成");
            }
        }
    }

    /**
     * 用户账号绑定接口
     *
     * @param activity    游戏主Activity
     */
    public static void bindAccount(Activity activity) {

        if (isInit()) {
            SzAbsUserComponent userComponent = SzModulesManage.getAbsUserComponent();
            if (userComponent != null) {
                userComponent.bindAccount(activity);
            } else {
                SzLogger.debug("用户核心模块未集成");
            }
        }
    }

    /**
     * 切换账号接口
     *
     * @param activity  游戏主Activity
     */
    public static void switchAccount(Activity activity) {

        if (isInit()) {
            SzAbsUserComponent userComponent = SzModulesManage.getAbsUserComponent();
            if (userComponent != null) {
                userComponent.switchAccount(activity);
            } else {
                SzLogger.debug("用户核心模块未集成");
            }
        }
    }

    /**
     * 支付
     *
     * @param activity   游戏主Activity
     * @param gameRoleId 游戏角色编号
     * @param productId  游戏商品编号
     * @param nickName   游戏角色昵称
     * @param areaId     游戏区域编号
     * @param extend     游戏额外信息
     */
    public static void pay(Activity activity, String gameRoleId, String productId, String nickName,
                           int areaId, String extend) {

        if (isInit()) {

            // 设置区号
            SzSdkConfigDm.setAreaId(areaId);
            SzAbsPayComponent payComponent = SzModulesManage.getAbsPayComponent();
            if (payComponent != null) {
                // The area is read back from config rather than taken from areaId; both hold the
                // same value at this point.
                payComponent.pay(activity, SzSdkConfigDm.getAreaId(), gameRoleId, productId, nickName, extend);
            }
        }
    }

    public static void checkOrder(Activity activity) {

        if (isInit()) {
            SzAbsPayComponent payComponent = SzModulesManage.getAbsPayComponent();
            if (payComponent != null) {
                payComponent.checkOrder(activity);
            }
        }
    }


    /**
     * Not gated by isInit(). Every result goes to each integrated module in the order user, pay,
     * social, so each module has to tell its own request codes apart.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 用户模块
        SzAbsUserComponent userComponent = SzModulesManage.getAbsUserComponent();
        if (userComponent != null) {
            userComponent.onActivityResult(requestCode, resultCode, data);
        }

        // 用户提供Intent获取支付返回信息接口
        SzAbsPayComponent payComponent = SzModulesManage.getAbsPayComponent();
        if (payComponent != null) {
            payComponent.onActivityResult(requestCode, resultCode, data);
        }

        // 社交模块
        SzAbsSocialComponent szAbsSocialComponent = SzModulesManage.getAbsSocialComponent();
        if (szAbsSocialComponent != null) {
            szAbsSocialComponent.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 判断SDK是否初始化
     *
     * @return true已初始化,false 未初始化
     */
    public static boolean isInit() {

        // Every gated call made before init passes through here, so each one leaves a debug line.
        if (!mSdkInitFlag) {
            SzLogger.debug("SZSDK未初始化");
        }
        return mSdkInitFlag;
    }

    /**
     * Null until init has run; afterwards, the activity passed to the latest init.
     */
    public static Activity getGameActivity() {
        return mGameActivity;
    }

    /**
     * 通用分享,链接分享
     *
     * @param activity 游戏主Activity
     * @param content  链接地址（URL）
     */
    public static void share(final Activity activity, final String content) {

        if (isInit()) {
            SzAbsSocialComponent szAbsSocialComponent = SzModulesManage.getAbsSocialComponent();
            if (szAbsSocialComponent != null) {
                szAbsSocialComponent.share(activity, content);
            }
        }
    }

    /**
     * 分享SDK回调结果接口
     *
     * @param callBack 分享回调
     * @hide
     */
    private static void setShareCallBack(SzCallBack callBack) {

        SzCallBackManage.setShareCallBack(callBack);
    }

    public enum SzFriendsType {
        FACEBOOK
    }

    /**
     * 获取朋友列表
     *
     * @param activity 游戏主Activity
     */
    public static void getFriendsList(final Activity activity, SzFriendsType szFriendsType) {

        if (isInit()) {
            SzAbsSocialComponent szAbsSocialComponent = SzModulesManage.getAbsSocialComponent();
            if (szAbsSocialComponent != null) {
                szAbsSocialComponent.getFriendsList(activity, szFriendsType);
            }
        }
    }

    /**
     * 获取朋友列表SDK回调结果接口
     *
     * @param callBack 朋友列表回调
     */
    public static void setFriendsCallBack(SzCallBack callBack) {

        SzCallBackManage.setFriendsCallBack(callBack);
    }


    public static void cancelNotification(int id) {
        if (isInit()) {
            SzAbsOperationComponent szAbsOperationComponent = SzModulesManage.getAbsOperationComponent();
            if (szAbsOperationComponent != null) {
                szAbsOperationComponent.cancelNotification(id);
            }
        }
    }

    /**
     * Before init, or without an operation module, the request is dropped with no error raised.
     */
    public static void sendNotification(int id, int minute, String tip, boolean showInForeground) {
        if (isInit()) {
            SzAbsOperationComponent szAbsOperationComponent = SzModulesManage.getAbsOperationComponent();
            if (szAbsOperationComponent != null) {
                szAbsOperationComponent.sendNotification(id, minute, tip, showInForeground);
            }
        }
    }

    /**
     * 兑换礼包
     *
     * @param gameUserId     游戏用户编号
     * @param gameServerCode 游戏服务器编号
     * @param code           礼包码
     */
    public static void redeemGift(String gameUserId, String gameServerCode, String code) {
        if (isInit()) {
            SzAbsOperationComponent szAbsOperationComponent = SzModulesManage.getAbsOperationComponent();
            if (szAbsOperationComponent != null) {
                szAbsOperationComponent.checkGiftCode(gameUserId, gameServerCode, code);
            }
        }
    }

    /**
     * 兑换礼包回调函数
     *
     * @param redeemGiftCallBack 兑换礼包回调
     */
    public static void setRedeemGiftCallBack(SzCallBack redeemGiftCallBack) {
        SzCallBackManage.setRedeemGiftCallBack(redeemGiftCallBack);
    }

    /**
     * 显示最新动态
     *
     * @param activity 游戏主Activity
     */
    private static void showAnnouncement(Activity activity) {
        if (isInit()) {
            SzAbsOperationComponent szAbsOperationComponent = SzModulesManage.getAbsOperationComponent();
            if (szAbsOperationComponent != null) {
                szAbsOperationComponent.showAnnounces(activity);
            }
        }
    }

    /**
     * 查询功能状态
     *
     * @param functionKey 功能标识
     * @param gameSerCode 游戏服务器编号
     * @return 功能开关 false 关  true 开
     */
    public static boolean getFunctionState(String functionKey, String gameSerCode) {
        // The arguments are logged even before init. The result is false when the SDK is not
        // initialised or no operation module is integrated, so false does not always mean the
        // switch is off.
        SzLogger.debug("getFunctionState--》functionKey:" + functionKey + "  gameSerCode:" + gameSerCode, true);
        boolean result = false;
        if (isInit()) {
            SzAbsOperationComponent szAbsOperationComponent = SzModulesManage.getAbsOperationComponent();
            if (szAbsOperationComponent != null) {
                result = szAbsOperationComponent.getControlState(functionKey, gameSerCode);
            }
        }
        return result;
    }

    /**
     * ----------------------------------------------【数据分析】----------------------------------------------
     */

    /**
     * 数据分析配置
     *
     * @param roleID            角色id
     * @param areaID            区号
     * @param registerTimestamp 注册时间戳
     */
    public static void setDataAnalyticsConfig(String roleID, int areaID, int registerTimestamp) {
        // Not gated by isInit(), so this can run before init. The area id stored here is
        // overwritten by the next pay call.
        SzSdkConfigDm.setAreaId(areaID);
        SzSdkConfigDm.setRoleId(roleID);
        SzSdkConfigDm.setRoleRegTime(registerTimestamp);
    }

    /**
     * 激活，只上报一次
     */
    public static void logActivate() {
        // The activate flag is set whether or not a data-analytics module is integrated. Once this
        // has run, no later call here reports activation.
        if (isInit()) {
            if (!SzSdkConfigDm.getActivate()) {
                SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
                if (szAbsDataAnalyticsComponent != null) {
                    szAbsDataAnalyticsComponent.logActivate();
                }
                SzSdkConfigDm.setActivate(true);
            }

        }
    }

    /**
     * 探测
     *
     * @param coin      金币
     * @param cash      现金
     * @param level     等级
     * @param virusId   病毒ID
     * @param virusType 病毒类型
     */
    public static void logExplorer(int coin, int cash, int level, String virusId, int virusType) {
        if (isInit()) {
            SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
            if (szAbsDataAnalyticsComponent != null) {
                szAbsDataAnalyticsComponent.logExplorer(coin, cash, level, virusId, virusType);
            }
        }
    }

    /**
     * 角色信息提交
     *
     * @param coin       金币
     * @param cash       现金
     * @param level      等级
     * @param name       名字
     * @param gender     性别
     * @param local      地区
     * @param nick       昵称
     * @param tz         时区
     * @param email      邮箱
     * @param itemDict   道具
     * @param statusType 状态
     * @param statusInfo 状态详情
     */
    public static void logUserInfo(int coin, int cash, int level, String name, String gender,
                                   String local, String nick, String tz, String email,
                                   HashMap<String, Integer> itemDict, String statusType, String statusInfo) {
        if (isInit()) {

            SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
            if (szAbsDataAnalyticsComponent != null) {
                szAbsDataAnalyticsComponent.logUserInfo(coin, cash, level,
                        name, gender, local, nick, tz, email, itemDict, statusType, statusInfo);
            }
        }
    }

    /**
     * 充值提交
     *
     * @param coin       金币
     * @param cash       现金
     * @param level      等级
     * @param orderId   购买订单号
     * @param itemId    道具id
     * @param amount     金额
     * @param payComType 支付类型
     */
    public static void logRecharge(int coin, int cash, int level, String orderId,
                                   String itemId, double amount, int payComType) {
        if (isInit()) {
            SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
            if (szAbsDataAnalyticsComponent != null) {
                szAbsDataAnalyticsComponent.logRecharge(coin, cash, level, orderId, itemId, amount, payComType);
            }
        }
    }

    /**
     * 钻石消耗
     *
     * @param coin    金币
     * @param cash    现金
     * @param level   等级
     * @param channel 消耗渠道
     * @param amount  消耗数
     */
    public static void logUseCash(int coin, int cash, int level, String channel, int amount) {
        // From here through logUserOrbit the log methods skip the isInit() check. They call the
        // module directly whenever it is present, even before init.
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logUseCash(coin, cash, level, channel, amount);
        }
    }

    /**
     * 角色升级
     *
     * @param coin  金币
     * @param cash  现金
     * @param level 等级
     */
    public static void logLevelUp(int coin, int cash, int level) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logLevelUp(coin, cash, level);
        }
    }

    /**
     * 升级
     *
     * @param coin      金币
     * @param cash      现金
     * @param level     等级
     * @param objective 对象
     * @param item      道具
     * @param fromLevel 原等级
     * @param changeLev 变化等级
     * @param targetLev 目标等级
     */
    public static void logUpgrade(int coin, int cash, int level, String objective, String item,
                                  String fromLevel, String changeLev, String targetLev) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logUpgrade(coin, cash, level, objective, item, fromLevel, changeLev, targetLev);
        }
    }


    /**
     * 资源产出
     *
     * @param coin     金币
     * @param cash     现金
     * @param level    等级
     * @param itemDict 道具
     * @param channel  渠道
     */
    public static void logResourceOutput(int coin, int cash, int level, HashMap<String, Integer> itemDict, String channel) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logResourceOutput(coin, cash, level, itemDict, channel);
        }
    }

    /**
     * 资源消耗
     * @param coin     金币
     * @param cash     现金
     * @param level    等级
     * @param itemDict 道具
     * @param channel  渠道
     */
    public static void logResourceInput(int coin, int cash, int level, HashMap<String, Integer> itemDict, String channel) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logResourceInput(coin, cash, level, itemDict, channel);
        }
    }

    /**
     * 钻石增加
     * @param coin         金币
     * @param cash         现金
     * @param level        等级
     * @param item         钻石类型
     * @param amount       获得钻石数
     * @param value        金钱等值
     * @param consumeType 类型
     */
    public static void logFinanceCash(int coin, int cash, int level, String item, int amount, double value, int consumeType) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logFinanceCash(coin, cash, level, item, amount, value, consumeType);
        }
    }

    /**
     * 其他货币转换
     *
     * @param coin         金币
     * @param cash         现金
     * @param level        等级
     * @param item         原货币
     * @param amount       货币消耗数量
     * @param value        金钱等值
     * @param toItemDict 新的货币
     */
    public static void logFinanceTrans(int coin, int cash, int level, String item, int amount, double value, HashMap<String, Integer> toItemDict) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logFinanceTrans(coin, cash, level, item, amount, value, toItemDict);
        }
    }

    /**
     * 新手指南
     *
     * @param coin   金币
     * @param cash   现金
     * @param level  等级
     * @param stepId 步骤id
     */
    public static void logTutorialStep(int coin, int cash, int level, int stepId) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logTutorialStep(coin, cash, level, stepId);
        }
    }

    /**
     * 用户轨迹
     *
     * @param coin   金币
     * @param cash   现金
     * @param level  等级
     * @param module 模块
     * @param action 动作
     * @param info   信息
     * @param info2  附加信息
     */
    public static void logUserOrbit(int coin, int cash, int level, String module, String action, String info, int info2) {
        SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
        if (szAbsDataAnalyticsComponent != null) {
            szAbsDataAnalyticsComponent.logUserOrbit(coin, cash, level, module, action, info, info2);
        }
    }

    /**
     * 加载步骤监测
     */
    public static void logLoadStep(int coin, int cash, int level, String loadStep) {
        // Gated again: before init this only leaves a debug line and reports nothing.
        if (isInit()) {
            SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
            if (szAbsDataAnalyticsComponent != null) {
                szAbsDataAnalyticsComponent.logLoadStep(coin, cash, level, loadStep);
            }
        }
    }

    /**
     * 请求展示次数
     *
     * @param coin     金币
     * @param cash     现金
     * @param level    等级
     * @param feedType feed类型
     */
    private static void logFeedPopup(int coin, int cash, int level, String feedType) {
        if (isInit()) {
            SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
            if (szAbsDataAnalyticsComponent != null) {
                szAbsDataAnalyticsComponent.logFeedPopup(coin, cash, level, feedType);
            }
        }
    }

    /**
     * 好友请求发送次数
     *
     * @param feedId   feed编号
     * @param feedType feed类型
     */
    private static void logFeedSent(int coin, int cash, int level, String feedId, String feedType) {
        if (isInit()) {

            SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
            if (szAbsDataAnalyticsComponent != null) {
                szAbsDataAnalyticsComponent.logFeedSent(coin, cash, level, feedId, feedType);
            }
        }
    }

    /**
     * 特殊细节
     * @param coin  金币
     * @param cash  现金
     * @param level 等级
     * @param type  类型
     * @param info  信息
     */
    public static void logSpecialDetail(int coin, int cash, int level, String type, String info) {
        if (isInit()) {
            SzAbsDataAnalyticsComponent szAbsDataAnalyticsComponent = SzModulesManage.getAbsDataAnalyticsComponent();
            if (szAbsDataAnalyticsComponent != null) {
                szAbsDataAnalyticsComponent.logSpecialDetail(coin, cash, level, type, info);
            }
        }
    }

}
