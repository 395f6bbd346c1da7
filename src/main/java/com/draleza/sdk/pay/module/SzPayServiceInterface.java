package com.draleza.sdk.pay.module;

import android.app.Activity;

import com.draleza.sdk.api.SzCallBack;

/**
 * des 支付主接口
 */
public interface SzPayServiceInterface {

    /**
     * des 发起支付
     *
     * @param activity 当前界面引用
     * @param gameRoleId 用户选中的游戏角色id
     * @param productId 唯一标识一个商品
     * @param nickName 用户昵称
     * @param extra 预留接口参数
     * @param callBack 支付回调
     */
    void pay(Activity activity, String gameRoleId, String productId, String nickName, String extra, SzCallBack callBack);

    /*
     * des 核实订单前需要预处理
     */
    interface CheckOrderInCacheListener {
        /**
         * des 预处理结果回调
         *
         * @param isCan true,可以继续验证 否则停止
         */
        void onComplete(boolean isCan);
    }

    /**
     * des 修复缓存中支付成功但未验证的订单
     *
     * @param productId 购买的商品id
     * @param listener  订单处理结果回调
     */
    void fixOrderInCache(String productId, CheckOrderInCacheListener listener);

    /**
     * des 订单核实
     *
     * @param activity 当前界面引用
     * @param callBack 交易结果回调
     */
    void checkOrder(Activity activity, SzCallBack callBack);

    /**
     * des 释放资源
     * */
    void release();
}
