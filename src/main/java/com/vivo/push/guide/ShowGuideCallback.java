/*
 * Delivers the outcome of ShowGuideRunnable's request to that runnable's listener, handling
 * replies and errors the same way CheckGuideCallback does.
 */
package com.vivo.push.guide;

import com.vivo.push.restructure.request.RequestCallback;
import com.vivo.push.restructure.request.payload.json.PayloadMessage;
import com.vivo.push.util.LogUtil;

final class ShowGuideCallback implements RequestCallback {
    final ShowGuideRunnable task0;

    public ShowGuideCallback(ShowGuideRunnable task) {
        this.task0 = task;
    }

    @Override
    public final void onResponse(PayloadMessage payloadMessage) {
        GuideResponse resp1 = (GuideResponse) payloadMessage;

        // A null reply, as after a failed parse, is reported as 10000 instead of causing a
        // NullPointerException.
        if (resp1 == null) {
            task0.callback3.onStateChanged(10000);
            return;
        }

        LogUtil.debug("NotifyGuideDialogManage", "onReceiveAck:" + resp1.getState());
        task0.callback3.onStateChanged(resp1.getState());
    }

    @Override
    public final void onError(int n) {
        LogUtil.debug("NotifyGuideDialogManage", "onError:" + n);
        // The error code is forwarded unchanged, with the same meaning it has for the undelayed
        // path.
        task0.callback3.onStateChanged(n);
    }
}
