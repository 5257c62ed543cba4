/*
 * Worker for the delayed showGuideDialog overload. It runs checkShowCondition, then sends a type 2
 * GuideRequest whose payload carries the caller's delay, and leaves the reply to
 * ShowGuideCallback. Each outcome reaches callback3 through onStateChanged.
 */
package com.vivo.push.guide;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.request.RequestManager;
import com.vivo.push.restructure.request.RequestTask;
import com.vivo.push.util.ActivityUtil;
import com.vivo.push.util.ClientInfoUtil;

final class ShowGuideRunnable implements Runnable {
    /**
     * The delay passed to showGuideDialog; nothing waits on it here, and it is sent as the
     * payload's sequence field.
     */
    final long longVal0;
    final Activity activity1;
    final GuideDialogManager manager2;
    final IPushActionListener callback3;

    @Override
    public final void run() {
        int err4 = GuideDialogManager.checkShowCondition(activity1);
        // The frequency gate has already stamped lastShowTime before this check runs, so a call
        // that fails here still counts toward throttling.
        if (err4 != 0) {
            callback3.onStateChanged(err4);
            return;
        }

        boolean flag5 = ActivityUtil.check(activity1);
        // The result of ActivityUtil.check becomes the payload's flag, beside the client code and
        // the delay.
        GuideRequest req6 = new GuideRequest(new GuideRequestPayload(longVal0, ClientInfoUtil.getClientCode(), flag5));
        ShowGuideCallback cb7 = new ShowGuideCallback(this);
        RequestTask task8 = new RequestTask(req6, cb7, 3000L);
        RequestManager.getInstance().sendRequest(task8);
    }

    public ShowGuideRunnable(GuideDialogManager manager4, Activity activity5, IPushActionListener callback6, long longVal7) {
        this.manager2 = manager4;
        this.activity1 = activity5;
        this.callback3 = callback6;
        this.longVal0 = longVal7;
    }
}
