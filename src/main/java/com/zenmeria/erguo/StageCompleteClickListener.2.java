package com.zenmeria.erguo;

import android.view.View;

public final class StageCompleteClickListener implements View.OnClickListener {
    public final StageCompleteActivity activity;
    /**
     * The next stage and episode are captured at creation, so later changes in the activity never
     * reach this click.
     */
    public final String nextStage;
    public final String nextEpisode;

    public StageCompleteClickListener(StageCompleteActivity activity, String nextStage, String nextEpisode) {
        this.activity = activity;
        this.nextStage = nextStage;
        this.nextEpisode = nextEpisode;
    }

    @Override
    public final void onClick(View v) {
        StageCompleteActivity.onNextStage(activity, nextStage, nextEpisode, v);
    }
}
