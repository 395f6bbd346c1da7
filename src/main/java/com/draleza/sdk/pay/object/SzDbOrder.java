package com.draleza.sdk.pay.object;

/**
 * des 用于访问数据库的订单实体
 */
public class SzDbOrder extends SzOrder {
    /**
     * Extra field; createByJson fills only the inherited orderId and orderStatus.
     */
    public String productId;//商品ID
}
