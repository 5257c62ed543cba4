/*
 * Warms the local word-extension cache by fetching details from the server for words that have no
 * cached entry yet. preheatStudyHead picks the next words to study and passes them to
 * preheatWords, which sends one single-word request per missing word and skips any word whose
 * request is still pending. preheatBook finds a book's missing words and hands them to
 * preheatRange. preheatRange fetches them in batches of BATCH_SIZE, saves each batch, and
 * schedules the next batch DELAY_MS later on the main-looper handler. inFlight and mainHandler are
 * static and shared by all these paths.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordExtDataMan;
import com.zenmeria.erguo.db.WordExtItem;
import com.zenmeria.erguo.db.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WordExtPreheater {
    public static final String TAG = "WordExtPreheater";
    public static final int BATCH_SIZE = 50;
    /**
     * This is the pause between one batch callback finishing and the next batch request starting.
     */
    public static final long DELAY_MS = 1500;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the lower-cased words that have a single-word request outstanding. It is wrapped with
     * synchronizedSet so that add and remove calls from different threads do not corrupt it.
     */
    public static final Set<String> inFlight = Collections.synchronizedSet(new HashSet<String>());

    /** Preheat extensions for the head of the current study list. */
    public static void preheatStudyHead(Context context, int headCount) {
        if (context == null || headCount <= 0) return;
        // Callbacks capture the application context rather than the context the caller passed in.
        final Context ctx = context.getApplicationContext();
        try {
            long bookId = BookDataMan.getInstance(ctx).getCurrentBookId();
            List<WordItem> words;
            // With a current book (id > 0), the words come from its review list. Otherwise the
            // first unlearned words are used.
            if (bookId > 0) {
                words = BookDataMan.getInstance(ctx).listWordsToReview(bookId, headCount);
            } else {
                words = WordDataMan.getInstance(ctx).getUnlearnedWords(headCount);
            }
            if (words == null || words.isEmpty()) return;
            List<String> keys = new ArrayList<>();
            for (WordItem it : words) {
                if (it != null && it.word != null) keys.add(it.word);
            }
            preheatWords(ctx, keys);
        } catch (Exception e) {
            Log.w(TAG, "preheatStudyHead error: " + e.getMessage());
        }
    }

    /** Preheat missing extensions for a word list (cache-first, then API). */
    public static void preheatWords(Context context, List<String> words) {
        if (context == null || words == null || words.isEmpty()) return;
        final Context ctx = context.getApplicationContext();
        try {
            List<String> missing = WordExtDataMan.getInstance(ctx).findMissingWords(words);
            if (missing == null || missing.isEmpty()) return;
            for (String raw : missing) {
                final String w = raw == null ? "" : raw.trim().toLowerCase();
                if (w.length() == 0) continue;
                // Set.add returns false when the word is already present, so a second preheat
                // started while a request is pending does not send a duplicate request.
                if (!inFlight.add(w)) continue;
                // Each fetch is posted to the main looper instead of being started on the calling
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WordDetailDataMan.getInstance().fetchDetail(w, new HttpModuleHandleListener() {
                            @Override
                            public void onEvent(Object sender, String err) {
                                // The word is removed on failure as well as on success, so a later
                                // preheat can try it again.
                                inFlight.remove(w);
                            }
                            @Override
                            public void onResult(Object sender, Object result) {
                                inFlight.remove(w);
                                if (result instanceof WordExtItem) {
                                    WordExtItem it = (WordExtItem) result;
                                    // Only items that pass isValid are saved. Any other result is
                                    // discarded after the word leaves inFlight.
                                    if (it.isValid()) {
                                        WordExtDataMan.getInstance(ctx).save(it);
                                        Log.d(TAG, "preheat ok: " + w);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            Log.w(TAG, "preheat error: " + e.getMessage());
        }
    }

    /** Bulk preheat for a book's missing words, fetched in chunks. */
    public static void preheatBook(Context context, long bookId, int maxWords) {
        if (context == null || bookId <= 0 || maxWords <= 0) return;
        final Context ctx = context.getApplicationContext();
        // The database queries here run inside the posted runnable, on the main looper thread, not
        // on the caller's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<WordItem> words = BookDataMan.getInstance(ctx).listWordsToReview(bookId, maxWords);
                    if (words == null || words.isEmpty()) return;
                    List<String> keys = new ArrayList<>();
                    for (WordItem it : words) {
                        if (it != null && it.word != null) keys.add(it.word);
                    }
                    List<String> missing = WordExtDataMan.getInstance(ctx).findMissingWords(keys);
                    if (missing == null || missing.isEmpty()) return;
                    Log.d(TAG, "preheatBook bookId=" + bookId + " missing=" + missing.size());
                    // A private copy keeps the indexes stable across the delayed steps that
                    // follow.
                    preheatChunk(ctx, new ArrayList<>(missing), 0);
                } catch (Exception e) {
                    Log.w(TAG, "preheatBook error: " + e.getMessage());
                }
            }
        });
    }

    public static void preheatChunk(final Context context, final List words, int start) {
        preheatRange(context, words, start);
    }

    // Fetches one chunk, saves it, then schedules the next chunk after a delay.
    public static void preheatRange(final Context context, final List<String> words, final int start) {
        // Recursion stops here once start reaches the end of the list.
        if (start >= words.size()) {
            Log.d(TAG, "preheatBook done, total=" + words.size());
            return;
        }
        // With 120 words, the batches are [0,50), [50,100) and [100,120). After that, start equals
        // 120 and the walk ends.
        final int end = Math.min(start + BATCH_SIZE, words.size());
        // The sublist view is copied so the request gets its own list rather than a view into
        // words.
        final List<String> chunk = new ArrayList<>(words.subList(start, end));
        WordDetailDataMan.getInstance().fetchDetails(chunk, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object sender, String err) {
                Log.w(TAG, "preheatBook chunk fail: " + err);
                // A failed batch is not requested again. This schedules the next batch, from end
                // onward, exactly as a successful batch does.
                retryChunk();
            }
            @Override
            public void onResult(Object sender, Object result) {
                if (result instanceof Object[]) {
                    Object[] arr = (Object[]) result;
                    if (arr.length > 0 && arr[0] instanceof List) {
                        @SuppressWarnings("unchecked")
                        List<WordExtItem> ok = (List<WordExtItem>) arr[0];
                        // Only the found items in arr[0] are saved. The missing keys in the second
                        // slot are not used here.
                        int n = WordExtDataMan.getInstance(context).saveAll(ok);
                        Log.d(TAG, "preheatBook chunk[" + start + "," + end + ") saved=" + n);
                    }
                }
                retryChunk();
            }
            private void retryChunk() {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next batch starts at this batch's end, so no word is fetched twice
                        // within one run.
                        preheatRange(context, words, end);
                    }
                }, DELAY_MS);
            }
        });
    }

    // Words whose detail request is in flight.
    public static Set getInFlight() { return inFlight; }
    public static Handler getHandler() { return mainHandler; }
}
