package com.zenmeria.erguo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * With a dialog (the share preview's cancel button) it closes that dialog; with the activity and
 * the next-stage extras (the primary button) it goes on to the next stage.
 */
public final class StageCompleteClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final StageCompleteActivity activity;
    public final String nextStage;
    public final String nextEpisode;

    public StageCompleteClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
        this.activity = null;
        this.nextStage = null;
        this.nextEpisode = null;
    }

    public StageCompleteClickListener(StageCompleteActivity activity, String nextStage, String nextEpisode) {
        this.dialog = null;
        this.activity = activity;
        this.nextStage = nextStage;
        this.nextEpisode = nextEpisode;
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null) {
            StageCompleteActivity.dismissDialog(this.dialog, view);
        } else {
            StageCompleteActivity.onNextStage(activity, nextStage, nextEpisode, view);
        }
    }
}
