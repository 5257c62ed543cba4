/*
 * Shows the stage completion card when run, calling StageCompleteActivity.showCompletionCard with
 * the activity, user and share-card data captured at construction, so the call can be posted and
 * executed later.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.share.ShareCardGenerator;
import com.zenmeria.erguo.user.User;

public final class StageCompleteRunnable2 implements Runnable {
    public final StageCompleteActivity activity;
    public final ShareCardGenerator.Data data;
    public final User user;

    public StageCompleteRunnable2(StageCompleteActivity stageCompleteActivity, User user, ShareCardGenerator.Data data) {
        this.activity = stageCompleteActivity;
        this.user = user;
        this.data = data;
    }

    @Override
    public final void run() {
        StageCompleteActivity.showCompletionCard(this.activity, this.user, this.data);
    }
}
