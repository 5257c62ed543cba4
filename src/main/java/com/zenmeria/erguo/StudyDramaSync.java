/*
 * Keeps a user's study record for a video series in step between the server and the local
 * StudyDataMan store. Each write or delete goes to the server first, and local data is touched
 * only after the server returns a non-null result. The entry points check for a logged-in user.
 * Where they save, they build a StudyItem, sometimes merged with the local record, and read the
 * stored quiz progress string. They then post the server request onto the main thread through the
 * shared mainHandler. A server failure, reported through onEvent or a null onResult, ends in
 * onFailure. A local error after a server success is swallowed and still ends in onSuccess.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.db.StudyItem;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

/**
 * 学习剧集同步工具类
 * 协调本地数据和服务器的同步
 *
 * 同步策略：
 *   - 先写入服务器，成功后再写入本地
 *   - 学习开始 / 切换集 → 同步观看进度
 *   - 测试完成 → 同步分数
 *   - 删除记录 → 同步删除
 */
public final class StudyDramaSync {

    /**
     * Handler bound to the main looper and shared by every method here. Server requests are posted
     * through it, and so is every Callback invocation, so results reach callers on the main thread
     * on a later turn of its message loop.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 同步结果回调接口
     */
    public interface Callback {
        /**
         * Runs on the main thread once the server has accepted the change, even if the local store
         * then threw.
         */
        void onSuccess();
        /**
         * Runs on the main thread. The message is either a fixed text for a failed precondition or
         * null server result, or the string the HTTP listener passed to onEvent.
         */
        void onFailure(String errorMsg);
    }

    // ==================== 公开同步方法（服务器请求在主线程发起） ====================

    /**
     * 开始学习：先同步到服务器，成功后写入本地
     *
     * @param context  Context
     * @param menu     课程信息
     * @param callback 同步结果回调
     */
    public static void startStudy(final Context context, final EngVideoMenu menu,
                                   final Callback callback) {
        // Starts at episode 1 through uploadProgress, which merges nothing from any existing local
        // record into what it sends.
        uploadProgress(context, menu, 1, callback);
    }

