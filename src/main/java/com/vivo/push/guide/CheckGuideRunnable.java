/*
 * Runs on the shared executor for the undelayed showGuideDialog. It checks whether the activity
 * can host the guide; if so, it sends a type 1 GuideRequest wrapped in a RequestTask with 3000L
 * and leaves the reply to CheckGuideCallback. Each outcome reaches the listener through
 * onStateChanged, either as the nonzero check code from here or as a state from the callback.
 */
package com.vivo.push.guide;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.request.RequestManager;
import com.vivo.push.restructure.request.RequestTask;
import com.vivo.push.util.ActivityUtil;
import com.vivo.push.util.ClientInfoUtil;

final class CheckGuideRunnable implements Runnable {
    final Activity activity0;
    final GuideDialogManager manager0;
    final IPushActionListener callback0;

    @Override
    public final void run() {
        int err = GuideDialogManager.checkShowCondition(activity0);
        // A nonzero code (8105, 8106 or 8107) ends the attempt before any request is built.
        if (err != 0) {
            callback0.onStateChanged(err);
            return;
        }

        boolean delete1 = ActivityUtil.check(activity0);
        // The two-argument payload constructor leaves sequence at 0 and sets type 1, which sets it
        // apart from ShowGuideRunnable's type 2 payload.
        GuideRequest req0 = new GuideRequest(new GuideRequestPayload(ClientInfoUtil.getClientCode(), delete1));
        CheckGuideCallback cb0 = new CheckGuideCallback(this);
        RequestTask task0 = new RequestTask(req0, cb0, 3000L);
        RequestManager.getInstance().sendRequest(task0);
    }

    public CheckGuideRunnable(GuideDialogManager manager1, Activity activity1, IPushActionListener callback1) {
        this.manager0 = manager1;
        this.activity0 = activity1;
        this.callback0 = callback1;
    }
}
