package com.draleza.sdk.dataanalytics;

import com.draleza.sdk.dataanalytics.module.SzDataAnalyticsService;
import com.draleza.sdk.module.dataanalytics.SzAbsDataAnalyticsComponent;

import java.util.HashMap;

/**
 * <p/>
 * 日誌打點控制类
 *
 */
public class SzDataAnalyticsComponent extends SzAbsDataAnalyticsComponent {

    /**
     * Private, so construction happens only inside this class. The component holds no fields of
     * its own, so every instance behaves the same.
     */
    private SzDataAnalyticsComponent() {
    }

    /**
     * Private, and it builds a fresh object on every call instead of caching one, so two calls
     * never return the same instance.
     */
    private static SzDataAnalyticsComponent getInstance() {
        return new SzDataAnalyticsComponent();
    }




    /**
     * Log activation.
     */
    @Override
    public void logActivate() {
        // Every method here looks up the service anew and forwards its arguments unchanged and in
        // the same order. No value is checked, clamped or defaulted at this layer, so null, empty
        // or negative input reaches the service as given.
        SzDataAnalyticsService.getInstance().logActivate();
    }

    /**
     * Log explorer.
     *
     * @param coin      Number of game coins
     * @param cash      Number of game cash
     * @param level     Role level
     * @param virusId   Virus id
     * @param virusType Virus type
     */
    @Override
    public void logExplorer(int coin, int cash, int level,String virusId,int virusType) {
        SzDataAnalyticsService.getInstance().logExplorer(coin, cash,level,virusId,virusType);
    }

    /**
     * Log user information.
     *
     * @param coin       Number of game coins
     * @param cash       Number of game cash
     * @param level      Role level
     * @param name       Role name
     * @param gender     Gender of user
     * @param local      Region
     * @param nick       User nickname
     * @param tz         Time zone
     * @param email      Email address of user
     * @param itemDict   Other resource amounts
     * @param statusType Status type
     * @param statusInfo Status information
     */
    @Override
    public void logUserInfo(int coin, int cash, int level, String name, String gender, String local, String nick,
                            String tz, String email, HashMap<String, Integer> itemDict,String statusType, String statusInfo) {
        // All twelve arguments are passed by position. Six neighbouring ones are Strings (name,
        // gender, local, nick, tz, email), so a reordering in either signature would still compile
        // and silently swap fields.
        SzDataAnalyticsService.getInstance().logUserInfo(coin, cash, level, name, gender, local, nick, tz, email, itemDict, statusType, statusInfo);
    }

    /**
     * Log recharge.
     *
     * @param coin         Number of game coins
     * @param cash         Number of game cash
     * @param level        Role level
     * @param orderId      Order number
     * @param itemId       Product id
     * @param amount       Recharge amount
     * @param paymentType Payment type
     */
    @Override
    public void logRecharge(int coin, int cash, int level,String orderId,String itemId,double amount,int paymentType) {
        // amount stays a double all the way through, and nothing is rounded here.
        SzDataAnalyticsService.getInstance().logRecharge(coin, cash, level,orderId,itemId,amount,paymentType);
    }

    /**
     * Log use cash.
     *
     * @param coin     Number of game coins
     * @param cash     Number of game cash
     * @param level    Role level
     * @param channel  Module source
     * @param amount   Consumed cash amount
     */
    @Override
    public void logUseCash(int coin, int cash, int level,String channel,int amount) {
        SzDataAnalyticsService.getInstance().logUseCash(coin, cash, level, channel, amount);
    }

    /**
     * Log level up.
     *
     * @param coin   Number of game coins
     * @param cash   Number of game cash
     * @param level  Role level
     */
    @Override
    public void logLevelUp(int coin, int cash, int level) {
        SzDataAnalyticsService.getInstance().logLevelUp(coin, cash, level);
    }

    /**
     * Log upgrade.
     *
     * @param coin      Number of game coins
     * @param cash      Number of game cash
     * @param level     Role level
     * @param objective Upgraded objective
     * @param item      Upgraded item
     * @param fromLevel Level before the upgrade
     * @param changeLev Level change
     * @param targetLev Level after the upgrade
     */
    @Override
    public void logUpgrade(int coin, int cash, int level,String objective,String item,String fromLevel,String changeLev,String targetLev) {
        SzDataAnalyticsService.getInstance().logUpgrade(coin, cash, level, objective, item, fromLevel, changeLev, targetLev);
    }


    /**
     * Log resource output.
     *
     * @param coin     Number of game coins
     * @param cash     Number of game cash
     * @param level    Role level
     * @param itemDict Resource amounts
     * @param channel  Resource source
     */
    @Override
    public void logResourceOutput(int coin, int cash, int level,HashMap<String, Integer> itemDict,String channel) {
        // itemDict is handed over as the same map reference. This class neither copies it nor
        // checks it for null or empty.
        SzDataAnalyticsService.getInstance().logResourceOutput(coin, cash, level,itemDict,channel);
    }

