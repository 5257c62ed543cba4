/*
 * Shows one chapter of a locally imported book at a time, split into sentence-sized paragraphs
 * that a ReaderPageController lays out as pages across two RecyclerViews inside a flip layout.
 * loadBook reads the book and its chapters from LocalBookDb and opens the saved position.
 * openChapter rebuilds the paragraphs and sourceSentences lists in step, because applyTranslations
 * matches translations to paragraphs by shared index. Translations arrive asynchronously from
 * SentenceTransNetMan, and loadGeneration is bumped for each chapter that opens with content so
 * that callbacks from an earlier chapter are dropped. Each page change writes progress to the
 * database, and the font, night and bilingual toggles are saved through ReaderPrefs.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.BookParagraphAdapter.Para;
import com.zenmeria.erguo.db.LocalBookDb.Book;
import com.zenmeria.erguo.db.LocalBookDb.Chapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalBookReaderActivity extends AppCompatActivity {

    /**
     * launch refuses ids <= 0, but onCreate still falls back to 0 when the extra is absent.
     */
    public static final String EXTRA_BOOK_ID = "bookId";

    /**
     * Light and dark page backgrounds, chosen by the night flag for the root view, status bar and
     * flip page.
     */
    public static final int LIGHT_BG_COLOR = 0xFFFBF8F2;
    public static final int DARK_BG_COLOR = 0xFF17150F;

    public long bookId;
    public Book book;
    /**
     * Replaced by the database list in loadBook; many methods return early when it is empty.
     */
    public List<Chapter> chapters = new ArrayList<Chapter>();
    /**
     * Zero-based; the header, catalog and seek labels show it plus one.
     */
    public int chapterIndex = 0;

    /**
     * Holds the same Para instances that are passed to setParagraphs, so writing para.translation
     * here changes what the controller's adapters display after a refresh or relayout.
     */
    public final List<Para> paragraphs = new ArrayList<Para>();
    /**
     * Normalized hash of each sentence at the same index as paragraphs; used as the lookup key
     * into translation maps.
     */
    public final List<String> sourceSentences = new ArrayList<String>();
    // 每次打开章节递增，用于丢弃过期的译文回调
    public int loadGeneration = 0;

    public View rootView;
    public RecyclerView paragraphList;
    public RecyclerView paragraphListB;
    public TextView headerView;
    public TextView emptyView;
    public BookParagraphAdapter paragraphAdapter;
    public BookParagraphAdapter paragraphAdapterB;

    public PageFlipLayout flipLayout;
    public TextView pageView;
    public TextView chapterView;
    public View topBar;
    public View toolBar;
    public View progressBox;
    public TextView clockView;
    public SeekBar progressBar;
    public ImageView bilingualButton;
    /**
     * True while the user drags the progress bar, so updateProgressBar does not move the thumb
     * under their finger.
     */
    public boolean seeking;

    public ReaderPageController pageController;

    public static void launch(Context context, long bookId) {
        if (context == null || bookId <= 0) return;
        Intent intent = new Intent(context, LocalBookReaderActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_reader);

        // Falls back to 0 when there is no intent or extra.
        bookId = getIntent() != null ? getIntent().getLongExtra(EXTRA_BOOK_ID, 0) : 0;

        rootView = findViewById(R.id.lr_root);
        paragraphList = findViewById(R.id.lr_paragraphs);
        headerView = findViewById(R.id.lr_header);
        emptyView = findViewById(R.id.lr_empty);
        // Provisional light color; it is overwritten below once the saved night preference is
        // read.
        StatusBarHelper.applyStatusBarColor(this, LIGHT_BG_COLOR);

        findViewById(R.id.lr_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        findViewById(R.id.lr_catalog).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { showCatalog(); }
        });
        findViewById(R.id.lr_prev).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { retreatPage(); }
        });
        findViewById(R.id.lr_next).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { advancePage(); }
        });
        bilingualButton = findViewById(R.id.lr_bilingual);
        bilingualButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The bilingual toggle flips visibility, saves the new state and dims the icon to
                // 0.45 when it is off; turning it on also starts a fetch, since the chapter may
                // not have translations loaded yet.
                if (pageController == null) return;
                boolean shown = pageController.isTranslationVisible();
                pageController.setTranslationVisible(!shown);
                ReaderPrefs.setBilingual(LocalBookReaderActivity.this, !shown);
                bilingualButton.setAlpha(!shown ? 1f : 0.45f);
                showToast(!shown ? "显示译文" : "只看英文");
                if (!shown) translateChapter();
            }
        });
        findViewById(R.id.lr_more).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { showFlipModeDialog(); }
        });
        findViewById(R.id.lr_font).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (paragraphAdapter == null || pageController == null) return;
                // 轮换字号：每次加 2，超过 21 回到 13
                float cur = paragraphAdapter.getTextSize();
                float next = cur + 2;
                // The size rises 13, 15, 17, 19, 21, then 23 exceeds 21 and wraps to 13; a size
                // outside that sequence such as 16 steps to 18, 20, then 22 wraps to 13.
                if (next > 21) next = 13;
                ReaderPrefs.setTextSize(LocalBookReaderActivity.this, next);
                pageController.setTextSize(next);
                showToast("字号 " + (int) next);
            }
        });
        findViewById(R.id.lr_night).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { applyNightMode(); }
        });

        // Both adapters must exist before bind, which receives them together with their lists.
        paragraphAdapter = createAdapter();
        paragraphAdapterB = createAdapter();
        paragraphListB = findViewById(R.id.lr_paragraphs_b);
        flipLayout = findViewById(R.id.lr_flip);
        pageView = findViewById(R.id.lr_page);
        chapterView = findViewById(R.id.lr_chapter);
        topBar = findViewById(R.id.lr_topbar);
        toolBar = findViewById(R.id.lr_toolbar);
        progressBox = findViewById(R.id.lr_progress_box);
        clockView = findViewById(R.id.lr_clock);
        progressBar = findViewById(R.id.lr_progress);
        // Must run after progressBar and the chapter views are found, because bindListeners
        // returns early when progressBar is null.
        bindListeners();

        // The night preference is read before binding so the flip page already has the right
        // color.
        boolean night = ReaderPrefs.isNightMode(this);
        rootView.setBackgroundColor(night ? DARK_BG_COLOR : LIGHT_BG_COLOR);
        StatusBarHelper.applyStatusBarColor(this, night ? DARK_BG_COLOR : LIGHT_BG_COLOR);

        flipLayout.setPageColor(night ? DARK_BG_COLOR : LIGHT_BG_COLOR);
        pageController = new ReaderPageController(this);
        pageController.bind(flipLayout, paragraphList, paragraphAdapter,
                paragraphListB, paragraphAdapterB, new ReaderPageController.Callback() {
                    @Override public void onWordLookup(String word) {
                        // Failures in the dictionary lookup are swallowed so that a long-press
                        // cannot crash the reader.
                        try { DictSheetHelper.lookupWord(LocalBookReaderActivity.this, word); }
                        catch (Throwable th) { /* 忽略 */ }
                    }
                    // At the forward edge it opens the next chapter at its start; at the backward
                    // edge it opens the previous chapter at Integer.MAX_VALUE, which openChapter
                    // clamps to the last paragraph so reading continues from that chapter's end.
                    // It returns false at either end of the book.
                    @Override public boolean onEdgeFlip(boolean forward) {
                        if (forward) {
                            if (chapterIndex + 1 < chapters.size()) {
                                openChapter(chapterIndex + 1, 0);
                                return true;
                            }
                            showToast("已经读完了");
                            return false;
                        } else {
                            if (chapterIndex - 1 >= 0) {
                                openChapter(chapterIndex - 1, Integer.MAX_VALUE);
                                return true;
                            }
                            showToast("已经是开头了");
                            return false;
                        }
                    }

                    @Override
                    public void onPageChanged(int page, int total, int paragraphIndex) {
                        // The counter is hidden for single-page chapters; page 0 of 5 shows "1/5".
                        pageView.setText(total > 1 ? (page + 1) + "/" + total : "");
                        updateClock();
                        updateProgressBar();
                        // Saves the chapter and paragraph index on every page change.
                        com.zenmeria.erguo.db.LocalBookDb.getInstance(LocalBookReaderActivity.this)
                                .updateProgress(bookId, chapterIndex, paragraphIndex);
                    }

                    @Override
                    public void onChromeToggle() {
                        animateBars();
                    }
        });
        // These are applied after bind and before loadBook, so the first setParagraphs call
        // already uses the saved size, mode and bilingual state.
        pageController.setNightMode(night);
        pageController.setTextSize(ReaderPrefs.getTextSize(this, 15f));
        pageController.setTranslationVisible(ReaderPrefs.isBilingual(this));
        if (bilingualButton != null) {
            bilingualButton.setAlpha(pageController.isTranslationVisible() ? 1f : 0.45f);
        }

        loadBook();
    }

    private BookParagraphAdapter createAdapter() {
        BookParagraphAdapter adapter = new BookParagraphAdapter();
        return adapter;
    }

    /**
     * Each of the three failures leaves a message in the empty view and no chapter opened. The
     * saved position is clamped: readChapter 12 with 10 chapters becomes 9, and a negative
     * readOffset becomes 0.
     */
    private void loadBook() {
        book = com.zenmeria.erguo.db.LocalBookDb.getInstance(this).getBookById(bookId);
        if (book == null) {
            showEmptyMessage("这本书已经不在了");
            return;
        }
        if (!book.fileExists()) {
            showEmptyMessage("书籍文件已丢失，请重新导入");
            return;
        }
        chapters = com.zenmeria.erguo.db.LocalBookDb.getInstance(this).getChapters(bookId);
        if (chapters.isEmpty()) {
            showEmptyMessage("没有解析出章节");
            return;
        }
        int startChapter = Math.max(0, Math.min(book.readChapter, chapters.size() - 1));
        int startParagraph = Math.max(0, book.readOffset);
        chapterIndex = startChapter;
        openChapter(chapterIndex, startParagraph);
    }

    /**
     * Does nothing on an empty chapter list and shows a toast on an out-of-range index. It reads
     * the reflowed text, turns each sentence into a Para, hands them to the controller at the
     * clamped target paragraph, and then bumps loadGeneration before translateChapter runs, so
     * that only the new request's callbacks pass the generation check.
     */
    public final void openChapter(int index, int targetParagraph) {
        if (chapters.isEmpty()) return;
        if (index < 0) { showToast("已经是开头了"); return; }
        if (index >= chapters.size()) { showToast("已经读完了"); return; }
        chapterIndex = index;
        Chapter chapter = chapters.get(chapterIndex);
        String text = LocalBookImporter.readReflowedChapter(book, chapter);
        if (TextUtils.isEmpty(text)) {
            showEmptyMessage("这一章读不出内容");
            return;
        }
        // Hides any empty message left by a previous failure.
        showEmptyMessage(null);

        List<Para> chapterParas = new ArrayList<Para>();
        // Both lists are cleared and refilled together so their indices stay aligned; if the text
        // yields no sentences they are left empty and translateChapter does nothing.
        sourceSentences.clear();
        paragraphs.clear();
        List<SentenceSplitter.Sentence> sentences = SentenceSplitter.splitSentences(text);
        for (SentenceSplitter.Sentence sentence : sentences) {
            Para para = new Para();
            para.text = sentence.text;
            chapterParas.add(para);
            paragraphs.add(para);
            sourceSentences.add(SentenceSplitter.normalizedHash(sentence.text));
        }
        if (chapterParas.isEmpty()) {
            showEmptyMessage("这一章是空的");
            return;
        }

        String title = LocalBookImporter.chapterTitle(chapter);
        pageController.setChapterInfo(String.valueOf(chapterIndex + 1), title, book.name);
        if (chapterView != null) chapterView.setText(title);
        // The target is clamped to the last paragraph: Integer.MAX_VALUE with 40 paragraphs
        // becomes 39.
        pageController.setParagraphs(chapterParas,
                Math.min(targetParagraph, Math.max(0, chapterParas.size() - 1)));
        headerView.setText(book.name + " · " + (chapterIndex + 1) + "/" + chapters.size());
        loadGeneration++;
        if (pageController.isTranslationVisible()) {
            translateChapter();
        }
    }

    /**
     * Builds one label per chapter, falling back to "第 n 节" when a title is empty; the current
     * chapter is passed as the selected item, and a choice opens at paragraph 0.
     */
    private void showCatalog() {
        if (chapters.isEmpty()) return;
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < chapters.size(); i++) {
            String title = LocalBookImporter.chapterTitle(chapters.get(i));
            labels.add((i + 1) + ". " + (TextUtils.isEmpty(title) ? "第 " + (i + 1) + " 节" : title));
        }
        AppDialog.createListDialog(this, "目录（共 " + chapters.size() + " 章）", labels, chapterIndex,
                new AppDialog.OnItem() {
                    @Override public void onItemClick(int position, String item) {
                        openChapter(position, 0);
                    }
                }).show();
    }

    /**
     * Inside a chapter it asks the controller to flip forward and ignores the returned boolean;
     * only on the last page does it open the next chapter at its start.
     */
    public final void advancePage() {
        if (pageController != null && !pageController.isLastPage()) {
            pageController.canFlipForward();
            return;
        }
        if (chapterIndex + 1 < chapters.size()) {
            openChapter(chapterIndex + 1, 0);
        } else {
            showToast("已经是最后一章");
        }
    }

    /**
     * Mirror of advancePage: on the first page it opens the previous chapter at its last
     * paragraph.
     */
    public final void retreatPage() {
        if (pageController != null && !pageController.isFirstPage()) {
            pageController.canFlipBackward();
            return;
        }
        if (chapterIndex - 1 >= 0) {
            openChapter(chapterIndex - 1, Integer.MAX_VALUE);
        } else {
            showToast("已经是第一章");
        }
    }

    public final boolean areBarsVisible() {
        return toolBar != null && toolBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility of toolBar decides the direction for all three bars. Showing refreshes the
     * progress bar first, and any running fade is cancelled before a new one starts, so a quick
     * second tap reverses the first.
     */
    public final void animateBars() {
        if (topBar == null || toolBar == null) return;
        boolean show = toolBar.getVisibility() != View.VISIBLE;
        if (show) updateProgressBar();
        View[] bars = {topBar, toolBar, progressBox};
        for (final View bar : bars) {
            bar.animate().cancel();
            if (show) {
                bar.setAlpha(0f);
                bar.setVisibility(View.VISIBLE);
                bar.animate().alpha(1f).setDuration(160).start();
            } else {
                // Bars fade out and only then become GONE, so they stop taking touches after the
                // animation.
                bar.animate().alpha(0f).setDuration(160)
                        .withEndAction(new Runnable() {
                            @Override public void run() { bar.setVisibility(View.GONE); }
                        }).start();
            }
        }
    }

    /**
     * The current state is read from the adapter, not from prefs, then inverted and pushed to the
     * controller, backgrounds, status bar and prefs.
     */
    public final void applyNightMode() {
        if (paragraphAdapter == null) return;
        boolean night = paragraphAdapter.isNightMode();
        boolean newNight = !night;
        pageController.setNightMode(newNight);
        int pageColor = newNight ? DARK_BG_COLOR : LIGHT_BG_COLOR;
        rootView.setBackgroundColor(pageColor);
        if (flipLayout != null) flipLayout.setPageColor(pageColor);
        ReaderPrefs.setNightMode(this, newNight);
        StatusBarHelper.applyStatusBarColor(this, pageColor);
    }

    /**
     * Reads and splits the next chapter on a background thread, then asks on the UI thread for
     * translations by hash and stores any results in the database. Failures are silent. It is
     * called after each successful translateChapter callback and does nothing on the last chapter.
     */
    public final void prefetchNextChapter() {
        if (chapterIndex + 1 >= chapters.size()) return;
        final Chapter next = chapters.get(chapterIndex + 1);
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    String text = LocalBookImporter.readReflowedChapter(book, next);
                    if (TextUtils.isEmpty(text)) return;
                    final List<String> sentences = SentenceSplitter.sentenceTexts(text);
                    if (sentences.isEmpty()) return;
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // Skips the request if the activity is closing by the time the text is
                            // ready.
                            if (isFinishing()) return;
                            SentenceTransNetMan.getInstance().fetchTranslationsByHash(
                                    LocalBookReaderActivity.this,
                                    sentences,
                                    new SentenceTransNetMan.TransCallback() {
                                        @Override public void onSuccess(Map<String, String> trans, boolean allDone) {
                                            if (trans != null && !trans.isEmpty()) {
                                                com.zenmeria.erguo.db.LocalBookDb.getInstance(getApplicationContext())
                                                        .saveTranslations(trans);
                                            }
                                        }
                                        @Override public void onFailure(String toastText) { /* 静默 */ }
                                    });
                        }
                    });
                } catch (Throwable ignored) { }
            }
        }).start();
    }

    /**
     * Snapshots loadGeneration so that results arriving after another chapter opens are discarded.
     */
    public final void translateChapter() {
        if (paragraphs.isEmpty() || sourceSentences.isEmpty()) return;
        final int generation = loadGeneration;
        List<String> source = new ArrayList<String>();
        for (Para para : paragraphs) {
            if (para != null) source.add(para.text);
        }
        SentenceTransNetMan.getInstance().translate(this, source,
                new SentenceTransNetMan.TransCallback() {
                    @Override public void onSuccess(Map<String, String> trans, boolean allDone) {
                        if (generation != loadGeneration || isFinishing()) return;
                        applyTranslations(trans);
                        // Partial results are still applied; the toast only notes that some
                        // sentences are missing.
                        if (!allDone) {
                            showToast("部分句子暂时没翻出来");
                        }
                        prefetchNextChapter();
                    }
                    @Override public void onFailure(String message) {
                        if (generation != loadGeneration || isFinishing()) return;
                        showToast("译文加载失败");
                    }
        });
    }

    /**
     * Matches by index: paragraph i takes trans.get(sourceSentences.get(i)). For example, if the
     * third sentence hashes to h and trans maps h to a translation, that text becomes the third
     * Para's translation. Empty or unchanged values are skipped, and nothing is redrawn unless at
     * least one paragraph changed.
     */
    public final void applyTranslations(Map<String, String> trans) {
        if (trans == null || trans.isEmpty()) return;
        // Bounded by both lists so a size mismatch cannot index past either.
        int n = Math.min(paragraphs.size(), sourceSentences.size());
        boolean changed = false;
        for (int i = 0; i < n; i++) {
            Para para = paragraphs.get(i);
            if (para == null) continue;
            String key = sourceSentences.get(i);
            String translated = trans.get(key);
            if (translated != null && translated.length() > 0
                    && !translated.equals(para.translation)) {
                para.translation = translated;
                changed = true;
            }
        }
        // Visible translations change paragraph heights, so the pages are rebuilt around the
        // current position; hidden ones only need the adapters refreshed.
        if (changed && pageController != null) {
            if (pageController.isTranslationVisible()) {
                // 重新分页以容纳译文
                pageController.layoutPages(pageController.resolveCurrentPosition());
            } else {
                pageController.refreshAdapters();
            }
        }
    }

    public final void bindListeners() {
        if (progressBar == null) return;
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || chapters.isEmpty()) return;
                // Dragging only previews the chapter: with 10 chapters, progress 537 gives 5370 /
                // 1000 = 5, the sixth chapter; progress 1000 gives 10, clamped to 9.
                int index = Math.min(chapters.size() - 1,
                        progress * chapters.size() / 1000);
                if (chapterView != null) {
                    chapterView.setText(LocalBookImporter.chapterTitle(chapters.get(index)));
                }
                if (pageView != null) {
                    pageView.setText((index + 1) + "/" + chapters.size() + " 章");
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { seeking = true; }
            // The chapter opens only when the drag ends, at paragraph 0, using the same mapping as
            // the preview.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                if (chapters.isEmpty()) return;
                int index = Math.min(chapters.size() - 1,
                        seekBar.getProgress() * chapters.size() / 1000);
                openChapter(index, 0);
            }
        });
        // Unlike retreatPage, these buttons open the neighbouring chapter at its start.
        findViewById(R.id.lr_prev_chapter).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (chapterIndex > 0) openChapter(chapterIndex - 1, 0);
                else showToast("已经是第一章");
            }
        });
        findViewById(R.id.lr_next_chapter).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (chapterIndex + 1 < chapters.size()) openChapter(chapterIndex + 1, 0);
                else showToast("已经读完了");
            }
        });
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * intent without keeping a receiver. The level is scaled to a percentage: raw 45 of scale 50
     * gives 90, shown as "HH:mm  90%". When the level is unknown only the time is shown.
     */
    public final void updateClock() {
        if (clockView == null) return;
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        int level = -1;
        try {
            Intent battery = registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int rawLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (rawLevel >= 0 && scale > 0) level = rawLevel * 100 / scale;
            }
        } catch (Throwable ignored) { }
        clockView.setText(level >= 0 ? time + "  " + level + "%" : time);
    }

    /**
     * Places the thumb at the middle of the current chapter's share: chapter index 2 of 10 gives
     * 2.5 × 1000 / 10 = 250. It is skipped while the user is dragging.
     */
    public final void updateProgressBar() {
        if (progressBar == null || chapters.isEmpty() || seeking) return;
        int progress = (int) ((chapterIndex + 0.5f) * 1000f / chapters.size());
        progressBar.setProgress(progress);
    }

    /**
     * Back first hides visible bars and only leaves the reader when they are already hidden.
     */
    @Override public void onBackPressed() {
        if (areBarsVisible()) {
            animateBars();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Highlights the controller's current mode, or 0 without a controller, and passes the chosen
     * position to setReadMode.
     */
    private void showFlipModeDialog() {
        String[] modes = ReaderPrefs.getFlipModeNames();
        List<String> items = new ArrayList<String>();
        for (String mode : modes) items.add(mode);
        int current = pageController != null ? pageController.getMode() : 0;
        AppDialog.createListDialog(this, "翻页方式", items, current, new AppDialog.OnItem() {
            @Override public void onItemClick(int position, String item) {
                if (pageController != null) pageController.setReadMode(position);
                showToast(item);
            }
        }).show();
    }

    /**
     * Empty or null messages are ignored.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or empty message hides the view; anything else shows it with that text.
     */
    private void showEmptyMessage(String message) {
        if (emptyView == null) return;
        if (TextUtils.isEmpty(message)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
        }
    }
}
