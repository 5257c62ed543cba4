/*
 * A singleton requests one page of feed units of a given type from the server and returns them
 * through Callback. Its JSON converter stores each digest in the response's faved array as a
 * favorite in the local FeedDbHelper database and parses the datas array into FeedUnit objects.
 * That parsed list is read from the ext argument of onResult, and a missing or non-list value is
 * reported as a failure.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单元列表网络管理：按分类分页拉取单元列表。
 * 服务端：s?h=UnitListHandler，参数 type、offset、size、userId。
 * 同时解析顶层 faved 数组，写入本地收藏状态。
 */
public class UnitListNetMan extends SuperDataMan {

    public static final String TAG = "UnitListNetMan";
    /**
     * Created lazily under the class lock in getInstance; the private constructor makes that the
     * only way to obtain it.
     */
    public static UnitListNetMan instance;

    public interface Callback {
        void onFail(String error);

        void onSuccess(List<FeedUnit> units);
    }

    private UnitListNetMan() {
    }

    public static UnitListNetMan getInstance() {
        synchronized (UnitListNetMan.class) {
            if (instance == null) {
                instance = new UnitListNetMan();
            }
            return instance;
        }
    }

    /**
     * A null context or a null or empty type fails at once with a fixed message and sends no
     * request. A negative offset is sent as 0, and a size of zero or less is sent as 20.
     */
    public void loadByType(final Context context, String type, int offset, int size,
                           final Callback callback) {
        if (context == null || type == null || type.length() == 0) {
            if (callback != null) {
                callback.onFail("类型不存在");
            }
            return;
        }
        // The converter does its database writes with the application context rather than the
        // passed one.
        final Context applicationContext = context.getApplicationContext();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("offset", String.valueOf(Math.max(0, offset)));
        params.put("size", String.valueOf(size <= 0 ? 20 : size));
        params.put("userId", UnitFavNetMan.getCurrentUserId());
        sendRequest("https://app-server.example/server/api.s?h=UnitListHandler",
                params,
                new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object data, String error) {
                        // onEvent is handled as the failure path, and error is passed to the
                        // caller unchanged.
                        Log.w(TAG, "loadByType fail: " + error);
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }

                    @Override
                    public void onResult(Object data, Object ext) {
                        // ext is expected to carry the list built by convert; anything that is not
                        // a List becomes a failure, and the cast is unchecked.
                        List<FeedUnit> units = ext instanceof List ? (List<FeedUnit>) ext : null;
                        if (callback != null) {
                            if (units == null) {
                                callback.onFail("数据为空");
                            } else {
                                callback.onSuccess(units);
                            }
                        }
                    }
                },
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        // An error while parsing or storing faved is swallowed, so the units are
                        // still parsed and returned.
                        try {
                            // 把服务端返回的已收藏 digest 写入本地收藏
                            List<String> faved = FeedJson.parseStringList(json, "faved");
                            for (String digest : faved) {
                                FeedUnit unit = new FeedUnit();
                                unit.digest = digest;
                                FeedDbHelper.getInstance(applicationContext).setFavorite(unit, true);
                            }
                        } catch (Exception ignore) {
                        }
                        // The datas array is parsed into the value this converter returns.
                        return FeedJson.parseFeedUnits(json, "datas");
                    }
                });
    }
}
