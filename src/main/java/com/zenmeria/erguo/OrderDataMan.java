/*
 * Wraps two order queries on the app server. Each sends its parameters through an inherited
 * request helper, with a converter that maps the JSON reply to the value handed to the listener.
 * The single-order lookup sends a URL-encoded form pair and reads the datas field into an order
 * status bean, logging a behaviour event with the raw reply when that fails. The list lookup
 * parses the whole reply and keeps it only when its code is 200. Instances come from a lazily
 * created singleton.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.ebase.data.OrderStatusBean;
import com.zenmeria.erguo.expose.MyOrderListWrapper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderDataMan extends SuperDataMan {

    public static OrderDataMan instance;

    private OrderDataMan() {
    }

    public static OrderDataMan getInstance() {
        synchronized (OrderDataMan.class) {
            if (instance == null) {
                instance = new OrderDataMan();
            }
            return instance;
        }
    }

    public void queryOrderById(String orderId, HttpModuleHandleListener listener) {
        List postParams = new ArrayList();
        try {
            // If encoding throws, for example on a null id, the request still goes out without an
            // orderId pair.
            postParams.add(new BasicNameValuePair("orderId", URLEncoder.encode(orderId, "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://appserver.example/appserver/api.s?h=QueryEngOrderByIdHandler";
        requestWithPairs(url, postParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    // Only the datas field is decoded, using the shared Gson from ETMan. A reply
                    // without that field throws and takes the logging path.
                    return ETMan.getInstance().getGson().fromJson(object.getString("datas"), OrderStatusBean.DatasBean.class);
                } catch (Exception e) {
                    // The raw reply is attached only when it is not null, and the listener then
                    // receives null.
                    BehaviourLogUtils.logEventWithMap(ETApplication.getAppContext(), "-create-order-fail",
                            BehaviourLogUtils.createEmptyParams().putIfNotNull("json", str).putIfNotNull("keyName", "支付-创建订单失败"));
                    return null;
                }
            }
        });
    }

    public void queryOrderList(String openId, String appId, HttpModuleHandleListener listener) {
        String url = "https://appserver.example/appserver/api.s?h=QueryListOrderByOpenIdAndProductAndStatus";
        HashMap params = new HashMap();
        params.put("openId", openId);
        params.put("appId", appId);
        request(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String str) {
                try {
                    MyOrderListWrapper w = (MyOrderListWrapper) new Gson().fromJson(str, MyOrderListWrapper.class);
                    // Any code other than 200, an empty body or a parse error gives null.
                    if (w != null && w.getCode() == 200) {
                        return w;
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

}
