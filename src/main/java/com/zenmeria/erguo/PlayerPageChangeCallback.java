/*
 * Reacts to episode changes in PlayerActivity's ViewPager2. A forward move away from an episode
 * whose quiz is not done snaps the pager back. It sets the quiz lock first, so the selection event
 * caused by the snap-back is skipped, and clearQuizLock lifts the lock again. An accepted move
 * updates the activity's index, adapter and episode list. It then hands history saving and
 * progress sync to the activity's executor through handlePageSelected.
 */
package com.zenmeria.erguo;

import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.expose.EngVideo;

/**
 * PlayerActivity's page-change callback: tracks the current episode through currentIndex, and
 * keeps the user on an episode whose practice is not done yet.
 */
class PlayerPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final PlayerActivity activity;

    public PlayerPageChangeCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // 回退到原页期间触发的回调直接忽略
        if (activity.isQuizLocked()) return;
        // 测试题锁：向前切换时检查当前集是否已完成测试题
        if (position > activity.getCurrentIndex()) {
            // The quiz is checked for the episode being left, read at the old index before it
            // changes.
            EngVideo currentData = (EngVideo) activity.getVideoMenu().getDatas().get(activity.getCurrentIndex());
            if (!com.zenmeria.erguo.WordQuizActivity.isEpisodeQuizDone(activity,
                    activity.getVideoMenu().getDigest(), currentData.getName())) {
                // 未完成测试题，回到原页并提示
                activity.setQuizLocked(true);
                // The snap-back is not smooth, so it happens at once. The lock is set before it so
                // the nested onPageSelected returns early.
                activity.getViewPager().setCurrentItem(activity.getCurrentIndex(), false);
                activity.getViewPager().post(new PlayerActivityTask(this));
                Toast.makeText(activity, "请先完成本集练习", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        activity.setCurrentIndex(position);
        activity.getPagerAdapter().setCurrentPosition(position);
        activity.scrollToIndex(position);
        // 后台保存当前集播放记录，已加入学习时同步进度
        activity.getExecutor().execute(new PlayerActivityRunnable2(this, position));
        activity.applySafeAreaHeight(position);
    }

    public static void clearQuizLock(PlayerPageChangeCallback callback) {
        callback.activity.setQuizLocked(false);
    }

    public static void handlePageSelected(PlayerPageChangeCallback callback, int position) {
        PlayerActivity activity = callback.activity;
        activity.saveWatchHistory(position);
        if (StudyDataMan.getInstance(activity).exists(activity.getVideoMenu().getDigest())) {
            // Progress is 1-based and read from the activity when the task runs: an index of 2
            // syncs 3.
            StudyDramaSync.syncProgress(activity, activity.getVideoMenu(), activity.getCurrentIndex() + 1, null);
        }
    }
}
