/*
 * Sends both kinds of push notification click, app launch and custom action, to openHome, which
 * starts HomeIndexActivity. When the message carries extras, the intent is marked as a push and
 * copies the id and type values. Otherwise home opens with no push data.
 */
package com.zenmeria.erguo.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zenmeria.erguo.HomeIndexActivity;

import java.util.Map;

import javax.inject.Inject;

/**
 * 友盟推送通知点击处理：打开首页，并带上推送的 id 与 type，由首页交给 ForwardHelper.routeByType 跳转。
 */
public final class AppNotificationClickHandler extends UmengNotificationClickHandler {

    /**
     * The empty constructor is marked for injection so the injector can create the handler.
     */
    @Inject
    public AppNotificationClickHandler() {
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        openHome(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        openHome(context, msg);
    }

    public void openHome(Context context, UMessage msg) {
        Intent intent = new Intent(context, HomeIndexActivity.class);
        // NEW_TASK is required because the given context need not be an activity. CLEAR_TOP with
        // SINGLE_TOP reuses an existing home screen instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null message is tolerated: home still opens, just without the push extras. Missing id
        // or type keys are passed on as null.
        Map<String, String> extra = msg == null ? null : msg.extra;
        if (extra != null) {
            intent.putExtra(HomeIndexActivity.EXTRA_HANDLE_PUSH_MSG, true);
            intent.putExtra("id", extra.get("id"));
            intent.putExtra("type", extra.get("type"));
        }
        context.startActivity(intent);
    }
}
