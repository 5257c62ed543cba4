/*
 * Read-only order record. Its boxed Integer and Long fields stay null when the value is absent, so
 * callers must check them before unboxing.
 */
package com.zenmeria.erguo.expose;

/**
 * 我的订单中的一条；价格以元计，gmtCreate 为毫秒时间戳，status 0 待支付 / 1 生效中 / 2 已支付 / 5 已退款。
 */
public class MyOrderBean {

    private String goodsTitle;
    private String payChannel;
    private Integer totalPrice;
    private Integer status;
    private Long gmtCreate;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }
}
