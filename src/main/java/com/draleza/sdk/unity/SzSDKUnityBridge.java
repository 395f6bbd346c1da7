/*
 * Static entry points that Unity calls into, each forwarding its arguments to SZSDK. Most calls
 * are posted to the activity's UI thread with runOnUiThread, so they return at once and the SDK
 * work runs later on that thread. setLogState and getFunctionState instead run on the caller's
 * thread, and getFunctionState also returns a value. initSdk first registers login, pay,
 * gift-redeem and friends callbacks, each relaying SDK result strings to Unity through
 * sendMessageToUnity under a fixed name, and then calls SZSDK.init. Item-dictionary arguments
 * arrive as JSON object text and are turned into maps by jsonToMap.
 */
package com.draleza.sdk.unity;

import android.app.Activity;

import com.draleza.sdk.SZSDK;
import com.draleza.sdk.callback.SzCallBack;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and takes the Activity whose UI thread runs the call. initSdk's callbacks
 * also keep that activity as the target for Unity messages.
 */
public class SzSDKUnityBridge extends AbsSDKUnityBridge {

    // 初始化SDK，所有游戏接口必须初始化后使用
    public static void initSdk(final Activity act, final int cpId, final int appId, final String appSecret, final String userChannelId, final String appSource, final int gameId) {
        // The four callbacks are set inside the same runnable and before SZSDK.init, so a result
        // the SDK reports once initialised already has a listener.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 登陆回调
                SZSDK.setLoginCallBack(new SzCallBack() {
                    @Override
                    public void onCallBack(String result) {
                        // Each callback forwards the SDK's result string unchanged, tagged with a
                        // fixed name such as _loginCallBack. These names are the only thing that
                        // tells Unity which event a message belongs to.
                        sendMessageToUnity(act, "_loginCallBack", result);
                    }
                });

                // 支付回调
                SZSDK.setPayCallBack(new SzCallBack() {
                    @Override
                    public void onCallBack(String result) {
                        sendMessageToUnity(act, "_payCallBack", result);
                    }
                });

                // 礼物码兑换回调
                SZSDK.setRedeemGiftCallBack(new SzCallBack() {
                    @Override
                    public void onCallBack(String result) {
                        sendMessageToUnity(act, "_redeemGiftCallBack", result);
                    }
                });

                SZSDK.setFriendsCallBack(new SzCallBack() {
                    @Override
                    public void onCallBack(String result) {
                        sendMessageToUnity(act, "_friendsCallBack", result);
                    }
                });

                // Runs last in the runnable, after all four callbacks are in place.
                SZSDK.init(act, cpId, appId, appSecret, userChannelId, appSource, gameId);
            }
        });
    }

    // 默认登陆接口
    public static void login(final Activity act, final boolean autoLogin, final boolean guestLogin) {
        // autoLogin and guestLogin are passed straight through; no choice between them is made
        // here.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.login(act, autoLogin, guestLogin);
            }
        });
    }

    // 使用Facebook帐号登陆
    public static void loginFacebook(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.loginFacebook(act);
            }
        });
    }

    // 使用Google+帐号登陆
    public static void loginGooglePluse(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.loginGooglePlus(act);
            }
        });
    }

    public static void switchAccount(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.switchAccount(act);
            }
        });
    }

    public static void bindAccount(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.bindAccount(act);
            }
        });
    }

    /**
     * Not posted to the UI thread, so the log state changes before this method returns.
     */
    public static void setLogState(boolean isOutput) {
        SZSDK.setLogState(isOutput);
    }

    public static void setLanguage(final Activity act, final int type) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The integer code maps to a language: 1 gives SimplifiedChinese and 2 gives
                // English. Any other value, such as 0 or 3, also gives English.
                switch (type) {
                    case 1: {
                        SZSDK.setLanguage(SZSDK.LanguageType.SimplifiedChinese);
                    }
                    break;
                    case 2: {
                        SZSDK.setLanguage(SZSDK.LanguageType.English);
                    }
                    break;
                    default: {
                        SZSDK.setLanguage(SZSDK.LanguageType.English);
                    }
                    break;
                }
            }
        });
    }

    public static void pay(final Activity act, final String gameRoleId, final String productId, final String nickName, final int areaId, final String extra) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.pay(act, gameRoleId, productId, nickName, areaId, extra);
            }
        });
    }

    public static void checkOrder(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.checkOrder(act);
            }
        });
    }

    public static void share(final Activity act, final String shareUrl) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.share(act, shareUrl);
            }
        });
    }

    public static void getFriendsList(final Activity act, final int type) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both branches request FACEBOOK friends, so every type value, 1 or otherwise,
                // produces the same call.
                if (type == 1) {
                    SZSDK.getFriendsList(act, SZSDK.SzFriendsType.FACEBOOK);
                } else {
                    SZSDK.getFriendsList(act, SZSDK.SzFriendsType.FACEBOOK);
                }
            }
        });
    }

    /**
     * The activity only supplies the UI thread; SZSDK receives just the id.
     */
    public static void cancelNotification(final Activity act, final int id) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.cancelNotification(id);
            }
        });
    }

    /**
     * id, minute, tip and showInForeground reach SZSDK unchanged and in that order.
     */
    public static void sendNotification(final Activity act, final int id, final int minute, final String tip, final boolean showInForeground) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.sendNotification(id, minute, tip, showInForeground);
            }
        });
    }

    /**
     * The activity is used only for thread posting; the user id, server code and gift code go to
     * SZSDK.
     */
    public static void redeemGift(final Activity act, final String gameUserId, final String gameServerCode, final String code) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.redeemGift(gameUserId, gameServerCode, code);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread because the boolean must be returned to the caller
     * rather than delivered later.
     */
    public static boolean getFunctionState(final Activity act, final String functionKey, final String gameSerCode) {
        return SZSDK.getFunctionState(functionKey, gameSerCode);
    }

    /**
     * registerTimestamp is forwarded as an int, exactly as received.
     */
    public static void setDataAnalyticsConfig(final Activity act, final String roleID, final int areaID, final int registerTimestamp) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.setDataAnalyticsConfig(roleID, areaID, registerTimestamp);
            }
        });
    }

    public static void logActivate(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logActivate();
            }
        });
    }

    /**
     * Like every log* method here, coin, cash and level come first and are forwarded in that order
     * ahead of the event-specific values.
     */
    public static void logExplorer(final Activity act, final int coin, final int cash, final int level, final String virusId, final int virusType) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logExplorer(coin, cash, level, virusId, virusType);
            }
        });
    }

    public static void logUserInfo(final Activity act, final int coin, final int cash, final int level, final String name, final String gender, final String local, final String nick, final String tz, final String email, final String itemDict, final String statusType, final String statusInfo) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // itemDict is JSON object text that is converted before the call, so {"gold":5}
                // reaches SZSDK as a map with gold=5.
                SZSDK.logUserInfo(coin, cash, level, name, gender, local, nick, tz, email, jsonToMap(itemDict), statusType, statusInfo);
            }
        });
    }

    /**
     * amount is the only double among these log arguments; it and paymentType are forwarded
     * without conversion.
     */
    public static void logRecharge(final Activity act, final int coin, final int cash, final int level, final String orderId, final String itemId, final double amount, final int paymentType) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logRecharge(coin, cash, level, orderId, itemId, amount, paymentType);
            }
        });
    }

    public static void logUseCash(final Activity act, final int coin, final int cash, final int level, final String channel, final int amount) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logUseCash(coin, cash, level, channel, amount);
            }
        });
    }

    public static void logLevelUp(final Activity act, final int coin, final int cash, final int level) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logLevelUp(coin, cash, level);
            }
        });
    }

    public static void logUpgrade(final Activity act, final int coin, final int cash, final int level, final String objective, final String item, final String fromLevel, final String changeLev, final String targetLev) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logUpgrade(coin, cash, level, objective, item, fromLevel, changeLev, targetLev);
            }
        });
    }

    /**
     * Shares its signature and JSON-to-map conversion with logResourceInput; the two differ only
     * in which SZSDK method receives the data.
     */
    public static void logResourceOutput(final Activity act, final int coin, final int cash, final int level, final String itemDict, final String channel) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logResourceOutput(coin, cash, level, jsonToMap(itemDict), channel);
            }
        });
    }

    public static void logResourceInput(final Activity act, final int coin, final int cash, final int level, final String itemDict, final String channel) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logResourceInput(coin, cash, level, jsonToMap(itemDict), channel);
            }
        });
    }

    /**
     * Unlike logFinanceTrans, the last argument here is a plain int consumeType, so no JSON
     * parsing happens.
     */
    public static void logFinanceCash(final Activity act, final int coin, final int cash, final int level, final String item, final int amount, final int value, final int consumeType) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logFinanceCash(coin, cash, level, item, amount, value, consumeType);
            }
        });
    }

    public static void logFinanceTrans(final Activity act, final int coin, final int cash, final int level, final String item, final int amount, final int value, final String toItemDict) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // toItemDict is parsed the same way as itemDict, into an item-to-integer map.
                SZSDK.logFinanceTrans(coin, cash, level, item, amount, value, jsonToMap(toItemDict));
            }
        });
    }

    public static void logTutorialStep(final Activity act, final int coin, final int cash, final int level, final int stepId) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logTutorialStep(coin, cash, level, stepId);
            }
        });
    }

    public static void logUserOrbit(final Activity act, final int coin, final int cash, final int level, final String module, final String action, final String info, final int info2) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logUserOrbit(coin, cash, level, module, action, info, info2);
            }
        });
    }

    /**
     * loadStep is forwarded as a string, not a numeric step like the one in logTutorialStep.
     */
    public static void logLoadStep(final Activity act, final int coin, final int cash, final int level, final String loadStep) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logLoadStep(coin, cash, level, loadStep);
            }
        });
    }

    /**
     * type and info are free-form strings passed through unchanged.
     */
    public static void logSpecialDetail(final Activity act, final int coin, final int cash, final int level, final String type, final String info) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZSDK.logSpecialDetail(coin, cash, level, type, info);
            }
        });
    }

    /**
     * Reads each key of the JSON object with getInt, so numeric strings and fractions are coerced:
     * {"a":3,"b":"7","c":2.5} gives a=3, b=7, c=2. A JSONException is printed and not rethrown.
     * Malformed text therefore yields an empty map, and a non-numeric value stops the loop while
     * keeping the keys already added.
     */
    private static HashMap<String, Integer> jsonToMap(String jsonStr) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Iterator<String> nameItr = jsonObj.keys();
            while (nameItr.hasNext()) {
                String key = nameItr.next();
                map.put(key, jsonObj.getInt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
