/*
 * Shows the current word book's words in groups of seven cards, loading each group on one
 * background thread and applying it on the main thread. onCreate calls startInitialLoad, which
 * reads the current book, restores the saved group index from shared preferences and queries that
 * group; later groups come from loadGroup when the next-group button is pressed. Each load takes a
 * fresh requestToken, and a result whose token is stale, or that arrives after destruction, is
 * dropped. Cards can be swiped open to mark a word familiar or add it to the vocabulary book, and
 * openSwipeLayout tracks the single open card.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.BookItem;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.dict.AudioMgr;
import com.zenmeria.erguo.util.DefinitionParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WordSpeedActivity extends BaseActivity {
    /**
     * Words per group: group g starts at offset g * 7, so group 2 covers offsets 14 to 20.
     */
    public static final int PAGE_SIZE = 7;
    public static final String PREFS_NAME = "word_speed_prefs";
    /**
     * The key is this prefix plus the book id, so each book remembers its own group; the default
     * book (id 0 or below) is saved under its own id as well.
     */
    public static final String GROUP_INDEX_KEY_PREFIX = "group_index_";

    public ImageView backButton;
    public TextView titleView;
    public TextView practiceCountView;
    public TextView totalCountView;
    public LinearLayout wordListLayout;
    public Button nextGroupButton;
    public TextView noMoreView;

    /**
     * Holds only the current group's items and is cleared and refilled on each successful load.
     */
    public final List<WordItem> words = new ArrayList<>();
    public long bookId;
    public int totalWordCount;
    public int groupIndex = 0;
    /**
     * A single worker runs loads one at a time, in the order they were submitted.
     */
    public final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bumped by every new load and by onDestroy; a posted result is applied only if it carries the
     * latest value.
     */
    public int requestToken = 0;
    /**
     * True while a load is outstanding; loadGroup and next-group clicks return early while it is
     * set.
     */
    public boolean loading = false;
    public boolean destroyed = false;
    /**
     * The one card currently swiped open, or null; opening another card closes this one first.
     */
    public WordSpeedSwipeLayout openSwipeLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_speed);

        applyTopPadding(findViewById(R.id.root_header));

        // initView has to run before startInitialLoad, which writes to the count view and the
        // button right away.
        initView();
        bindListeners();
        startInitialLoad();
    }

    @Override
    public void onDestroy() {
        // Marking destroyed and bumping the token makes any in-flight result fail
        // isCurrentRequest, removing callbacks drops results already queued, and shutdownNow
        // interrupts the worker.
        destroyed = true;
        requestToken++;
        mainHandler.removeCallbacksAndMessages(null);
        loadExecutor.shutdownNow();
        super.onDestroy();
    }

    public final void initView() {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        practiceCountView = findViewById(R.id.word_practice_count);
        totalCountView = findViewById(R.id.word_total);
        wordListLayout = findViewById(R.id.ll_word_list);
        nextGroupButton = findViewById(R.id.btn_next_group);
        noMoreView = findViewById(R.id.tv_no_more);
    }

    private void bindListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(new WordSpeedClickListener3(this));
        }
        if (nextGroupButton != null) {
            nextGroupButton.setOnClickListener(new WordSpeedTapListener(this));
        }
    }

    /**
     * Static forwarders take the activity explicitly so the separate listener and runnable classes
     * can call back into it.
     */
    public static void onBackClick(WordSpeedActivity activity, View view) {
        activity.finish();
    }

    public static void onNextGroupClicked(WordSpeedActivity activity, View view) {
        activity.onNextGroupClicked();
    }

    public final void startInitialLoad() {
        loading = true;
        totalCountView.setText("加载中…");
        nextGroupButton.setVisibility(View.GONE);
        noMoreView.setVisibility(View.GONE);
        // The pre-increment gives this load a token newer than any earlier one, so older results
        // are discarded.
        final int token = ++requestToken;
        loadExecutor.execute(new WordSpeedRunnable(this, token));
    }

    public static void loadInitialData(WordSpeedActivity activity, int token) {
        activity.loadInitialData(token);
    }

    /**
     * Runs on the worker thread and touches no views; it only assembles an InitialLoadResult and
     * posts it back through mainHandler.
     */
    private void loadInitialData(int token) {
        try {
            final BookDataMan bookDataMan = BookDataMan.getInstance(getApplicationContext());
            final WordDataMan wordDataMan = WordDataMan.getInstance(getApplicationContext());
            final long currentBookId = bookDataMan.getCurrentBookId();

            BookItem book = null;
            String bookName = null;
            int bookWordNum = 0;
            int bookPracticeNum = 0;
            // A positive id selects a stored book. If that book is not found, every count stays 0
            // and the name stays null, so applyInitialResult closes the screen.
            if (currentBookId > 0) {
                book = bookDataMan.findBook(currentBookId);
                if (book != null) {
                    bookPracticeNum = bookDataMan.countBookWords(currentBookId);
                    // The book's stored wordNum is used only when countBookWords returns 0; with 0
                    // practice words and wordNum 30, the total is 30 but no group is queried.
                    bookWordNum = bookPracticeNum > 0 ? bookPracticeNum : book.wordNum;
                    bookName = book.name;
                }
            } else {
                // With no current book, a default book is used: the total comes from BookDataMan
                // and the practice count from WordDataMan.
                book = BookItem.createDefault();
                bookWordNum = bookDataMan.countAllWords();
                bookPracticeNum = wordDataMan.countAllWords();
                bookName = book.name;
            }
            // The saved index is checked against the practice count, so a stale value from a
            // larger book falls back to group 0.
            final int groupIndex = loadSavedGroupIndex(currentBookId, bookPracticeNum);

            final List<WordItem> result;
            final int start = groupIndex * PAGE_SIZE;
            if (bookPracticeNum > 0) {
                result = queryWords(currentBookId, start);
            } else {
                result = new ArrayList<>();
            }

            final InitialLoadResult loadResult = new InitialLoadResult(
                    currentBookId,
                    bookName,
                    bookWordNum,
                    bookPracticeNum,
                    groupIndex,
                    result
            );
            mainHandler.post(new WordSpeedLoadRunnable(this, token, loadResult));
        } catch (Exception e) {
            mainHandler.post(new WordSpeedRunnable3(this, token));
        }
    }

    public static void handleInitialResult(WordSpeedActivity activity, int token, InitialLoadResult result) {
        activity.applyInitialResult(token, result);
    }

    public static void showLoadError(WordSpeedActivity activity, int token) {
        activity.onInitialLoadFailed(token);
    }

    /**
     * totalWordCount takes the practice count, while bookWordNum only decides whether to close; a
     * book with words but no practice words therefore reaches the empty state.
     */
    public final void applyInitialResult(int token, InitialLoadResult result) {
        if (!isCurrentRequest(token)) {
            return;
        }
        loading = false;
        bookId = result.bookId;
        totalWordCount = result.totalCount;
        groupIndex = result.groupIndex;
        words.clear();
        words.addAll(result.words);
        // A null or blank name leaves the title from the layout in place.
        if (result.bookName != null && !result.bookName.trim().isEmpty()) {
            titleView.setText(result.bookName);
        }
        if (result.bookWordNum == 0) {
            Toast.makeText(this, "当前学习本暂无单词", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        renderWords();
    }

    /**
     * Unlike a failed group load, this keeps the screen open; totalWordCount stays 0, so loadGroup
     * does nothing afterwards.
     */
    private void onInitialLoadFailed(int token) {
        if (!isCurrentRequest(token)) {
            return;
        }
        loading = false;
        nextGroupButton.setEnabled(true);
        Toast.makeText(this, "单词加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    private void onNextGroupClicked() {
        if (loading) {
            return;
        }
        // The open card is closed before paging because renderWords removes every card view.
        if (openSwipeLayout != null) {
            openSwipeLayout.close();
            openSwipeLayout = null;
        }
        // Wraps around: with 20 words, group 2 gives (2 + 1) * 7 = 21 ≥ 20, so the target becomes
        // group 0.
        int targetGroupIndex = hasReachedLastGroup() ? 0 : groupIndex + 1;
        loadGroup(targetGroupIndex);
    }

    /**
     * For 20 words in group 2 with 6 items: start 14, end 20, finished is true, the practice count
     * shows 14, the total shows "20 / 20", and lastGroupIndex (20 + 6) / 7 - 1 = 2 shows the
     * button as "返回第一组".
     */
    public final void renderWords() {
        wordListLayout.removeAllViews();
        int start = groupIndex * PAGE_SIZE;
        int end = Math.min(start + words.size(), totalWordCount);
        // An empty group, or a start at or beyond the total, switches to the empty state instead
        // of drawing cards.
        if (words.isEmpty() || start >= totalWordCount) {
            showEmptyState();
            return;
        }

        for (int i = 0; i < words.size(); i++) {
            WordItem item = words.get(i);
            // Inflating with the parent but attachToRoot false gives the card its layout params;
            // addView attaches it below.
            View view = LayoutInflater.from(this).inflate(R.layout.item_word_speed, wordListLayout, false);
            bindWordItem(view, item, i + 1);
            bindItemActions(view, item);
            wordListLayout.addView(view);
        }

        boolean finished = end >= totalWordCount;
        if (finished) {
            noMoreView.setVisibility(View.VISIBLE);
            // The same noMoreView is moved into the list as its last child; the removeAllViews at
            // the top detaches it before the next render.
            wordListLayout.addView(noMoreView);
        } else {
            noMoreView.setVisibility(View.GONE);
        }

        practiceCountView.setText(String.valueOf(start));
        totalCountView.setText(end + " / " + totalWordCount);
        int lastGroupIndex = (totalWordCount + PAGE_SIZE - 1) / PAGE_SIZE - 1;
        // With a single group (7 words or fewer, lastGroupIndex 0) the button is hidden, since
        // paging would only reload the same group.
        boolean canShowButton = lastGroupIndex > 0;
        if (canShowButton) {
            nextGroupButton.setVisibility(View.VISIBLE);
            nextGroupButton.setText(finished ? "返回第一组" : "下一组");
            nextGroupButton.setEnabled(!loading);
        } else {
            nextGroupButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reports every word as done: both counts show the total and the no-more view is the only
     * child of the list.
     */
    public final void showEmptyState() {
        wordListLayout.removeAllViews();
        nextGroupButton.setVisibility(View.GONE);
        noMoreView.setVisibility(View.VISIBLE);
        wordListLayout.addView(noMoreView);
        practiceCountView.setText(String.valueOf(totalWordCount));
        totalCountView.setText(totalWordCount + " / " + totalWordCount);
    }

    /**
     * position is 1-based within the current group, not across the book.
     */
    public final void bindWordItem(View view, final WordItem item, int position) {
        TextView indexView = view.findViewById(R.id.tv_index);
        TextView wordView = view.findViewById(R.id.tv_word);
        TextView phoneticView = view.findViewById(R.id.tv_phonetic);
        TextView showView = view.findViewById(R.id.btn_show);
        final LinearLayout wordInfoLayout = view.findViewById(R.id.ll_word_info);
        final LinearLayout definitionPreview = view.findViewById(R.id.ll_definition_preview);
        TextView wordClass1 = view.findViewById(R.id.tv_word_class);
        TextView wordClass2 = view.findViewById(R.id.tv_word_class_second);
        FrameLayout bgLayout = view.findViewById(R.id.fl_number_bg);
        ImageView phoneticImageView = view.findViewById(R.id.iv_star);

        indexView.setText(String.valueOf(position));
        wordView.setText(item.word);
        phoneticView.setText(item.phonetic == null ? "" : item.phonetic);

        // learnStatus 2 replaces the index with the star and tint, which is also what markFamiliar
        // applies after a successful update.
        if (item.learnStatus == 2) {
            indexView.setVisibility(View.GONE);
            phoneticImageView.setVisibility(View.VISIBLE);
            bgLayout.setBackgroundColor(0x59FFFAB3);
        } else {
            indexView.setVisibility(View.VISIBLE);
            phoneticImageView.setVisibility(View.GONE);
            bgLayout.setBackgroundColor(0x59B3FFE4);
        }

        // Only the first two parsed entries are shown; a single entry may use two lines, and none
        // shows "暂无释义".
        List<DefinitionParser.Entry> entries = DefinitionParser.parseEntries(item.definition);
        wordClass1.setText(entries.isEmpty() ? "暂无释义" : entries.get(0).getDisplayText());
        boolean hasSecond = entries.size() > 1;
        wordClass1.setMaxLines(hasSecond ? 1 : 2);
        wordClass2.setVisibility(hasSecond ? View.VISIBLE : View.GONE);
        if (hasSecond) {
            wordClass2.setText(entries.get(1).getDisplayText());
        } else {
            wordClass2.setText("");
        }

        wordInfoLayout.setOnClickListener(new WordSpeedClickListener(this, item));

        showView.setOnClickListener(new WordSpeedClickListener2(showView, definitionPreview));

        definitionPreview.setOnClickListener(new WordSpeedItemClickListener(this, item));
    }

    public static void onSpeakClicked(WordSpeedActivity activity, WordItem item, View view) {
        activity.playWordAudio(item.word);
    }

    /**
     * Hides the show button and reveals the definition preview; the preview stays visible on this
     * card until the list is re-rendered.
     */
    public static void showWordInfo(TextView showView, LinearLayout definitionPreview, View view) {
        showView.setVisibility(View.GONE);
        definitionPreview.setVisibility(View.VISIBLE);
    }

    /**
     * Closes any open card before leaving, so it is not still open when the user comes back.
     */
    public static void onForwardClicked(WordSpeedActivity activity, WordItem item, View v) {
        if (activity.openSwipeLayout != null) {
            activity.openSwipeLayout.close();
            activity.openSwipeLayout = null;
        }
        ForwardHelper.openWordStudyDetail(activity, item);
    }

    /**
     * The root of item_word_speed is cast to WordSpeedSwipeLayout, so the layout's root must be
     * that type, or the cast throws ClassCastException.
     */
    public final void bindItemActions(View view, final WordItem item) {
        final WordSpeedSwipeLayout swipeLayout = (WordSpeedSwipeLayout) view;
        View cardContent = view.findViewById(R.id.card_content);
        LinearLayout actionButtons = view.findViewById(R.id.ll_action_buttons);
        Button btnMarkFamiliar = view.findViewById(R.id.btn_mark_familiar);
        Button btnCollectNew = view.findViewById(R.id.btn_collect_new);

        swipeLayout.bindViews(cardContent, actionButtons);
        // Only one card may stay swiped open at a time.
        swipeLayout.setOnSwipeStateChangeListener(new WordSpeedSwipeLayout.OnSwipeStateChangeListener() {
            @Override public void onSwipeOpened(WordSpeedSwipeLayout layout) {
                // Opening a card closes the one open before, so only one card is open at a time.
                if (openSwipeLayout != null && openSwipeLayout != layout) {
                    openSwipeLayout.close();
                }
                openSwipeLayout = layout;
            }
            @Override public void onSwipeClosed(WordSpeedSwipeLayout layout) {
                // The field is cleared only when the closing card is the tracked one, so a late
                // close of an older card cannot forget a newer open card.
                if (openSwipeLayout == layout) {
                    openSwipeLayout = null;
                }
            }
        });

        btnMarkFamiliar.setOnClickListener(new WordSpeedClickListener4(this, item, view, swipeLayout));

        btnCollectNew.setOnClickListener(new WordSpeedItemClickListener2(this, item, swipeLayout));
    }

    /**
     * The card is closed after the mark attempt whether or not the database update succeeded.
     */
    public static void handleClick(WordSpeedActivity activity, WordItem item, View view,
            WordSpeedSwipeLayout swipeLayout, View v) {
        activity.markFamiliar(item, view);
        swipeLayout.close();
    }

    public static void onAddToVocabClicked(WordSpeedActivity activity, WordItem item,
            WordSpeedSwipeLayout swipeLayout, View v) {
        activity.addToVocabulary(item);
        swipeLayout.close();
    }

    /**
     * A result of 0 or below means nothing was updated, so the card keeps its look and no toast is
     * shown.
     */
    public final void markFamiliar(WordItem item, View itemView) {
        long result = BookDataMan.getInstance(this).markWordLearned(item);
        if (result <= 0) {
            return;
        }
        TextView indexView = itemView.findViewById(R.id.tv_index);
        ImageView phoneticImageView = itemView.findViewById(R.id.iv_star);
        FrameLayout bgLayout = itemView.findViewById(R.id.fl_number_bg);
        indexView.setVisibility(View.GONE);
        phoneticImageView.setVisibility(View.VISIBLE);
        bgLayout.setBackgroundColor(0x59FFFAB3);
        Toast.makeText(this, "已将 " + item.word + " 标记为熟词", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the dictionary voice URL from the word and plays it; both callbacks are empty, so a
     * failed playback shows nothing.
     */
    public final void playWordAudio(String word) {
        String url = "https://dict.youdao.com/dictvoice?audio=" + word + "&type=2";
        AudioMgr.play(url, new AudioMgr.SuccessListener() {
            @Override public void onSuccess() {}
            @Override public void onFailure()  {}
        });
    }

    /**
     * A null item or word is ignored. On a positive row id, the item takes the new id and
     * bookState is set to false.
     */
    public final void addToVocabulary(WordItem item) {
        if (item == null || item.word == null) {
            return;
        }
        long rowId = BookDataMan.getInstance(this).addWord(item);
        if (rowId > 0) {
            item.id = rowId;
            item.bookState = false;
            Toast.makeText(this, "已将 " + item.word + " 添加到生词本", Toast.LENGTH_SHORT).show();
        }
    }

    // Results of superseded requests, or arriving after the activity is gone, are ignored.
    public final boolean isCurrentRequest(int token) {
        // Also checks the framework's own isFinishing and isDestroyed, so a result posted while
        // the activity is closing is ignored.
        return !destroyed && token == requestToken && !isFinishing() && !isDestroyed();
    }

    /**
     * False when there are no words, so onNextGroupClicked then asks loadGroup for group 1, which
     * loadGroup rejects.
     */
    public final boolean hasReachedLastGroup() {
        return totalWordCount > 0 && (groupIndex + 1) * PAGE_SIZE >= totalWordCount;
    }

    /**
     * The target is clamped to the valid range: with 20 words the last index is 2, so a target of
     * 5 becomes 2 and -1 becomes 0.
     */
    public final void loadGroup(final int targetGroupIndex) {
        if (loading || totalWordCount <= 0) {
            return;
        }

        final int maxGroupIndex = ((totalWordCount + PAGE_SIZE - 1) / PAGE_SIZE) - 1;
        final int nextIndex = Math.max(0, Math.min(targetGroupIndex, maxGroupIndex));

        // The book id is captured here so the worker queries the book that was current when the
        // load started.
        final long currentBookId = bookId;
        final int offset = nextIndex * PAGE_SIZE;
        final int token = ++requestToken;
        loading = true;
        // The button stays disabled until renderWords sets enabled from the cleared loading flag.
        nextGroupButton.setEnabled(false);

        loadExecutor.execute(new WordSpeedTimerRunnable(this, currentBookId, offset, token, nextIndex));
    }

    public static void loadGroupData(WordSpeedActivity activity, long currentBookId, int offset, int token, int nextIndex) {
        activity.loadGroupData(currentBookId, offset, token, nextIndex);
    }

    /**
     * Runs on the worker thread; success and failure are both posted back with the token from
     * loadGroup.
     */
    private void loadGroupData(long currentBookId, int offset, int token, int nextIndex) {
        try {
            final List<WordItem> result = queryWords(currentBookId, offset);
            mainHandler.post(new WordSpeedRunnable2(this, token, nextIndex, result));
        } catch (Exception e) {
            mainHandler.post(new WordSpeedIndexRunnable(this, token));
        }
    }

    /**
     * The raw List is passed on unchecked to the typed overload.
     */
    public static void onGroupLoaded(WordSpeedActivity activity, int token, int nextIndex, List result) {
        activity.onGroupLoaded(token, nextIndex, result);
    }

    public static void onLoadFailed(WordSpeedActivity activity, int token) {
        activity.onLoadFailed(token);
    }

    /**
     * The group index is saved only after a successful load, so a failed load keeps the previous
     * saved group.
     */
    private void onGroupLoaded(int token, int nextIndex, List<WordItem> result) {
        if (!isCurrentRequest(token)) {
            return;
        }
        loading = false;
        groupIndex = nextIndex;
        words.clear();
        words.addAll(result);
        saveGroupIndex();
        renderWords();
    }

    private void onLoadFailed(int token) {
        handleLoadFailure(token);
    }

    /**
     * A failed group load closes the screen, unlike a failed initial load.
     */
    public final void handleLoadFailure(int token) {
        if (!isCurrentRequest(token)) {
            return;
        }
        loading = false;
        Toast.makeText(this, "单词加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * An id of 0 or below pages through WordDataMan's words; a positive id pages through that
     * book's words, PAGE_SIZE at a time.
     */
    public final List<WordItem> queryWords(long currentBookId, int offset) {
        if (currentBookId <= 0) {
            return WordDataMan.getInstance(getApplicationContext()).getWordsPage(offset, PAGE_SIZE);
        }
        return BookDataMan.getInstance(getApplicationContext()).listBookWordsPage(currentBookId, offset, PAGE_SIZE);
    }

    public final int loadSavedGroupIndex(long currentBookId, int bookPracticeNum) {
        int lastIndex = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .getInt(GROUP_INDEX_KEY_PREFIX + currentBookId, 0);
        // With 20 practice words the maximum is 2, so a saved 3 gives 0; with 0 words the maximum
        // is (0 + 6) / 7 - 1 = -1, so any saved value gives 0.
        int maxGroupIndex = (bookPracticeNum + PAGE_SIZE - 1) / PAGE_SIZE - 1;
        if (lastIndex < 0 || lastIndex > maxGroupIndex) {
            return 0;
        }
        return lastIndex;
    }

    /**
     * apply writes in the background; the key uses bookId, the same id the initial load read
     * under.
     */
    public final void saveGroupIndex() {
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .putInt(GROUP_INDEX_KEY_PREFIX + bookId, groupIndex)
                .apply();
    }

    /**
     * Immutable bundle handed from the worker to the main thread: totalCount is the practice count
     * that drives paging, while bookWordNum only decides whether to close.
     */
    public static class InitialLoadResult {
        public final long bookId;
        public final String bookName;
        public final int bookWordNum;
        public final int totalCount;
        public final int groupIndex;
        public final List<WordItem> words;

        public InitialLoadResult(long bookId,
                                 String bookName,
                                 int bookWordNum,
                                 int totalCount,
                                 int groupIndex,
                                 List<WordItem> words) {
            this.bookId = bookId;
            this.bookName = bookName;
            this.bookWordNum = bookWordNum;
            this.totalCount = totalCount;
            this.groupIndex = groupIndex;
            this.words = words;
        }
    }
}