    /**
     * 切换集：更新服务器进度 + 写入本地观看进度
     *
     * @param context    Context
     * @param menu       课程信息
     * @param curEpisode 当前集号（从 1 开始）
     * @param callback   同步结果回调
     */
    public static void syncProgress(final Context context, final EngVideoMenu menu,
                                     final int curEpisode, final Callback callback) {
        // Called before any check, so context must be non-null; the closures below keep only the
        // application context.
        final Context appContext = context.getApplicationContext();
        final User user = UserDataMan.getUserDataMan().getUser();
        // A null menu gives the same not-logged-in message as a missing user. Unlike syncScores
        // and uploadProgress, a null or empty digest is not rejected here.
        if (user == null || menu == null) {
            postFailure(callback, "未登录");
            return;
        }

        // The episode is clamped to at least 1 and progressPercent is derived from it; see
        // buildStudyItem.
        final StudyItem item = buildStudyItem(menu, user, curEpisode);

        // 读取本地已有的分数，保留到新记录
        try {
            // Copies createTime and the three scores from any local record, so the server write
            // keeps them instead of the fresh item's values, while the progress fields take the
            // new episode. Any exception leaves the freshly built values in place.
            StudyDataMan dataMan = StudyDataMan.getInstance(appContext);
            StudyItem exist = dataMan.findByVideoId(item.videoId);
            if (exist != null) {
                item.createTime = exist.createTime;
                item.wordScore = exist.wordScore;
                item.readScore = exist.readScore;
                item.quizScore = exist.quizScore;
            }
        } catch (Exception e) {
            // 本地读取失败不影响
        }

        // 读取 quiz 进度和完成集标记
        String quizProgress = queryStoredValue(appContext, item.videoId);

        // 先同步服务器，成功后写入本地
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. onEvent counts as failure, and success needs a non-null
                // object in onResult.
                StudyDramaDataMan.getInstance().saveStudyDrama(
                        String.valueOf(user.getUserId()),
                        item.videoId,
                        item.title,
                        item.coverUrl,
                        item.level,
                        item.totalEpisodes,
                        item.watchedEpisode,
                        item.progressPercent,
                        item.wordScore,
                        item.readScore,
                        item.quizScore,
                        item.createTime,
                        quizProgress,
                        new HttpModuleHandleListener() {
                            @Override
                            public void onEvent(Object type, String str) {
                                // The listener's string is forwarded unchanged as the failure
                                // message.
                                notifyFailure(callback, str);
                            }

                            @Override
                            public void onResult(Object type, final Object obj) {
                                if (obj == null) {
                                    notifyFailure(callback, "服务器写入失败");
                                    return;
                                }

                                // 服务器写入成功，保存本地观看进度
                                try {
                                    // Local progress is saved only after the server has confirmed.
                                    // saveWatchProgress works from the menu and episode, not from
                                    // the merged item.
                                    StudyDataMan sdm = StudyDataMan.getInstance(appContext);
                                    sdm.saveWatchProgress(menu, curEpisode);
                                } catch (Exception e) {
                                    // 本地写入失败不影响
                                }

                                // Reached even if the local save threw, so success means the
                                // server holds the record.
                                notifySuccess(callback);
                            }
                        });
            }
        });
    }

    /**
     * 测试完成：更新服务器分数 + 写入本地分数
     *
     * @param context    Context
     * @param menu       课程信息
     * @param wordScore  单词掌握分数（小于 0 时沿用本地值）
     * @param readScore  读课文分数（小于 0 时沿用本地值）
     * @param quizScore  互动测试分数（小于 0 时沿用本地值）
     * @param callback   同步结果回调
     */
    public static void syncScores(final Context context, final EngVideoMenu menu,
                                   final int wordScore, final int readScore,
                                   final int quizScore,
                                   final Callback callback) {
        final Context appContext = context.getApplicationContext();
        final User user = UserDataMan.getUserDataMan().getUser();
        if (user == null || menu == null) {
            postFailure(callback, "未登录");
            return;
        }

        // An empty digest would become an empty videoId for both the server record and the local
        // lookup, so it is rejected before the item is built.
        if (menu.getDigest() == null || menu.getDigest().length() == 0) {
            postFailure(callback, "无效视频");
            return;
        }

        // Episode 1 is sent only when no local record exists; otherwise the stored watchedEpisode
        // and progressPercent replace it below.
        final StudyItem item = buildStudyItem(menu, user, 1);

        // 读取本地已有的进度，保留
        try {
            StudyDataMan dataMan = StudyDataMan.getInstance(appContext);
            StudyItem exist = dataMan.findByVideoId(item.videoId);
            // All scores are copied here and then overridden one by one, so a caller can change
            // one score while the other two keep their stored values.
            if (exist != null) {
                item.createTime = exist.createTime;
                item.watchedEpisode = exist.watchedEpisode;
                item.progressPercent = exist.progressPercent;
                item.wordScore = exist.wordScore;
                item.readScore = exist.readScore;
                item.quizScore = exist.quizScore;
            }
        } catch (Exception e) {
            // 本地读取失败不影响
        }

        // 传入的值优先级高于从本地读取的旧值
        if (wordScore >= 0) {
            // Negative means keep. With a stored wordScore of 80, passing -1 sends 80, while
            // passing 0 sends 0 because zero counts as a new value.
            item.wordScore = wordScore;
        }
        if (readScore >= 0) {
            item.readScore = readScore;
        }
        if (quizScore >= 0) {
            item.quizScore = quizScore;
        }

        // 使用 final 局部变量供 HTTP 回调使用
        final int finalWordScore = item.wordScore;
        final int finalReadScore = item.readScore;
        final int finalQuizScore = item.quizScore;

        // 读取 quiz 进度和完成集标记
        String quizProgress = queryStoredValue(appContext, item.videoId);

        // The server gets the merged scores, and after a non-null result the same three values go
        // into the local record through updateScores.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StudyDramaDataMan.getInstance().saveStudyDrama(
                        String.valueOf(user.getUserId()),
                        item.videoId,
                        item.title,
                        item.coverUrl,
                        item.level,
                        item.totalEpisodes,
                        item.watchedEpisode,
                        item.progressPercent,
                        finalWordScore,
                        finalReadScore,
                        finalQuizScore,
                        item.createTime,
                        quizProgress,
                        new HttpModuleHandleListener() {
                            @Override
                            public void onEvent(Object type, String str) {
                                notifyFailure(callback, str);
                            }

                            @Override
                            public void onResult(Object type, final Object obj) {
                                if (obj == null) {
                                    notifyFailure(callback, "服务器写入失败");
                                    return;
                                }

                                // 服务器写入成功，更新本地分数
                                try {
                                    StudyDataMan sdm = StudyDataMan.getInstance(appContext);
                                    // Errors here are ignored, so the local scores can lag behind
                                    // the server while success is still reported.
                                    sdm.updateScores(item.videoId,
                                            finalWordScore, finalReadScore, finalQuizScore);
                                } catch (Exception e) {
                                    // 本地写入失败不影响
                                }

                                notifySuccess(callback);
                            }
                        });
            }
        });
    }

    /**
     * 删除学习记录：服务器删除 + 本地删除
     *
     * @param context    Context
     * @param videoId    连续剧唯一标识
     * @param callback   同步结果回调
     */
    public static void deleteStudyRecord(final Context context, final String videoId,
                                          final Callback callback) {
        // Called before the user check, so context must be non-null.
        final Context appContext = context.getApplicationContext();
        final User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            postFailure(callback, "未登录");
            return;
        }

        // Only null is rejected; an empty videoId is passed to the server as it is.
        if (videoId == null) {
            postFailure(callback, "参数为空");
            return;
        }

        // The local delete waits for a non-null server result, so a failed server call leaves the
        // local record in place.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 先同步到服务器
                StudyDramaDataMan.getInstance().deleteStudyDrama(
                        String.valueOf(user.getUserId()),
                        videoId,
                        new HttpModuleHandleListener() {
                            @Override
                            public void onEvent(Object type, String str) {
                                notifyFailure(callback, str);
                            }

                            @Override
                            public void onResult(Object type, final Object obj) {
                                if (obj == null) {
                                    notifyFailure(callback, "服务器删除失败");
                                    return;
                                }

                                // 服务器删除成功，同步删除本地
                                try {
                                    StudyDataMan sdm = StudyDataMan.getInstance(appContext);
                                    sdm.deleteByVideoId(videoId);
                                } catch (Exception e) {
                                    // 本地删除失败不影响
                                }

                                // Posted even when the local delete threw.
                                notifySuccess(callback);
                            }
                        });
            }
        });
    }

    // ==================== 内部方法 ====================

    /**
     * 从本地读取已存储的值，用于保留 quiz 进度和完成集标记
     */
    public static String queryStoredValue(Context context, String videoId) {
        // Returns the empty string for null arguments, a null stored value or any exception, so
        // callers always send a non-null quizProgress.
        if (context == null || videoId == null) {
            return "";
        }
        try {
            StudyDataMan dataMan = StudyDataMan.getInstance(context);
            String val = dataMan.getQuizDoneEpisodes(videoId);
            return val == null ? "" : val;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 构建 StudyItem 对象
     *
     * @param menu       课程信息
     * @param user       登录用户
     * @param episodeNum 当前集号（从 1 开始）
     * @return 构建好的 StudyItem
     */
    public static StudyItem buildStudyItem(EngVideoMenu menu, User user, int episodeNum) {
        StudyItem item = new StudyItem();
        item.videoId = menu.getDigest();           // 服务器 videoid
        item.title = menu.getName();
        item.coverUrl = menu.getImgUrl();
        item.level = menu.getLevel();
        // A menu with no episode list gets totalEpisodes 0.
        item.totalEpisodes = menu.getDatas() == null ? 0 : menu.getDatas().size();
        // 集号至少为 1
        item.watchedEpisode = Math.max(1, episodeNum);
        // Integer percentage, truncated and capped at 100. Episode 3 of 8 gives 37.5, then 37.
        // Episode 10 of 8 gives 125, then 100. With 0 episodes it is 0, which avoids dividing by
        // zero.
        item.progressPercent = item.totalEpisodes > 0
                ? Math.min(100, (int) (((float) item.watchedEpisode / item.totalEpisodes) * 100))
                : 0;
        // createTime starts at now. syncProgress and syncScores then overwrite it from any local
        // record.
        item.createTime = System.currentTimeMillis();
        item.updateTime = System.currentTimeMillis();
        // Scores are not set here; they keep StudyItem's own initial values unless a caller merges
        // or assigns them.
        item.user = user;
        item.userId = user.getUserId();
        return item;
    }

    /**
     * 写入服务器，成功后写入本地
     * 回调在主线程执行
     */
    public static void uploadProgress(final Context context, final EngVideoMenu menu,
                                        final int curEpisode, final Callback callback) {
        // Unlike syncProgress, nothing is read from the local record, so the server receives the
        // new item's scores and a current createTime.
        final Context appContext = context.getApplicationContext();
        final User user = UserDataMan.getUserDataMan().getUser();
        if (user == null || menu == null) {
            postFailure(callback, "未登录");
            return;
        }

        if (menu.getDigest() == null || menu.getDigest().length() == 0) {
            postFailure(callback, "无效视频");
            return;
        }

        // The episode is clamped and the percent computed here.
        final StudyItem item = buildStudyItem(menu, user, curEpisode);

        // 读取 quiz 进度和完成集标记
        String quizProgress = queryStoredValue(appContext, item.videoId);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StudyDramaDataMan.getInstance().saveStudyDrama(
                        String.valueOf(user.getUserId()),
                        item.videoId,
                        item.title,
                        item.coverUrl,
                        item.level,
                        item.totalEpisodes,
                        item.watchedEpisode,
                        item.progressPercent,
                        item.wordScore,
                        item.readScore,
                        item.quizScore,
                        item.createTime,
                        quizProgress,
                        new HttpModuleHandleListener() {
                            @Override
                            public void onEvent(Object type, String str) {
                                notifyFailure(callback, str);
                            }

                            @Override
                            public void onResult(Object type, final Object obj) {
                                if (obj == null) {
                                    notifyFailure(callback, "服务器写入失败");
                                    return;
                                }

                                // 服务器写入成功，写入本地
                                try {
                                    // Inserts the whole built item only after the server has
                                    // accepted it. Any exception is ignored and success is still
                                    // reported.
                                    StudyDataMan.getInstance(appContext).insert(item);
                                } catch (Exception e) {
                                    // 本地写入失败不影响
                                }

                                notifySuccess(callback);
                            }
                        });
            }
        });
    }

    /**
     * 回调辅助：通知失败
     */
    public static void notifyFailure(Callback callback, String msg) {
        // Thin alias over postFailure, used by the HTTP listeners here.
        postFailure(callback, msg);
    }

    /**
     * 回调辅助：通知成功
     */
    public static void notifySuccess(Callback callback) {
        // Thin alias over postSuccess, used by the HTTP listeners here.
        postSuccess(callback);
    }

    /**
     * 回调辅助：在主线程执行 onSuccess
     */
    public static void postSuccess(final Callback callback) {
        if (callback != null) {
            // Posted even when already on the main thread, so onSuccess never runs inline inside
            // the caller.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * 回调辅助：在主线程执行 onFailure
     */
    public static void postFailure(final Callback callback, final String msg) {
        if (callback != null) {
            // Posted like postSuccess, so the caller of a sync method never sees onFailure run
            // before that call returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(msg);
                }
            });
        }
    }
}
