/*
 * Runs a full-screen chapter reader whose paging, bilingual text, font size and night mode are
 * delegated to a ReaderPageController, with optional ExoPlayer audio that highlights the paragraph
 * being read. onCreate binds views, builds the controller, then loads the chapter; renderChapter
 * feeds parsed paragraphs to the controller. While audio plays, a 120 ms main-thread loop reads
 * the player position, handles looping, moves the highlight and updates the seek bar. Chapter
 * changes go through switchChapter, which releases the player so the next chapter builds one for
 * its own audio URL. The chapter list for neighbour flips is fetched on first need and kept.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.expose.BookChapter;
import com.zenmeria.erguo.expose.BookDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 绘本阅读器（沉浸式）：翻页阅读，单击英文词查词，双语切换，音频逐段高亮
 */
public class BookReaderActivity extends AppCompatActivity {
    /**
     * Intent extra keys read in onCreate. Only the chapter id drives loading. The book title only
     * fills the header, and the chapter title is written by startReader but not read here.
     */
    public static final String EXTRA_CHAPTER_ID = "chapterId";
    public static final String EXTRA_BOOK_TITLE = "bookTitle";
    public static final String EXTRA_CHAPTER_TITLE = "chapterTitle";

    /**
     * The page background colour is set on this view when night mode is toggled.
     */
    public View rootView;
    public TextView headerText;
    public PageFlipLayout flipLayout;
    /**
     * Both adapters are handed to the page controller. mainAdapter is also the source of truth for
     * text size, night mode and the selected paragraph.
     */
    public BookParagraphAdapter mainAdapter;
    public BookParagraphAdapter secondaryAdapter;
    /** 阅读控制器：分页、双语、字号、夜间、翻页方式 */
    public ReaderPageController pageController;
    public TextView pageIndicator;
    public TextView chapterNameView;
    public TextView emptyText;
    public View skeletonView;
    public ImageView bilingualButton;
    /**
     * The chapter now shown. It is null until the first load succeeds, and most handlers return
     * early while it is null.
     */
    public BookChapter currentChapter;