    /**
     * Log resource input.
     *
     * @param coin     Number of game coins
     * @param cash     Number of game cash
     * @param level    Role level
     * @param itemDict Resource amounts
     * @param channel  Resource source
     */
    @Override
    public void logResourceInput(int coin, int cash, int level, HashMap<String, Integer>  itemDict, String channel) {
        // This forwards exactly as logResourceOutput does, so whether an event counts as input or
        // output depends only on which method the caller picks.
        SzDataAnalyticsService.getInstance().logResourceInput(coin, cash, level, itemDict, channel);
    }

    /**
     * Log finance cash.
     *
     * @param coin         Number of game coins
     * @param cash         Number of game cash
     * @param level        Role level
     * @param item         Item
     * @param amount       Amount
     * @param value        Value
     * @param consumeType Consume type
     */
    @Override
    public void logFinanceCash(int coin, int cash, int level,String item,int amount,double value,int consumeType) {
        // amount is an int and value a double, so the compiler catches a swap of these two, unlike
        // a swap of String arguments.
        SzDataAnalyticsService.getInstance().logFinanceCash(coin, cash, level, item, amount, value, consumeType);
    }

    /**
     * Log finance trans.
     *
     * @param coin         Number of game coins
     * @param cash         Number of game cash
     * @param level        Role level
     * @param item         Item
     * @param amount       Amount
     * @param value        Value
     * @param toItemDict Resulting resource amounts
     */
    @Override
    public void logFinanceTrans(int coin, int cash, int level,  String item, int amount, double value, HashMap<String, Integer> toItemDict) {
        // toItemDict is forwarded by reference, the same way itemDict is in the other methods.
        SzDataAnalyticsService.getInstance().logFinanceTrans(coin, cash, level, item, amount, value, toItemDict);
    }

    /**
     * Log tutorial step.
     *
     * @param coin   Number of game coins
     * @param cash   Number of game cash
     * @param level  Role level
     * @param stepId Tutorial step
     */
    @Override
    public void logTutorialStep(int coin, int cash, int level,int stepId) {
        SzDataAnalyticsService.getInstance().logTutorialStep(coin, cash, level, stepId);
    }

    /**
     * Log load step.
     *
     * @param coin     Number of game coins
     * @param cash     Number of game cash
     * @param level    Role level
     * @param loadStep Loading step
     */
    @Override
    public void logLoadStep(int coin, int cash, int level,String loadStep) {
        SzDataAnalyticsService.getInstance().logLoadStep(coin, cash, level, loadStep);
    }

    /**
     * Log user orbit.
     *
     * @param coin   Number of game coins
     * @param cash   Number of game cash
     * @param level  Role level
     * @param module Module
     * @param action Action
     * @param info   Information
     * @param info2  Additional numeric information
     */
    @Override
    public void logUserOrbit(int coin, int cash, int level,String module,String action,String info,int info2) {
        // module, action and info are all Strings and would swap silently if reordered. Only
        // info2, an int, is protected by its type.
        SzDataAnalyticsService.getInstance().logUserOrbit(coin, cash, level, module, action, info, info2);
    }


    /**
     * Log feed popup.
     *
     * @param coin     Number of game coins
     * @param cash     Number of game cash
     * @param level    Role level
     * @param feedType Feed type
     */
    @Override
    public void logFeedPopup(int coin, int cash, int level,String feedType) {
        SzDataAnalyticsService.getInstance().logFeedPopup(coin, cash,level,feedType);
    }


    /**
     * Log feed sent.
     *
     * @param coin     Number of game coins
     * @param cash     Number of game cash
     * @param level    Role level
     * @param feedId   Feed id
     * @param feedType Feed type
     */
    @Override
    public void logFeedSent(int coin, int cash, int level,String feedId,String feedType) {
        SzDataAnalyticsService.getInstance().logFeedSent(coin, cash,level,feedId,feedType);
    }

    /**
     * Log special detail.
     *
     * @param coin  Number of game coins
     * @param cash  Number of game cash
     * @param level Role level
     * @param type  Custom log type
     * @param info  Extra information
     */
    @Override
    public void logSpecialDetail(int coin, int cash, int level,String type,String info) {
        SzDataAnalyticsService.getInstance().logSpecialDetail(coin, cash,level,type,info);
    }

    /**
     * Resend log.
     */
    @Override
    public void reSendLog() {
        // This takes no arguments, so what gets resent and when is decided entirely by the
        // service.
        SzDataAnalyticsService.getInstance().reSendLog();
    }

}
