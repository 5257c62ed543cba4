/*
 * Receives the answer of the pronunciation rank request and turns it into rows for a
 * PronunciationPkSheet. Each ranked entry and the optional entry for the current user pass through
 * sheet.toRankItem, with a flag marking the user's own entry. The rows and the view are then
 * handed to a PronunciationPkRunnable posted on the sheet's mainHandler, which does the drawing.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.expose.FollowReadRank;
import com.zenmeria.erguo.expose.FollowReadRankWrapper;

import java.util.ArrayList;
import java.util.List;

/** 排行榜请求回调 */
class PronunciationRankListener implements HttpModuleHandleListener {
    /**
     * Root view the posted runnable renders into.
     */
    public final View view;
    /**
     * Supplies the isAdded check, the row converter and the main-thread handler.
     */
    public final PronunciationPkSheet sheet;

    /**
     * Holds the root view passed to fetchRank, so the render fills the same view that asked for
     * it.
     */
    public PronunciationRankListener(final PronunciationPkSheet sheet, final View view) {
        this.sheet = sheet;
        this.view = view;
    }

    @Override
    public void onResult(Object key, Object result) {
        // Results that arrive after the sheet is detached, or that carry no body, are dropped.
        if (!sheet.isAdded() || result == null) return;
        // The result must be a FollowReadRankWrapper, or the cast throws.
        FollowReadRankWrapper wrapper = (FollowReadRankWrapper) result;
        List<PronunciationPkSheet.RankItem> list = new ArrayList<>();
        // A null data list gives an empty list, which hides the podium and leaves no rows.
        if (wrapper.getDatas() != null) {
            for (FollowReadRank r : wrapper.getDatas()) {
                // false marks a ranked row that is not the current user's.
                list.add(sheet.toRankItem(r, false));
            }
        }
        PronunciationPkSheet.RankItem me = null;
        if (wrapper.getMe() != null) {
            // true marks the current user's own entry. It stays null when the server sends none.
            me = sheet.toRankItem(wrapper.getMe(), true);
        }
        final PronunciationPkSheet.RankItem fMe = me;
        // Rendering touches views, so it is posted to the main looper.
        sheet.mainHandler.post(new PronunciationPkRunnable(this, view, list, fMe));
    }

    /**
     * Failure events are ignored, so the sheet keeps whatever it already showed.
     */
    @Override
    public void onEvent(Object key, String eventName) {}
}
