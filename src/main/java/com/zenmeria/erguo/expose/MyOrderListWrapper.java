/*
 * Order list reply holding a status code and the order records, read through getters.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 我的订单列表响应包装
 */
public class MyOrderListWrapper {

    private int code;
    private List<MyOrderBean> datas;

    public int getCode() {
        return code;
    }

    public List<MyOrderBean> getDatas() {
        return datas;
    }
}