    // ===== 音频播放：逐段高亮/跳转 + 循环 + 倍速 =====
    public View playerPanel;
    /**
     * Text of the paragraph the audio is on, updated whenever the highlight moves.
     */
    public TextView sentenceText;
    public TextView timeText;
    public TextView playText;
    public TextView loopText;
    public TextView speedText;
    /**
     * Progress is kept in thousandths of the track duration. It is written by
     * refreshPlaybackProgress and read back in onProgressChanged.
     */
    public SeekBar progressSeekBar;
    /**
     * Created lazily by ensurePlayerReady for the current chapter's audio URL. It is released and
     * nulled on chapter switch and on destroy.
     */
    public ExoPlayer player;
    /**
     * Cycled 0 → 1 → 2 → 0 by the loop button and reset to 0 on every chapter switch.
     */
    public int loopMode = 0; // 0 关 / 1 单句 / 2 整章
    /**
     * The speed button steps through these in order: 1x, 1.25x, 1.5x, 0.75x, then back to 1x.
     */
    public static final float[] PLAYBACK_SPEEDS = new float[]{1f, 1.25f, 1.5f, 0.75f};
    /**
     * This index into PLAYBACK_SPEEDS survives chapter switches, so a new player picks up the last
     * chosen speed.
     */
    public int speedIndex = 0;
    /**
     * True while the user drags the seek bar. It stops the progress loop from moving the thumb
     * under their finger.
     */
    public boolean seeking = false;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Self-reposting tick. startPlayback removes any pending copy before posting, so only one
     * chain runs. pausePlayback and onDestroy stop it.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            refreshPlaybackProgress();
            uiHandler.postDelayed(this, 120);
        }
    };

    /** 顶栏是否显示 */
    public boolean topBarShown = false;

    /** 当前高亮段落 */
    public int lastParagraphIndex = -1;

    /** 同书章节列表，用于上下章切换 */
    public List<BookChapter> chapterList;

    /** 翻到上一章需跳到末页 */
    public boolean scrollToEndPending;

    // 页面底色（日间/夜间）
    public static final int DAY_PAGE_COLOR = 0xFFFFFDF8;
    /**
     * Used for the root background, the flip layout page and the status bar whenever night mode is
     * on.
     */
    public static final int NIGHT_PAGE_COLOR = 0xFF1B1B1A;

    /**
     * Ignores calls with no context or an empty chapter id. Null titles become empty strings.
     */
    public static void startReader(Context context, String chapterId, String bookTitle, String chapterTitle) {
        if (context == null || chapterId == null || chapterId.length() == 0) return;
        Intent intent = new Intent(context, BookReaderActivity.class);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(EXTRA_BOOK_TITLE, bookTitle == null ? "" : bookTitle);
        intent.putExtra(EXTRA_CHAPTER_TITLE, chapterTitle == null ? "" : chapterTitle);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reader);
        StatusBarHelper.applyStatusBarColor(this, DAY_PAGE_COLOR);
        // Both extras may come back null if absent. The id is passed as-is to loadChapter.
        String chapterId = getIntent() == null ? "" : getIntent().getStringExtra(EXTRA_CHAPTER_ID);
        String bookTitle = getIntent() == null ? "" : getIntent().getStringExtra(EXTRA_BOOK_TITLE);
        // Views must be bound before the header text is set. The controller must exist before
        // loadChapter, because renderChapter and the paging callbacks use it.
        bindViews();
        headerText.setText(bookTitle);
        initPageController();
        loadChapter(chapterId);
    }

    /**
     * Finds the chrome and player views, then wires every bottom-bar button. Several handlers read
     * mainAdapter or pageController, which initPageController creates right after this in
     * onCreate.
     */
    private void bindViews() {
        rootView = findViewById(R.id.reader_root);
        skeletonView = findViewById(R.id.reader_skeleton);
        toolbarView = findViewById(R.id.reader_toolbar);
        headerText = findViewById(R.id.reader_header);
        emptyText = findViewById(R.id.reader_empty);
        bilingualButton = findViewById(R.id.reader_bilingual);
        audioButton = findViewById(R.id.reader_audio);
        playerPanel = findViewById(R.id.reader_player);
        sentenceText = findViewById(R.id.rp_sentence);
        timeText = findViewById(R.id.rp_time);
        loopText = findViewById(R.id.rp_loop);
        speedText = findViewById(R.id.rp_speed);
        playText = findViewById(R.id.rp_play);
        progressSeekBar = findViewById(R.id.rp_seek);
        // Runs after the player panel views are found, since it attaches listeners to them.
        bindPlayerControls();

        findViewById(R.id.reader_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        // 底栏功能
        bilingualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's alpha reflects the new state. Hiding the translation dims it to
                // 0.45, and showing it restores full opacity.
                boolean showing = pageController.isTranslationVisible();
                pageController.setTranslationVisible(!showing);
                bilingualButton.setAlpha(showing ? 0.45f : 1f);
                showToast(showing ? "只看英文" : "显示译文");
            }
        });
        findViewById(R.id.reader_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 循环切换字号（接入阅读偏好持久化）
                float cur = mainAdapter.getTextSize();
                // Steps up by 2 and wraps once the result would exceed 21. Starting from 15 this
                // gives 17, 19, 21, then 13. The size is saved before it is applied to the
                // controller.
                float next = cur + 2f > 21 ? 13f : cur + 2f;
                ReaderPrefs.setTextSize(BookReaderActivity.this, next);
                pageController.setTextSize(next);
                showToast("字号 " + (int) next);
            }
        });
        findViewById(R.id.reader_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old night state is read once. The controller, the root background, the flip
                // page and the status bar are then all set to its opposite.
                boolean night = mainAdapter.isNightMode();
                pageController.setNightMode(!night);
                rootView.setBackgroundColor(night ? DAY_PAGE_COLOR : NIGHT_PAGE_COLOR);
                if (flipLayout != null) {
                    flipLayout.setPageColor(night ? DAY_PAGE_COLOR : NIGHT_PAGE_COLOR);
                }
                // 状态栏跟随主题
                StatusBarHelper.applyStatusBarColor(BookReaderActivity.this, night ? DAY_PAGE_COLOR : NIGHT_PAGE_COLOR);
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { toggleAudio(); }
        });
        findViewById(R.id.reader_catalog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { showChapterCatalog(); }
        });
        findViewById(R.id.reader_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { showFlipModeDialog(); }
        });
    }

    public final void showFlipModeDialog() {
        String[] names = ReaderPrefs.getFlipModeNames();
        List<String> items = new ArrayList<>();
        for (String n : names) items.add(n);
        // The current mode is preselected, or 0 if no controller exists. The chosen list position
        // is passed straight to setReadMode as the mode number.
        AppDialog.createListDialog(this, "翻页方式", items, pageController != null ? pageController.getMode() : 0, new AppDialog.OnItem() {
            @Override
            public void onItemClick(int position, String item) {
                if (pageController != null) pageController.setReadMode(position);
                showToast(item);
            }
        }).show();
    }

    public final BookParagraphAdapter createParagraphAdapter() {
        return new BookParagraphAdapter();
    }

    /**
     * Both RecyclerViews get their own adapter. The controller receives both plus the flip layout,
     * and calls back for word lookups, edge flips, page changes and chrome taps.
     */
    public final void initPageController() {
        RecyclerView primary = findViewById(R.id.reader_paragraphs);
        RecyclerView secondary = findViewById(R.id.reader_paragraphs_b);
        flipLayout = findViewById(R.id.reader_flip);
        pageIndicator = findViewById(R.id.reader_page);
        chapterNameView = findViewById(R.id.reader_chapter_name);
        mainAdapter = createParagraphAdapter();
        secondaryAdapter = createParagraphAdapter();
        pageController = new ReaderPageController(this);
        pageController.bind(flipLayout, primary, mainAdapter, secondary, secondaryAdapter,
                new ReaderPageController.Callback() {
                    @Override
                    public void onWordLookup(String word) {
                        DictSheetHelper.lookupWord(BookReaderActivity.this, word);
                    }

                    @Override
                    public boolean onEdgeFlip(boolean next) {
                        // 首/末页继续翻时切换到相邻章节
                        return loadChapterListIfNeeded(next);
                    }

                    @Override
                    public void onPageChanged(int page, int total, int paragraphIndex) {
                        if (pageIndicator != null) {
                            // Pages are shown 1-based, so page 1 of 10 reads "2/10". A single-page
                            // chapter shows nothing.
                            pageIndicator.setText(total > 1 ? (page + 1) + "/" + total : "");
                        }
                        // 翻到本章末页时上报学习记录
                        if (total > 0 && page >= total - 1 && currentChapter != null) {
                            // Fires each time the last page is reached. Any exception is swallowed
                            // so reporting cannot break paging.
                            try {
                                StudyPlanReporter.markReported("book", currentChapter.bookId);
                            } catch (Throwable ignore) {
                            }
                        }
                    }

                    @Override
                    public void onChromeToggle() {
                        toggleTopBar();
                    }
                });
        // The initial page colour follows the adapter's night flag. The saved text size falls back
        // to 15 when none is stored.
        flipLayout.setPageColor(mainAdapter.isNightMode() ? NIGHT_PAGE_COLOR : DAY_PAGE_COLOR);
        // 读取持久化字号
        pageController.setTextSize(ReaderPrefs.getTextSize(this, 15f));
    }

    private void loadChapter(String chapterId) {
        // The skeleton is hidden on both success and failure. Only success replaces
        // currentChapter, so on failure the previous chapter object stays.
        BookNetMan.getInstance().loadChapter(chapterId, new BookNetMan.ChapterCallback() {
            @Override
            public void onSuccess(BookChapter chapter) {
                hideSkeleton();
                currentChapter = chapter;
                renderChapter();
            }

            @Override
            public void onFail(String message) {
                hideSkeleton();
                showEmptyState("加载失败，请稍后重试");
            }
        });
    }

    private void hideSkeleton() {
        if (skeletonView != null) {
            skeletonView.setVisibility(View.GONE);
        }
    }

    private void renderChapter() {
        if (currentChapter == null) {
            return;
        }
        // idx is zero-based, so idx 2 shows as "CHAPTER 3" and "3. <title>".
        pageController.setChapterInfo("CHAPTER " + (currentChapter.idx + 1), currentChapter.getDisplayTitle(), currentChapter.cnTitle);
        if (chapterNameView != null) {
            chapterNameView.setText((currentChapter.idx + 1) + ". " + currentChapter.getDisplayTitle());
        }
        // All four content forms go to the parser, and whatever paragraphs it builds are rendered.
        // An empty result shows the no-content message instead.
        List<BookParagraphAdapter.Para> paras = BookContentParser.buildParagraphs(
                currentChapter.richContent, currentChapter.biContent,
                currentChapter.enContent, currentChapter.chContent);
        if (paras.isEmpty()) {
            showEmptyState("这一章暂无正文");
        } else {
            showEmptyState(null);
            pageController.setParagraphs(paras, 0);
            // Set when flipping back from the next chapter. The jump to the last page is posted so
            // it runs after setParagraphs has opened the chapter at paragraph 0.
            if (scrollToEndPending) {
                scrollToEndPending = false;
                pageIndicator.post(new Runnable() {
                    @Override
                    public void run() {
                        pageController.showLastPage();
                    }
                });
            }
        }
        // 有音频时显示音频入口
        audioButton.setVisibility(currentChapter.hasPlayableAudio() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty message hides the empty-state text, and anything else shows it.
     */
    public final void showEmptyState(String message) {
        if (emptyText == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(message);
        }
    }

    /**
     * Empty messages are dropped silently.
     */
    private void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    // ===== 音频播放：逐段高亮/跳转 + 循环 + 倍速 =====

    public ImageView audioButton;

    /** 打开/收起音频播放面板 */
    public final void toggleAudio() {
        // Checks only that an audio URL exists. The button itself was shown or hidden by
        // hasPlayableAudio in renderChapter.
        if (currentChapter == null || TextUtils.isEmpty(currentChapter.audioUrl)) {
            Toast.makeText(this, "这一章没有音频", Toast.LENGTH_SHORT).show();
            return;
        }
        // 已打开则收起并停止；否则展开并播放
        if (playerPanel != null && playerPanel.getVisibility() == View.VISIBLE) {
            // Closing keeps the player alive but paused with the highlight cleared, so reopening
            // reuses it without reloading.
            resetPlayback();
            playerPanel.setVisibility(View.GONE);
            audioButton.setAlpha(0.45f);
            return;
        }
        if (!ensurePlayerReady()) return;
        if (playerPanel != null) playerPanel.setVisibility(View.VISIBLE);
        audioButton.setAlpha(1f);
        startPlayback();
    }

    /**
     * Returns true straight away when a player already exists. Otherwise it builds and prepares
     * one for the current chapter's URL and applies the chosen speed. Any exception during setup
     * shows a toast and reports false.
     */
    public final boolean ensurePlayerReady() {
        if (player != null) return true;
        try {
            player = new ExoPlayer.Builder(this).build();
            player.setMediaItem(MediaItem.fromUri(currentChapter.audioUrl));
            player.prepare();
            applyPlaybackSpeed();
            return true;
        } catch (Exception e) {
            showToast("音频加载失败");
            return false;
        }
    }

    public final void startPlayback() {
        if (!ensurePlayerReady()) return;
        // After the track has ended, play alone would not restart it, so it rewinds to 0 first.
        if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) player.seekTo(0);
        player.play();
        if (playText != null) playText.setText("暂停");
        // Removing before posting keeps exactly one progress loop, even when play is pressed
        // repeatedly.
        uiHandler.removeCallbacks(progressUpdater);
        uiHandler.post(progressUpdater);
    }

    public final void pausePlayback() {
        if (player != null) player.pause();
        if (playText != null) playText.setText("播放");
        uiHandler.removeCallbacks(progressUpdater);
    }

    public final void resetPlayback() {
        pausePlayback();
        lastParagraphIndex = -1;
        // Passing -1 clears the highlighted paragraph in the controller.
        if (pageController != null) pageController.selectParagraph(-1);
    }

    /** 绑定播放面板控件：播放/暂停、上下句、循环、倍速、进度 */
    public final void bindPlayerControls() {
        // Returns early without wiring anything if the play control is absent from the layout. The
        // other player controls are assumed present once it exists.
        if (playText == null) return;
        playText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) pausePlayback();
                else startPlayback();
            }
        });
        View prev = findViewById(R.id.rp_prev);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { seekParagraphBy(-1); }
        });
        View next = findViewById(R.id.rp_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { seekParagraphBy(1); }
        });
        loopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles off → single sentence → whole chapter. The label turns green while any
                // loop is active.
                loopMode = (loopMode + 1) % 3;
                loopText.setText(loopMode == 0 ? "循环 关" : (loopMode == 1 ? "单句循环" : "整章循环"));
                loopText.setTextColor(loopMode == 0 ? 0xFF6D7A74 : 0xFF1D9E75);
            }
        });
        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedIndex = (speedIndex + 1) % PLAYBACK_SPEEDS.length;
                applyPlaybackSpeed();
                speedText.setText(PLAYBACK_SPEEDS[speedIndex] + "x");
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                if (fromUser && player != null && player.getDuration() > 0) {
                    // Maps the 0–1000 progress to milliseconds. At progress 250 on a 200000 ms
                    // track it seeks to 50000 ms. Only user drags seek, so programmatic updates
                    // don't loop back.
                    long ms = player.getDuration() * progress / 1000;
                    player.seekTo(ms);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar s) { seeking = true; }

            @Override public void onStopTrackingTouch(SeekBar s) { seeking = false; }
        });
    }

    public final void applyPlaybackSpeed() {
        if (player == null) return;
        try {
            // Failures to set speed are ignored, which leaves the previous rate.
            player.setPlaybackParameters(new PlaybackParameters(PLAYBACK_SPEEDS[speedIndex]));
        } catch (Throwable ignore) {
        }
    }

    public final void seekParagraphBy(int delta) {
        if (player == null || mainAdapter == null) return;
        // Starts from the highlighted paragraph, or from the one containing the current position
        // when none is highlighted.
        int cur = lastParagraphIndex >= 0 ? lastParagraphIndex : findParagraphIndex(player.getCurrentPosition());
        int count = pageController == null ? 0 : pageController.getParagraphs().size();
        int target = cur + delta;
        // Walks in the delta direction past paragraphs without a start time. From 2 with delta +1,
        // an untimed 3 and a timed 4 land on 4. Running off either end shows the
        // first/last-sentence toast.
        while (target >= 0 && target < count) {
            BookParagraphAdapter.Para p = getParagraphAt(target);
            if (p != null && p.hasStartTime()) {
                player.seekTo(p.startTime);
                lastParagraphIndex = target;
                if (pageController != null) {
                    pageController.goToParagraph(target);
                    pageController.selectParagraph(target);
                }
                scrollToParagraph(target);
                if (sentenceText != null) sentenceText.setText(p.text);
                return;
            }
            target += delta;
        }
        showToast(delta > 0 ? "已经是最后一句" : "已经是第一句");
    }

    public final BookParagraphAdapter.Para getParagraphAt(int index) {
        // Safe for any index. Out-of-range or no controller yields null.
        List<BookParagraphAdapter.Para> paras = pageController == null ? null : pageController.getParagraphs();
        if (paras == null || index < 0 || index >= paras.size()) return null;
        return paras.get(index);
    }

    /** 根据当前播放毫秒找到所属段落（段内任意位置均算命中） */
    public final int findParagraphIndex(long ms) {
        // Returns -1 when there is no controller or paragraph list.
        List<BookParagraphAdapter.Para> paras = pageController == null ? null : pageController.getParagraphs();
        if (paras == null) return -1;
        int hit = -1;
        for (int i = 0; i < paras.size(); i++) {
            BookParagraphAdapter.Para p = paras.get(i);
            if (p == null || !p.hasStartTime()) continue;
            // This assumes timed paragraphs come in rising startTime order. It keeps the last one
            // already started and stops at the first that starts later. With starts 0, 4000 and
            // 9000, position 5000 hits the second. Untimed paragraphs are skipped, and it returns
            // -1 before the first start or with no paragraphs.
            if (ms >= p.startTime) hit = i;
            else break;
        }
        return hit;
    }

    public final void refreshPlaybackProgress() {
        if (player == null || mainAdapter == null) return;
        long ms = player.getCurrentPosition();
        long total = player.getDuration();

        // 单句循环：到段尾回起点
        if (loopMode == 1) {
            // Single-sentence loop follows the adapter's active paragraph. A zero endTime means no
            // end is known, so that paragraph is never looped. Returning right after the seek
            // skips this tick's highlight and progress update.
            BookParagraphAdapter.Para cur = mainAdapter.getParagraph(mainAdapter.getSelectedIndex());
            // Seeking back to the start makes this paragraph repeat until the loop mode changes.
            if (cur != null && cur.hasStartTime() && cur.endTime > 0 && ms >= cur.endTime) {
                player.seekTo(cur.startTime);
                return;
            }
        }
        // 整章循环
        if (loopMode == 2 && total > 0 && ms >= total - 200) {
            // Within the last 200 ms, the chapter loop rewinds and keeps playing instead of
            // letting playback end.
            player.seekTo(0);
            player.play();
            return;
        }

        // The highlight only moves when the playing paragraph changes. The controller page, list
        // scroll and sentence text then update together.
        int hit = findParagraphIndex(ms);
        if (hit >= 0 && hit != lastParagraphIndex) {
            lastParagraphIndex = hit;
            // 经控制器同步高亮段落
            if (pageController != null) {
                pageController.goToParagraph(hit);
                pageController.selectParagraph(hit);
            }
            scrollToParagraph(hit);
            BookParagraphAdapter.Para para = getParagraphAt(hit);
            if (sentenceText != null && para != null) sentenceText.setText(para.text);
        }
        if (!seeking && progressSeekBar != null && total > 0) {
            // Scaled to thousandths. 50000 ms of 200000 ms gives progress 250.
            progressSeekBar.setProgress((int) (ms * 1000 / total));
        }
        if (timeText != null && total > 0) {
            timeText.setText(formatTime(ms) + " / " + formatTime(total));
        }
        // Resets the button label when playback stops on its own, for example at the end of the
        // track.
        if (player != null && !player.isPlaying() && playText != null) playText.setText("播放");
    }

    /**
     * Negative times clamp to 0. 125000 ms gives "02:05". Minutes are not wrapped into hours, so
     * long tracks show more than two minute digits.
     */
    public static String formatTime(long ms) {
        if (ms < 0) ms = 0;
        long sec = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    public final void scrollToParagraph(int paragraphIndex) {
        // Scrolling applies only in mode 0. Other modes move by page through goToParagraph
        // instead.
        if (pageController != null && pageController.getMode() != 0) return; // 翻页版不滚动
        RecyclerView pv = findViewById(R.id.reader_paragraphs);
        if (pv == null) return;
        RecyclerView.LayoutManager glm = pv.getLayoutManager();
        if (!(glm instanceof LinearLayoutManager)) return;
        // The controller maps the chapter-wide index to a position local to the primary list.
        // Negative results mean it is not there.
        int mapped = pageController == null ? paragraphIndex : pageController.toLocalOffset(paragraphIndex);
        if (mapped < 0) return;
        // The adapter position is one past the local offset. The scroll puts it a third of the way
        // down the list.
        int adapterPos = mapped + 1;
        ((LinearLayoutManager) glm).scrollToPositionWithOffset(adapterPos, pv.getHeight() / 3);
    }

    /** 打开章节目录 */
    public final void showChapterCatalog() {
        // The catalog needs the book id. Picking the chapter already shown does nothing.
        if (currentChapter == null || TextUtils.isEmpty(currentChapter.bookId)) {
            showToast("拿不到书籍信息");
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        ChapterCatalogSheet.newInstance(fm, currentChapter.bookId, currentChapter.id,
                new ChapterCatalogSheet.Listener() {
                    @Override
                    public void onChapterSelected(BookChapter chapter) {
                        if (chapter == null || TextUtils.isEmpty(chapter.id)) {
                            return;
                        }
                        String currentId = currentChapter == null ? "" : currentChapter.id;
                        if (!chapter.id.equals(currentId)) {
                            switchChapter(chapter);
                        }
                    }
                });
    }

    /** 切换到其它章节：停止旧播放、复位 UI、重新加载 */
    public final void switchChapter(BookChapter chapter) {
        // 切章前先复位播放（释放旧音频，下一章重新加载新音频）
        resetPlayback();
        // Releasing and nulling the player forces ensurePlayerReady to build a new one for the
        // next chapter's audio URL.
        if (player != null) {
            player.release();
            player = null;
        }
        if (playerPanel != null) playerPanel.setVisibility(View.GONE);
        if (audioButton != null) {
            audioButton.setAlpha(0.45f);
            audioButton.setVisibility(View.GONE); // 等新章加载后按 hasPlayableAudio 决定
        }
        lastParagraphIndex = -1;
        if (pageController != null) pageController.selectParagraph(-1);
        // 循环模式按新章默认重置
        loopMode = 0;
        // Restores the loop label and grey colour to match loopMode 0.
        if (loopText != null) { loopText.setText("循环 关"); loopText.setTextColor(0xFF6D7A74); }
        // Speed, the cached chapterList and scrollToEndPending are kept across the switch.
        // renderChapter consumes the pending flag once the new chapter arrives.
        loadChapter(chapter.id);
    }

    /**
     * 取同书章节列表（必要时先加载书籍详情）后翻到相邻章。
     * 返回 true 表示已处理（加载中），调用方不弹"尽头"提示。
     */
    public final boolean loadChapterListIfNeeded(boolean next) {
        // Returns false only when the book is unknown. Otherwise it reports the flip as handled
        // even while the list is still loading.
        if (currentChapter == null || TextUtils.isEmpty(currentChapter.bookId)) return false;
        if (chapterList == null || chapterList.isEmpty()) {
            BookNetMan.getInstance().loadDetail(currentChapter.bookId, new BookNetMan.DetailCallback() {
                @Override public void onSuccess(BookDetail detail) {
                    // Results arriving after the activity is finishing are dropped. The loaded
                    // list is cached, so later edge flips skip the network call.
                    if (isFinishing() || detail == null) return;
                    chapterList = detail.chapters;
                    goToAdjacentChapter(next);
                }
                @Override public void onFail(String message) { showToast("拿不到章节列表"); }
            });
            return true;
        }
        goToAdjacentChapter(next);
        return true;
    }

    /** 基于 chapterList 直接定位当前章的相邻章并切换 */
    public final void goToAdjacentChapter(boolean next) {
        if (chapterList == null || currentChapter == null) return;
        // Locates the current chapter by id. If it is missing from the list, nothing happens.
        int i = -1;
        for (int j = 0; j < chapterList.size(); j++) {
            BookChapter item = chapterList.get(j);
            if (item != null && item.id != null && item.id.equals(currentChapter.id)) {
                i = j;
                break;
            }
        }
        if (i < 0) return;
        int target = next ? i + 1 : i - 1;
        if (target < 0) { showToast("已经是第一章"); return; }
        if (target >= chapterList.size()) { showToast("已经是最后一章"); return; }
        // Going backwards asks renderChapter to open the previous chapter on its last page, so
        // reading continues from the end.
        scrollToEndPending = !next;
        switchChapter(chapterList.get(target));
    }

    @Override
    public void onBackPressed() {
        // A visible top bar is hidden first. Only the next back press leaves the reader.
        if (topBarShown) {
            toggleTopBar();
            return;
        }
        super.onBackPressed();
    }

    /** 切换顶部工具栏与底栏同步显隐 */
    public final void toggleTopBar() {
        topBarShown = !topBarShown;
        View top = findViewById(R.id.reader_topbar);
        // The top bar and the bottom toolbar are faded in or out together over 180 ms.
        View bars[] = new View[]{top, toolbarView};
        for (final View bar : bars) {
            if (bar == null) continue;
            // Cancels any running fade, so an earlier hide cannot run its GONE end action after
            // the bar has been shown again.
            bar.animate().cancel();
            if (topBarShown) {
                bar.setAlpha(0f);
                bar.setVisibility(View.VISIBLE);
                bar.animate().alpha(1f).setDuration(180).start();
            } else {
                bar.animate().alpha(0f).setDuration(180).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        bar.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    }

    /**
     * Bound in bindViews and animated together with the top bar in toggleTopBar.
     */
    public View toolbarView;

    @Override
    public void onPause() {
        // Pausing also stops the progress loop while the reader is in the background. The player
        // itself is kept.
        super.onPause();
        // 切后台暂停播放
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress loop is stopped before the player is released, so no tick reads a released
        // player.
        uiHandler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
