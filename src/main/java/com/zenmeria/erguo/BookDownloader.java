/*
 * Downloads a word book page by page from a remote service into the local database and reports
 * progress to an optional callback on the main thread. startDownload claims the book id in a
 * shared set, so only one download per id runs through this class. It marks the book as
 * downloading, clears its stored words on a worker thread, then requests the first page. Each page
 * is imported on a new thread, and the request for the next page is posted back to the main
 * looper. The chain ends in finishDownload or finishWithError, and both release the id from the
 * set.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.db.BookDataMan;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookDownloader {
    /**
     * Limit sent with each page request. The next offset advances by the number of words actually
     * returned, not by this value.
     */
    public static final int PAGE_SIZE = 500;
    /**
     * Passed only to WordExtPreheater.preheatBook once a download completes. Its meaning is
     * decided there.
     */
    public static final int BATCH_SIZE = 150;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids of books with a download in flight. It is read and changed from both the main thread and
     * worker threads, so every access synchronizes on the set itself.
     */
    public static final Set<Long> downloadingIds = new HashSet<>();

    public interface Callback {
        void onProgress(long bookId, int downloaded, int total);
        void onFinished(long bookId, int downloaded);
        void onError(long bookId, String error);
    }

    public static void startDownload(final Context context, final long bookId, final Callback callback) {
        // Non-positive ids are dropped silently, with no callback.
        if (bookId <= 0) return;
        // Checking and adding inside one synchronized block stops two concurrent calls from both
        // starting a download for the same id.
        synchronized (downloadingIds) {
            if (downloadingIds.contains(bookId)) return;
            downloadingIds.add(bookId);
        }
        BookDataMan db = BookDataMan.getInstance(context);
        // State 1: download in progress
        db.updateDownloadState(bookId, 1, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drop previously stored words before fetching from the first page
                BookDataMan.getInstance(context).deleteBookWords(bookId);
                // The first page is requested only after the old words are deleted, so rows from
                // the new download cannot be removed by that delete.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadPage(context, bookId, 0, 0, callback);
                    }
                });
            }
        }).start();
    }

    public static void downloadPage(final Context context, final long bookId, final int offset, final int downloaded, final Callback callback) {
        fetchWords(context, bookId, offset, downloaded, callback);
    }

    public static void fetchWords(final Context context, final long bookId, final int offset, final int downloaded, final Callback callback) {
        WordBookDataMan.getInstance().loadWordBookWords(bookId, offset, PAGE_SIZE, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object caller, String error) {
                // On a request failure, the count reported and stored is the total from earlier
                // pages only.
                failDownload(context, bookId, downloaded, error, callback);
            }

            @Override
            public void onResult(Object caller, Object result) {
                if (!(result instanceof Map)) {
                    failDownload(context, bookId, downloaded, "数据异常", callback);
                    return;
                }
                final Map map = (Map) result;
                // Store the page off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List words = (List) map.get("words");
                            BookDataMan db = BookDataMan.getInstance(context);
                            int inserted = db.importBookWords(bookId, words);
                            int total = parseIntValue(map.get("total"));
                            // More pages are fetched only if the list is non-empty. Otherwise a
                            // reply with hasMore true and no words would request the same offset
                            // again forever.
                            boolean hasMore = Boolean.TRUE.equals(map.get("hasMore")) && words != null && !words.isEmpty();
                            // The count uses rows actually inserted, while the offset uses the
                            // list size. For example, a first page of 500 words with 480 inserted
                            // gives nextOffset 500 and newDownloaded 480.
                            final int newDownloaded = downloaded + inserted;
                            final int nextOffset = offset + (words != null ? words.size() : 0);
                            // State 1: more pages pending, 2: completed
                            db.updateDownloadState(bookId, hasMore ? 1 : 2, newDownloaded);
                            notifyProgress(callback, bookId, newDownloaded, total);
                            if (hasMore) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadPage(context, bookId, nextOffset, newDownloaded, callback);
                                    }
                                });
                            } else {
                                completeDownload(context, bookId, newDownloaded, callback);
                            }
                        } catch (Exception e) {
                            Log.e("BookDownloader", "insert fail", e);
                            failDownload(context, bookId, downloaded, "落库失败:" + e.getClass().getSimpleName() + ":" + e.getMessage(), callback);
                        }
                    }
                }).start();
            }
        });
    }

    public static void completeDownload(Context context, long bookId, int downloaded, Callback callback) {
        finishDownload(context, bookId, downloaded, callback);
    }

    public static void failDownload(Context context, long bookId, int downloaded, String error, Callback callback) {
        finishWithError(context, bookId, downloaded, error, callback);
    }

    public static int parseIntValue(Object value) {
        return toInt(value);
    }

    /**
     * Parses the string form as a double and truncates it, so 1200.0 gives 1200 and "12.7" gives
     * 12. Null or non-numeric values give 0, and values outside the int range clamp to its limits.
     */
    public static int toInt(Object value) {
        if (value == null) return 0;
        try {
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Releases the id first, so a new startDownload can run even before the error callback is
     * delivered.
     */
    public static void finishWithError(final Context context, final long bookId, final int downloaded, final String error, final Callback callback) {
        synchronized (downloadingIds) {
            downloadingIds.remove(bookId);
        }
        BookDataMan db = BookDataMan.getInstance(context);
        // State 0: not downloading
        db.updateDownloadState(bookId, 0, downloaded);
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(bookId, error);
            }
        });
    }

    /**
     * Stores no state here, because fetchWords has already written state 2 with the final count
     * before calling this.
     */
    public static void finishDownload(final Context context, final long bookId, final int downloaded, final Callback callback) {
        synchronized (downloadingIds) {
            downloadingIds.remove(bookId);
        }
        WordExtPreheater.preheatBook(context, bookId, BATCH_SIZE);
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(bookId, downloaded);
            }
        });
    }

    /**
     * Reflects only the in-memory set, not the state stored in the database.
     */
    public static boolean isDownloading(long bookId) {
        synchronized (downloadingIds) {
            return downloadingIds.contains(bookId);
        }
    }

    public static void notifyProgress(Callback callback, long bookId, int downloaded, int total) {
        postProgress(callback, bookId, downloaded, total);
    }

    /**
     * The total is whatever the server sent, or 0 when it is missing.
     */
    public static void postProgress(final Callback callback, final long bookId, final int downloaded, final int total) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(bookId, downloaded, total);
            }
        });
    }

    public static Handler getHandler() {
        return mainHandler;
    }
}
