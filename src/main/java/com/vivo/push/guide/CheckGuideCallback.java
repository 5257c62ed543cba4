/*
 * Turns the outcome of the guide request sent by CheckGuideRunnable into one state code for that
 * runnable's listener. A parsed reply gives its state, a missing reply gives 10000, and an error
 * passes its own code through.
 */
package com.vivo.push.guide;

import com.vivo.push.restructure.request.RequestCallback;
import com.vivo.push.restructure.request.payload.json.PayloadMessage;
import com.vivo.push.util.LogUtil;

final class CheckGuideCallback implements RequestCallback {
    final CheckGuideRunnable task;

    public CheckGuideCallback(CheckGuideRunnable task1) {
        this.task = task1;
    }

    @Override
    public final void onResponse(PayloadMessage payloadMessage) {
        GuideResponse resp0 = (GuideResponse) payloadMessage;
        // A null payload, such as GuideResponseCreator's result after a failed parse, is reported
        // as 10000 rather than dereferenced.
        if (resp0 == null) {
            this.task.callback0.onStateChanged(10000);
            return;
        }
        LogUtil.debug("NotifyGuideDialogManage", "onReceiveAck:" + resp0.getState());
        this.task.callback0.onStateChanged(resp0.getState());
    }

    @Override
    public final void onError(int n) {
        LogUtil.debug("NotifyGuideDialogManage", "onError:" + n);
        // The error code is passed on unchanged, so listeners receive request errors and server
        // states through the same onStateChanged channel.
        this.task.callback0.onStateChanged(n);
    }
}
