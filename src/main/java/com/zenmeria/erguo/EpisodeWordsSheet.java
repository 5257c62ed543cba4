/*
 * Shows a bottom sheet listing one video episode's highlight words, and lets the user add each
 * word, or all of them, to the vocabulary notebook or remove them. Arguments packed by newInstance
 * are read in onCreate. onViewCreated then builds the rows, marks those already saved for this
 * source, renders them and requests level tags, which re-render the list when they arrive. Adding
 * a word builds a base WordItem tied to a subtitle line, fills its definition through a local
 * lookup, a network lookup and a fallback query, then saves it. The rows list is the shared state
 * that rendering, toggling and batch callbacks all read and update.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.dict.AudioMgr;
import com.zenmeria.erguo.dict.SpeakDataMan;
import com.zenmeria.erguo.dict.WordQuery;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoItem;
import com.zenmeria.erguo.user.UserDataMan;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本集单词。
 *
 * 数据来自 engVideo.getHighLightWords()。
 * - 点 +：加入生词本；点 ✓：移除
 */
public class EpisodeWordsSheet extends BottomSheetDialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * keys.
     */
    private static final String ARG_VIDEO = "engVideo";
    private static final String ARG_SOURCE_ID = "sourceId";
    private static final String ARG_TITLE = "title";
    private static final String ARG_LEVEL = "level";

    /**
     * Set from the arguments in onCreate; stays null when the argument is missing or is not an
     * EngVideo, and loadHighlightWords then yields no rows.
     */
    public EngVideo video;
    /**
     * Used both to find words already saved for this episode and as the source id stamped on each
     * new WordItem.
     */
    public String sourceId = "";
    public String title = "本集";
    public String level = "";

    public LinearLayout wordsList;
    public TextView subtitleView;
    public TextView addAllButton;
    public TextView emptyView;
    public TextView levelView;

    /**
     * One entry per distinct highlight word, compared case-insensitively, in the video's order;
     * row objects are changed in place by add, remove and level callbacks, and refreshList redraws
     * them all.
     */
    public final List<WordRow> rows = new ArrayList<>();

    public interface OnSheetDismissListener {
        void onDismiss();
    }

    /**
     * Optional; invoked after the dialog's own dismissal handling has run.
     */
    public OnSheetDismissListener dismissListener;

    public void setDismissListener(OnSheetDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Values travel in the arguments Bundle so onCreate can read them back; the video must be
     * Serializable for putSerializable.
     */
    public static EpisodeWordsSheet newInstance(EngVideo video, String sourceId, String title, String level) {
        EpisodeWordsSheet sheet = new EpisodeWordsSheet();
        Bundle args = new Bundle();
        args.putSerializable(ARG_VIDEO, video);
        args.putString(ARG_SOURCE_ID, sourceId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_LEVEL, level);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built, so the custom bottom-sheet theme takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.PkBottomSheetDialog);
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(ARG_VIDEO);
            if (serializable instanceof EngVideo) {
                video = (EngVideo) serializable;
            }
            // Missing keys fall back to the same defaults the fields start with, so a sheet
            // without a title still shows 本集.
            sourceId = getArguments().getString(ARG_SOURCE_ID, "");
            title = getArguments().getString(ARG_TITLE, "本集");
            level = getArguments().getString(ARG_LEVEL, "");
        }

        BehaviourLogUtils.logEventWithMap(getContext(), "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "本集单词页")
                        .putIfNotNull("platform", "Android"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_episode_words, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Copied to a local first so the null check and the call use the same reference.
        OnSheetDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wordsList = view.findViewById(R.id.ll_words_list);
        subtitleView = view.findViewById(R.id.tv_words_subtitle);
        addAllButton = view.findViewById(R.id.tv_add_all);
        emptyView = view.findViewById(R.id.tv_words_empty);
        levelView = view.findViewById(R.id.tv_words_level);

        // The level badge is optional in the layout; a null, blank or whitespace-only level hides
        // it.
        if (levelView != null) {
            if (level != null && !level.trim().isEmpty()) {
                levelView.setText(level);
                levelView.setVisibility(View.VISIBLE);
            } else {
                levelView.setVisibility(View.GONE);
            }
        }

        view.findViewById(R.id.btn_words_close).setOnClickListener(new EpisodeWordsCloseClickListener(this));

        addAllButton.setOnClickListener(new EpisodeWordsClickListener(this));

        // Order matters: rows must exist before refreshList renders them and before fetchLevels
        // collects the words to query.
        loadHighlightWords();
        refreshList();
        // 用 rows 里的词请求补级别标签。
        fetchLevels();
    }

    private void refreshList() {
        // The count comes from rows, e.g. title 本集 with 12 rows shows 本集 · 共 12 个.
        subtitleView.setText(title + " · 共 " + rows.size() + " 个");
        boolean empty = rows.isEmpty();
        // With no rows the empty text shows and the add-all button hides, so the toggle is not
        // reachable from an empty list.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        addAllButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        updateAddAllLabel();

        // Every refresh clears and rebuilds all item views from rows, so row state, not view
        // state, decides what is shown.
        wordsList.removeAllViews();
        if (empty) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (WordRow row : rows) {
            // Inflated against the list for its layout params but not attached; addView attaches
            // it at the end.
            View itemView = inflater.inflate(R.layout.item_episode_word_dark, wordsList, false);
            TextView wordView = itemView.findViewById(R.id.tv_word);
            TextView spellView = itemView.findViewById(R.id.tv_phonetic);
            TextView defView = itemView.findViewById(R.id.tv_def);
            ImageView speakView = itemView.findViewById(R.id.iv_speak);
            ImageView addView = itemView.findViewById(R.id.iv_add);
            LinearLayout levelsView = itemView.findViewById(R.id.ll_levels);

            wordView.setText(row.word != null ? row.word : "");
            // Rows built by loadHighlightWords start with null phonetic and definition, so these
            // views start hidden for them.
            if (row.phonetic != null && !row.phonetic.trim().isEmpty()) {
                spellView.setVisibility(View.VISIBLE);
                spellView.setText(row.phonetic);
            } else {
                spellView.setVisibility(View.GONE);
            }
            if (row.definition != null && !row.definition.trim().isEmpty()) {
                defView.setVisibility(View.VISIBLE);
                defView.setText(row.definition);
            } else {
                defView.setVisibility(View.GONE);
            }
            // Tags can appear later, when fetchLevels fills row.levels and calls refreshList.
            renderTags(levelsView, row.levels);

            speakView.setOnClickListener(new EpisodeWordRowClickListener(this, row));
            bindAddIcon(addView, row);
            wordsList.addView(itemView);
        }
    }

    /**
     * Icon and click listener both follow row.added, so rebinding after each add or remove flips
     * just this item view without rebuilding the list.
     */
    public final void bindAddIcon(ImageView addView, WordRow row) {
        if (row.added) {
            addView.setImageResource(R.drawable.ic_check_circle_green);
            addView.setOnClickListener(new EpisodeWordsRowClick(this, row, addView));
        } else {
            addView.setImageResource(R.drawable.ic_add_circle_dark);
            addView.setOnClickListener(new EpisodeWordsRowClickAlt(this, row, addView));
        }
    }

    /**
     * Static handlers take the sheet explicitly and forward to its instance methods; the View
     * argument is unused.
     */
    public static void onCloseClick(EpisodeWordsSheet sheet, View v) {
        sheet.dismiss();
    }

    public static void onAddAllClick(EpisodeWordsSheet sheet, View v) {
        sheet.toggleAddAll();
    }

    public static void onSpeakClick(EpisodeWordsSheet sheet, WordRow row, View v) {
        sheet.playAudio(row.word);
    }

    public static void onRemoveWordClick(EpisodeWordsSheet sheet, WordRow row, ImageView addView, View v) {
        sheet.removeWord(row, addView);
    }

    public static void onAddWordClick(EpisodeWordsSheet sheet, WordRow row, ImageView addView, View v) {
        sheet.addWord(row, addView);
    }

    public final void updateAddAllLabel() {
        if (addAllButton == null) return;
        // The label follows allAdded: it offers removing everything only when every row is saved,
        // otherwise adding.
        addAllButton.setText(allAdded() ? "－ 移除所有" : "＋ 全部加入");
    }

    /** 当前这集的词是否全在生词本里。 */
    public final boolean allAdded() {
        // An empty list counts as not all added, so toggleAddAll would route to addAllWords rather
        // than removeAll.
        if (rows.isEmpty()) return false;
        for (WordRow row : rows) {
            if (!row.added) return false;
        }
        return true;
    }

    /**
     * Returns null when the fragment has no context; every caller treats that as a failure and
     * reports it with a toast.
     */
    public final Context getAppContext() {
        if (getContext() == null) {
            return null;
        }
        return getContext().getApplicationContext();
    }

    public final boolean checkLogin() {
        // Any exception while reading the user is handled the same as being logged out.
        try {
            if (UserDataMan.getUserDataMan().getUser() == null) {
                showToast("请先登录后再收藏单词");
                return false;
            }
            return true;
        } catch (Exception e) {
            showToast("请先登录后再收藏单词");
            return false;
        }
    }

    /**
     * Blank words are skipped. The playback outcome is ignored and any exception is swallowed, so
     * tapping speak never shows an error.
     */
    public final void playAudio(String word) {
        if (word == null || word.trim().isEmpty()) {
            return;
        }
        try {
            String url = buildAudioUrl(word);
            AudioMgr.play(url, new AudioMgr.SuccessListener() {
                @Override
                public void onSuccess() {}

                @Override
                public void onFailure() {}
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Only phrases containing a space are URL-encoded, e.g. "ice cream" becomes ice+cream while
     * hello stays hello; if encoding throws, the raw trimmed text is used.
     */
    public final String buildAudioUrl(String word) {
        String text = word.trim();
        if (text.contains(" ")) {
            try {
                text = URLEncoder.encode(text, "utf-8");
            } catch (Exception ignored) {
            }
        }
        return "https://dict.youdao.com/dictvoice?audio=" + text + "&type=1";
    }

    /**
     * Guards run in order: already added, not logged in, no context, no subtitle line containing
     * the word. Each stops before any lookup, and the listener given to ensureDefinition later
     * receives the filled item or null.
     */
    public final void addWord(WordRow row, ImageView addView) {
        if (row.added) return;
        if (!checkLogin()) return;
        Context appContext = getAppContext();
        if (appContext == null) {
            showToast("加入失败");
            return;
        }
        WordItem item = buildWordItem(row);
        if (item == null) {
            Log.d("显示内容>>>", row.toString() + " buildBasic failed");
            showToast("加入失败");
            return;
        }
        ensureDefinition(item, new EpisodeWordItemReadyListener(this, appContext, row, addView));
    }

    /**
     * Handles a single add's lookup result, where null means every lookup stage failed. The row is
     * marked added only after the insert returns, so an insert that throws leaves the row and its
     * icon unchanged.
     */
    public static void addWordToNotebook(EpisodeWordsSheet sheet, Context appContext, WordRow row, ImageView addView,
                                         WordItem resolved) {
        if (resolved == null) {
            sheet.showToast("加入失败：查不到这个词");
            return;
        }
        try {
            WordDataMan.getInstance(appContext).insertAndPush(resolved);
            // Stores the spelling the lookup settled on, which can differ from the row's word;
            // removal deletes by this spelling.
            row.savedWord = resolved.word;
            row.added = true;
            sheet.bindAddIcon(addView, row);
            sheet.updateAddAllLabel();
        } catch (Exception e) {
            Log.d("显示内容>>>", row.toString() + "异常" + e.getMessage());
            sheet.showToast("加入失败");
        }
    }

    public final void removeWord(WordRow row, ImageView addView) {
        // Removal needs no login check, unlike adding. Deletion is keyed by the saved spelling.
        if (!row.added) return;
        try {
            Context appContext = getAppContext();
            if (appContext == null) {
                showToast("取消失败");
                return;
            }
            // Falls back to the row's displayed word when no saved spelling was recorded.
            WordDataMan.getInstance(appContext).deleteWord(row.savedWord != null ? row.savedWord : row.word);
            // Cleared only after deleteWord returns; if it throws, the row stays marked as added.
            row.added = false;
            bindAddIcon(addView, row);
            updateAddAllLabel();
        } catch (Exception e) {
            showToast("取消失败");
        }
    }

    public final void toggleAddAll() {
        // A partially saved list adds the rest; removal happens only when every row is saved.
        if (allAdded()) {
            removeAll();
        } else {
            addAllWords();
        }
    }

    /**
     * Deletes each saved row in turn and counts them, e.g. 5 rows with 3 saved gives 已移除 3 个单词.
     * The list is redrawn once at the end. If a delete throws midway, rows already cleared stay
     * cleared and no refresh happens.
     */
    public final void removeAll() {
        try {
            Context appContext = getAppContext();
            if (appContext == null) {
                showToast("移除失败");
                return;
            }
            int removed = 0;
            for (WordRow row : rows) {
                if (row.added && row.word != null) {
                    WordDataMan.getInstance(appContext).deleteWord(row.savedWord != null ? row.savedWord : row.word);
                    row.added = false;
                    removed++;
                }
            }
            refreshList();
            showToast("已移除 " + removed + " 个单词");
        } catch (Exception e) {
            showToast("移除失败");
        }
    }

    /**
     * Only rows not yet saved and with a matching subtitle line go into the batch; rows without
     * one are dropped silently and do not count toward total.
     */
    public final void addAllWords() {
        if (!checkLogin()) {
            return;
        }
        Context appContext = getAppContext();
        if (appContext == null) {
            showToast("加入失败");
            return;
        }

        // Parallel lists: index i of each belongs to the same word, which the dispatch loop below
        // relies on.
        List<WordItem> base = new ArrayList<>();
        List<WordRow> baseRows = new ArrayList<>();
        for (WordRow row : rows) {
            if (row.added) {
                continue;
            }
            WordItem item = buildWordItem(row);
            if (item != null) {
                base.add(item);
                baseRows.add(row);
            }
        }
        // Also reached when unsaved rows exist but none has a subtitle line containing its word.
        if (base.isEmpty()) {
            showToast("本集单词都已在生词本");
            return;
        }

        // total is how many results the batch waits for; doneCount, successList and running are
        // shared by all the callbacks of this batch.
        final int total = base.size();
        final AtomicInteger doneCount = new AtomicInteger(0);
        final List<WordItem> successList = new ArrayList<>();
        final boolean[] running = new boolean[]{true};

        // Disabled while lookups run so a second tap cannot start an overlapping batch;
        // finishBatchAdd re-enables it.
        addAllButton.setEnabled(false);
        addAllButton.setText("加入中…");

        for (int i = 0; i < total; i++) {
            final WordItem baseItem = base.get(i);
            final WordRow row = baseRows.get(i);
            ensureDefinition(baseItem, new EpisodeWordItemReadyListener(this, successList, row, doneCount, total,
                    appContext, running));
        }
    }

    /**
     * Receives one word's batch result, either the filled item or null; successful rows are marked
     * added here, before the database write.
     */
    public static void onBatchItemReady(EpisodeWordsSheet sheet, List<WordItem> successList, WordRow row,
                                        AtomicInteger doneCount, int total, Context appContext, boolean[] running,
                                        WordItem resolved) {
        // Locks successList because callbacks may arrive on different threads while others are
        // still adding to it.
        synchronized (successList) {
            if (resolved != null) {
                successList.add(resolved);
                row.savedWord = resolved.word;
                row.added = true;
            }
        }
        // The last callback to finish, in any order, runs the single batch write. Local
        // dictionary hits call back synchronously, so this can fire while the loop in
        // addAllWords is still running.
        if (doneCount.incrementAndGet() == total) {
            // The single write and all UI updates are posted to the main thread, since the last
            // callback may arrive on any thread.
            sheet.runOnUi(new EpisodeWordsLoadRunnable(sheet, successList, appContext, total, running));
        }
    }

    /**
     * Runs once per batch after all results are in. failed counts null results, e.g. total 8 with
     * 6 filled gives failed 2 and a toast naming the inserted count and 2 failures; with success 0
     * the toast just reports failure.
     */
    public static void finishBatchAdd(EpisodeWordsSheet sheet, List<WordItem> successList, Context appContext,
                                      int total, boolean[] running) {
        try {
            int success = 0;
            if (!successList.isEmpty()) {
                // success is whatever insertWords reports, so it can differ from
                // successList.size().
                success = WordDataMan.getInstance(appContext).insertWords(successList);
            }
            int failed = total - successList.size();
            // Redraws the rows that onBatchItemReady already flagged as added.
            sheet.refreshList();
            if (success > 0 && failed > 0) {
                sheet.showToast("已加入 " + success + " 个,有 " + failed + " 个查词失败");
            } else if (success > 0) {
                sheet.showToast("已加入 " + success + " 个单词");
            } else {
                sheet.showToast("加入失败");
            }
        } catch (Exception e) {
            sheet.showToast("加入失败");
        } finally {
            // Runs even when the insert throws, so the button does not stay disabled after a
            // batch.
            sheet.addAllButton.setEnabled(true);
            sheet.updateAddAllLabel();
            running[0] = false;
        }
    }

    /**
     * Does nothing once the fragment has no context, so results arriving after it is detached show
     * no toast.
     */
    private void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 把一个 WordRow 构造成一个"基础" WordItem（还没补定义）。
     * 返回 null 表示本集视频里找不到包含该词的句子。
     * 定义补全由 {@link #ensureDefinition(WordItem, OnWordItemReady)} 异步处理。
     */
    public final WordItem buildWordItem(WordRow row) {
        WordItem item = new WordItem();
        item.word = row.word;
        item.createTime = System.currentTimeMillis();
        item.updateTime = System.currentTimeMillis();
        item.sourceVideoId = sourceId;
        item.learnStatus = 0;
        item.sourceTitle = title;
        // The first subtitle line containing the word is attached; words with no such line get
        // null below and cannot be saved from this sheet.
        item.videoItem = findVideoItem(row.word);
        if (row.levels != null && !row.levels.trim().isEmpty()) {
            item.levels = row.levels;
        }
        if (item.videoItem == null) {
            return null;
        }
        return item;
    }

    /**
     * Rebuilds rows from scratch; an exception partway leaves the rows built before it.
     */
    public final void loadHighlightWords() {
        rows.clear();
        try {
            if (video == null) return;
            List<String> words = video.getHighLightWords();
            if (words == null || words.isEmpty()) return;
            // 本集来源下已在生词本里的词，用来回显对应行的已加入状态
            Set<String> addedSet = new HashSet<>();
            // Keys are lower-cased so matching ignores case, while savedForms keeps the stored
            // spelling needed for deletion, e.g. stored Apple matches highlight apple and is later
            // deleted as Apple.
            Map<String, String> savedForms = new HashMap<>();
            // If reading saved words fails, the error is ignored and every row starts as not
            // added.
            try {
                List<WordItem> existing = WordDataMan.getInstance(getContext()).getWordsByVideo(sourceId);
                if (existing != null) {
                    for (WordItem item : existing) {
                        if (item.word != null) {
                            addedSet.add(item.word.toLowerCase());
                            savedForms.put(item.word.toLowerCase(), item.word);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Duplicates are dropped case-insensitively, keeping the first spelling seen: Hello
            // followed by hello gives one row, Hello.
            Set<String> seen = new HashSet<>();
            for (String w : words) {
                if (w == null) continue;
                String trimmed = w.trim();
                if (trimmed.isEmpty() || seen.contains(trimmed.toLowerCase())) continue;
                seen.add(trimmed.toLowerCase());
                WordRow row = new WordRow();
                row.word = trimmed;
                row.phonetic = null;
                row.definition = null;
                row.meaning = null;
                row.extra = null;
                row.added = addedSet.contains(trimmed.toLowerCase());
                row.savedWord = savedForms.get(trimmed.toLowerCase());
                rows.add(row);
            }
        } catch (Exception ignored) {
        }
    }

    public interface OnWordItemReady {
        void onReady(WordItem item);
    }

    /**
     * 给一个 WordItem 补齐 definition+phonetic。
     *
     * 先查本地，命中→直接同步回调；
     * 未命中→走网络查询；命中→回调；未命中/失败→{@link #queryEngWordFallback}；
     * 还不行就回调 null。
     */
    public final void ensureDefinition(WordItem base, OnWordItemReady callback) {
        // A null item reports null at once, so a batch still counts it as finished.
        if (base == null) {
            callback.onReady(null);
            return;
        }
        // 1) 先查本地
        try {
            // A local result counts only with a non-blank meaning; its headword, when present,
            // replaces the query word.
            WordQuery local = SpeakDataMan.getInstance().lookupLocal(base.word);
            if (local != null && local.getMean() != null && !local.getMean().trim().isEmpty()) {
                if (local.getWord() != null && !local.getWord().isEmpty()) {
                    base.word = local.getWord();
                }
                base.definition = local.getMean();
                base.phonetic = local.getSpellUK();
                callback.onReady(base);
                return;
            }
        } catch (Exception ignored) {
        }
        // 2) 走网络查询
        try {
            // Every network outcome here ends in either a successful callback or the fallback
            // query, never a direct null.
            SpeakDataMan.getInstance().searchYoudao(base.word, new HttpModuleHandleListener() {
                @Override
                public void onEvent(Object code, String msg) {
                    Log.w("EpisodeWordsSheet", "network query failed for " + base.word + ": " + msg);
                    queryEngWordFallback(base, callback);
                }

                @Override
                public void onResult(Object key, Object result) {
                    // The online query hands its WordQuery over under "wordResult".
                    if (result instanceof Map) result = ((Map<?, ?>) result).get("wordResult");
                    if (result instanceof WordQuery) {
                        WordQuery q = (WordQuery) result;
                        if (q.getWord() != null && !q.getWord().isEmpty()) {
                            base.word = q.getWord();
                        }
                        // Definition and phonetic are overwritten even when blank, and the
                        // fallback then queries with the possibly replaced word.
                        base.definition = q.getMean();
                        base.phonetic = q.getSpellUK();
                        if (base.definition != null && !base.definition.trim().isEmpty()) {
                            callback.onReady(base);
                        } else {
                            queryEngWordFallback(base, callback);
                        }
                    } else {
                        queryEngWordFallback(base, callback);
                    }
                }
            });
        } catch (Exception e) {
            Log.w("EpisodeWordsSheet", "ensureDefinition exception", e);
            queryEngWordFallback(base, callback);
        }
    }

    /**
     * Last stage: reports the item only when it gets a non-blank meaning; an error, an unexpected
     * result type or an exception reports null.
     */
    public final void queryEngWordFallback(WordItem base, OnWordItemReady callback) {
        try {
            CiGuoDataMan.getInstance().queryWord(base.word, new HttpModuleHandleListener() {
                @Override
                public void onEvent(Object code, String msg) {
                    Log.w("EpisodeWordsSheet", "eng_word query failed for " + base.word + ": " + msg);
                    callback.onReady(null);
                }

                @Override
                public void onResult(Object key, Object result) {
                    if (result instanceof WordQuery) {
                        WordQuery q = (WordQuery) result;
                        if (q.getWord() != null && !q.getWord().isEmpty()) {
                            base.word = q.getWord();
                        }
                        base.definition = q.getMean();
                        base.phonetic = q.getSpellUK();
                        if (base.definition != null && !base.definition.trim().isEmpty()) {
                            callback.onReady(base);
                            return;
                        }
                    }
                    callback.onReady(null);
                }
            });
        } catch (Exception e) {
            Log.w("EpisodeWordsSheet", "queryEngWordFallback exception", e);
            callback.onReady(null);
        }
    }

    /**
     * Case-insensitive substring match on each line's English text, returning the first match in
     * order, e.g. run matches a line containing running; null items are skipped.
     */
    public final EngVideoItem findVideoItem(String word) {
        for (EngVideoItem item : video.getItems()) {
            if (item == null) {
                continue;
            }
            if (item.getEnText().toLowerCase().contains(word.toLowerCase())) {
                return item;
            }
        }
        return null;
    }

    /** 按词请求级别标签（逗号分隔），回填到缺少级别的行并刷新列表。 */
    public final void fetchLevels() {
        if (rows.isEmpty()) {
            return;
        }
        // Collects trimmed words, deduplicated by lower-case key, e.g. Cat and cat send a single
        // word.
        List<String> words = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (WordRow r : rows) {
            if (r.word == null) continue;
            String key = r.word.trim().toLowerCase();
            if (key.isEmpty() || !seen.add(key)) continue;
            words.add(r.word.trim());
        }
        if (words.isEmpty()) {
            return;
        }
        try {
            WordLevelDataMan.getInstance().queryWordLevels(words, new HttpModuleHandleListener() {
                @Override
                public void onEvent(Object key, String msg) {
                    // 标签缺失不影响主流程，静默降级
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onResult(Object key, Object result) {
                    // Stops once the fragment is no longer added, and ignores any result that is
                    // not a map.
                    if (!isAdded() || !(result instanceof Map)) {
                        return;
                    }
                    Map<String, String> map = (Map<String, String>) result;
                    if (map.isEmpty()) {
                        return;
                    }
                    boolean changed = false;
                    for (WordRow r : rows) {
                        if (r.word == null) continue;
                        // 已有级别就保留，只补缺失
                        if (r.levels != null && !r.levels.trim().isEmpty()) continue;
                        // Looks up by the trimmed lower-case word, so the response map must use
                        // that key form.
                        String lv = map.get(r.word.trim().toLowerCase());
                        if (lv != null && !lv.trim().isEmpty()) {
                            r.levels = lv;
                            changed = true;
                        }
                    }
                    // Redraws only when at least one row gained a level.
                    if (changed) {
                        refreshList();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns a comma-separated level string into at most four rounded badges, e.g. 四级,六级,,雅思 gives
     * three; blank entries are skipped and do not count toward the limit.
     */
    private void renderTags(LinearLayout container, String levels) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (levels == null || levels.trim().isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        String[] tagArr = levels.split(",");
        float density = container.getResources().getDisplayMetrics().density;
        // Sizes in dp are converted to pixels with the screen density and truncated, e.g. 9 dp at
        // density 2.5 gives 22 px.
        int padH = (int) (9 * density);
        int padV = (int) (2 * density);
        int margin = (int) (5 * density);
        int shown = 0;
        for (String tag : tagArr) {
            String name = tag.trim();
            if (name.isEmpty()) continue;
            if (shown >= 4) break; // 最多 4 个
            int[] colors = tagColors(name);
            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only badges after the first get a left gap, so the row starts flush with the
            // container.
            if (shown > 0) lp.leftMargin = margin;
            tv.setLayoutParams(lp);
            tv.setText(name);
            tv.setTextSize(11);
            tv.setTextColor(colors[1]);
            tv.setPadding(padH, padV, padH, padV);

            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(6 * density);
            bg.setColor(colors[0]);
            tv.setBackground(bg);

            container.addView(tv);
            shown++;
        }
        // Stays hidden when every entry was blank, e.g. " , ,".
        container.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
    }

    /** 级别标签的 {背景色, 文字色}。 */
    private int[] tagColors(String level) {
        // Exact match on the trimmed tag name; unknown names get a neutral default pair. 雅思 and 托福
        // share colors, as do the three school levels.
        switch (level) {
            case "四级":
                return new int[]{0x335693E8, 0xFF9BC4F5};
            case "六级":
                return new int[]{0x33E86A9B, 0xFFF2A9C4};
            case "雅思":
                return new int[]{0x338B7FE0, 0xFFC0B6F5};
            case "托福":
                return new int[]{0x338B7FE0, 0xFFC0B6F5};
            case "考研":
                return new int[]{0x33E0A23C, 0xFFF2C98A};
            case "初中":
            case "小学":
            case "高中":
                return new int[]{0x333FD08A, 0xFF8FE5BE};
            default:
                return new int[]{0x33FFFFFF, 0xFFCCCCCC};
        }
    }

    /**
     * Falls back to posting on the main looper when the fragment has no activity, so the batch
     * result still runs on the main thread.
     */
    public final void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * View-independent state for one word; refreshList reads it, and add, remove and level
     * callbacks update it.
     */
    public static class WordRow {
        public String word;
        /** 释义 */
        public String definition;
        /** 音标 */
        public String phonetic;
        public String meaning;
        public String extra;
        /** 级别标签，逗号分隔 */
        public String levels;
        /** 是否已在生词本 */
        public boolean added;
        /** 生词本里保存的拼写 */
        public String savedWord;

        @Override
        public String toString() {
            // Used in log lines for failed adds; null fields print as null.
            return word + " " + phonetic + " " + definition + " " + meaning + " " + extra + " " + levels;
        }
    }
}
