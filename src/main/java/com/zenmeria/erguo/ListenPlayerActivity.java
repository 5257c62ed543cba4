/*
 * Plays one listening article's audio with ExoPlayer and keeps a two-page pager (a cover page and
 * a sentence list) in step with playback. Intent extras seed the article fields, loadArticle fills
 * any empty ones from the network, and parseSentences then builds the sentence list on a
 * background executor. A progress ticker on the main handler runs every 200 ms: it updates the
 * seek bar, moves the highlighted sentence, and loops the current sentence when loop mode is on.
 * Switching articles through the catalog sheet, loading favorites and loading content all rely on
 * counters (loadToken, favToken), so a callback that arrives late and belongs to an older request
 * is ignored. Learning-time sessions start, pause and end as playback starts, stops and reaches
 * its end.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.expose.ListenArticle;
import com.zenmeria.erguo.user.UserDataMan;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as the follow-read sheet's host and as the catalog sheet's listener, so either sheet can
 * drive playback and switch the article.
 */
public class ListenPlayerActivity extends AppCompatActivity implements ListenFollowReadSheet.Host, ListenCatalogSheet.Listener {

    /**
     * Intent keys shared by the launch helpers and onCreate. launchWithMenu always writes the
     * string values as non-null.
     */
    public static final String EXTRA_ARTICLE_ID = "articleId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MP3_PATH = "mp3Path";
    public static final String EXTRA_SUBTITLE_URL = "subtitleUrl";
    public static final String EXTRA_MENU_ID = "menuId";
    public static final String EXTRA_ALBUM_NAME = "albumName";
    public static final String EXTRA_IMG_URL = "imgUrl";
    public static final String EXTRA_DURATION = "duration";

    /**
     * The speed button cycles through this array in order. Index 0, normal speed, is what the
     * player starts at.
     */
    public static final float[] SPEEDS = new float[]{1.0f, 0.75f, 1.25f, 1.5f};
    /**
     * How often progressTicker reposts itself. It also bounds how late a sentence loop can jump
     * back.
     */
    public static final long PROGRESS_INTERVAL_MS = 200L;

    /**
     * Runs the ticker, the delayed pause after a sentence and the scroll-lock reset. onDestroy
     * removes everything still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on a single thread, so sentence-parsing tasks run one at a time in the order they were
     * submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Created in initPlayer and set back to null in onDestroy after release. Callers check for
     * null because of this.
     */
    public ExoPlayer player;

    // Views
    public TextView titleView, albumView, curTimeView, totalTimeView, speedView, loopView;
    public SeekBar seekBar;
    public ImageView playButton;
    public ImageView favButton;
    public ViewPager2 pager;
    public View dot0, dot1;
    public ImageView coverImage;
    public TextView coverTitle, coverSubtitle, coverCurEn, coverCurZh;
    public TextView tabBoth, tabEn, tabBlind;
    public TextView emptyView;
    public RecyclerView sentenceList;

    public ListenSentenceAdapter sentenceAdapter;
    public LinearLayoutManager layoutManager;

    // State
    public String articleId = "";
    public String title = "";
    public String mp3Path = "";
    public String subtitleUrl = "";
    public String menuId = "";
    public String albumName = "";
    public String content = "";
    public String imgUrl = "";
    public int duration = 0;
    public String learningSession = "";
    /**
     * Incremented each time a load starts, when the article changes and on destroy. A load
     * callback only proceeds while its captured value still matches.
     */
    public long loadToken = 0L;
    /**
     * Stops showCatalog from starting a second menu lookup while one is still in flight.
     */
    public boolean loadingCatalog = false;

    public boolean favorite = false;
    /**
     * True while a favorite check or toggle is in flight. The button is disabled for that time.
     */
    public boolean favPending = false;
    /**
     * Same role as loadToken, but for favorite callbacks. Both refreshFavStatus and toggleFavorite
     * increment it.
     */
    public int favToken = 0;

    public int speedIndex = 0;
    /**
     * loopSentence is the mode flag and loopIndex is the sentence being looped. A seek-bar drag
     * sets loopIndex to -1 and leaves the flag on. The ticker then follows the playback position
     * again until a sentence tap or a prev/next step picks a new index.
     */
    public boolean loopSentence = false;
    public int loopIndex = -1;
    /**
     * Set while the user drags the sentence list. scrollToSentence does not auto-scroll while it
     * is true.
     */
    public boolean userScrolling = false;

    // FollowRead current sentence
    public ListenContentParser.Sentence currentSentence;

    /**
     * Posted by playOriginal so the player stops at the end of the replayed sentence. Removed on
     * follow-read reset and when the article changes.
     */
    public final Runnable pauseAfterSentence = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                player.pause();
                updatePlayButton();
            }
        }
    };

    /**
     * Reposts itself on every run, even while player is null, until onDestroy clears the handler.
     */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                long pos = player.getCurrentPosition();
                // getDuration can be negative before the media is prepared. Clamping it to 0 keeps
                // the seek bar max untouched until a real length is known.
                long dur = Math.max(0, player.getDuration());

                if (dur > 0) {
                    seekBar.setMax((int) dur);
                    seekBar.setProgress((int) pos);
                    totalTimeView.setText(formatTimeMillis(dur));
                }
                curTimeView.setText(formatTimeMillis(pos));

                // In loop mode the position is checked only once per tick. The jump back can
                // therefore come up to about PROGRESS_INTERVAL_MS after endTime. A sentence with
                // endTime <= 0 never loops back.
                if (loopSentence && loopIndex >= 0) {
                    ListenContentParser.Sentence sentence = sentenceAdapter.getSentence(loopIndex);
                    if (sentence != null && sentence.endTime > 0 && pos >= sentence.endTime) {
                        player.seekTo(sentence.startTime);
                    }
                } else {
                    // Updates the UI only when the index changes. Without this check the list
                    // would be scrolled again on every 200 ms tick.
                    int curIndex = sentenceAdapter.findSentenceIndex(pos);
                    if (curIndex >= 0 && curIndex != sentenceAdapter.getCurrentIndex()) {
                        sentenceAdapter.setCurrentIndex(curIndex);
                        scrollToSentence(curIndex);
                        showSentence(sentenceAdapter.getSentence(curIndex));
                    }
                }

                // Refreshed on every tick, so the icon also follows pauses the buttons did not
                // cause, such as reaching the end or audio becoming noisy.
                updatePlayButton();
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Same as launchWithMenu, with an empty menu id. showCatalog resolves the menu later if it is
     * needed.
     */
    public static void launch(Context context, String articleId, String title, String mp3Path,
                              String subtitleUrl, String albumName, String imgUrl, int duration) {
        launchWithMenu(context, articleId, title, mp3Path, subtitleUrl, albumName, imgUrl, duration, "");
    }

    /**
     * Opens with only an id and a title. loadArticle then supplies the audio path and the other
     * details, and starts playback.
     */
    public static void launchSimple(Context context, String articleId, String title) {
        launchWithMenu(context, articleId, title, "", "", "", "", 0, "");
    }

    /**
     * Does nothing if context is null. Every null string is stored as "", so onCreate never reads
     * null extras.
     */
    public static void launchWithMenu(Context context, String articleId, String title, String mp3Path,
                                      String subtitleUrl, String albumName, String imgUrl, int duration,
                                      String menuId) {
        if (context == null) return;

        Intent intent = new Intent(context, ListenPlayerActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, nonNull(articleId));
        intent.putExtra(EXTRA_TITLE, nonNull(title));
        intent.putExtra(EXTRA_MP3_PATH, nonNull(mp3Path));
        intent.putExtra(EXTRA_SUBTITLE_URL, nonNull(subtitleUrl));
        intent.putExtra(EXTRA_MENU_ID, nonNull(menuId));
        intent.putExtra(EXTRA_ALBUM_NAME, nonNull(albumName));
        intent.putExtra(EXTRA_IMG_URL, nonNull(imgUrl));
        intent.putExtra(EXTRA_DURATION, duration);

        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * The order matters. bindViews sets pager and the header views that setupPager and later steps
     * use. setupPager creates sentenceAdapter, which the ticker started in initPlayer reads.
     * loadArticle then fills in the content.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_player);
        StatusBarHelper.applyStatusBarColor(this, Color.WHITE);

        // Read extras
        Intent intent = getIntent();
        // Without an intent, every field keeps its "" or 0 default.
        if (intent != null) {
            articleId = nonNull(intent.getStringExtra(EXTRA_ARTICLE_ID));
            title = nonNull(intent.getStringExtra(EXTRA_TITLE));
            mp3Path = nonNull(intent.getStringExtra(EXTRA_MP3_PATH));
            subtitleUrl = nonNull(intent.getStringExtra(EXTRA_SUBTITLE_URL));
            menuId = nonNull(intent.getStringExtra(EXTRA_MENU_ID));
            albumName = nonNull(intent.getStringExtra(EXTRA_ALBUM_NAME));
            imgUrl = nonNull(intent.getStringExtra(EXTRA_IMG_URL));
            duration = intent.getIntExtra(EXTRA_DURATION, 0);
        }

        bindViews();
        setupPager();
        initPlayer();

        loadArticle();
        reportFeed();
    }

    /**
     * Checks favorite state again on every return. A login made through toggleFavorite's login
     * screen is therefore shown when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshFavStatus();
    }

    /**
     * Pauses on leaving the screen. onResume does not restart playback, so the user has to press
     * play.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        updatePlayButton();
    }

    /**
     * Ends the learning session while the player still exists, because that needs its position. It
     * then increments both tokens so pending network callbacks exit, clears every queued runnable
     * including the ticker, and releases the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        reportLearningExit("exit");
        loadToken++;
        favToken++;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Starts a session the first time playback begins and resumes the same one after pauses.
     * reportLearningExit clears the id, so the next play after an exit opens a new session.
     */
    private void beginLearningSession() {
        if (learningSession.length() == 0) {
            learningSession = LearningDurationTracker.startSession("listen",
                    AnalyticsTracker.buildParams("screen", "listen_player",
                            "source", "listen",
                            "content_type", "listen",
                            "content_id", articleId));
        } else {
            LearningDurationTracker.resumeSession(learningSession);
        }
    }

    /**
     * Does nothing when no session is open. Progress is an integer percentage: position 30000 ms
     * of 120000 ms gives 25, and an unknown duration reports 0.
     */
    private void reportLearningExit(String endReason) {
        if (learningSession.length() == 0) return;
        long position = player == null ? 0L : Math.max(0L, player.getCurrentPosition());
        // This local duration is in milliseconds from the player. It hides the field of the same
        // name, which holds seconds.
        long duration = player == null ? 0L : Math.max(0L, player.getDuration());
        LearningDurationTracker.endSession(learningSession, endReason,
                AnalyticsTracker.buildParams("played_position_ms", position,
                        "content_duration_ms", duration,
                        "progress_pct", duration > 0L ? position * 100L / duration : 0L));
        learningSession = "";
    }

    /**
     * Needs setContentView to have run first. The title and album come from the extras and are
     * replaced later by updateHeader.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.player_title);
        albumView = (TextView) findViewById(R.id.player_album);
        curTimeView = (TextView) findViewById(R.id.player_cur);
        totalTimeView = (TextView) findViewById(R.id.player_total);
        speedView = (TextView) findViewById(R.id.player_speed);
        seekBar = (SeekBar) findViewById(R.id.player_seek);
        playButton = (ImageView) findViewById(R.id.player_play);
        favButton = (ImageView) findViewById(R.id.player_fav);
        pager = (ViewPager2) findViewById(R.id.player_pager);
        dot0 = findViewById(R.id.player_dot0);
        dot1 = findViewById(R.id.player_dot1);

        titleView.setText(title);
        albumView.setText(albumName);

        // Back
        findViewById(R.id.player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Play/Pause
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    // Play after the end restarts from 0. Calling play alone on an ended player
                    // would not start audio again.
                    if (player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(0);
                    player.play();
                }
                updatePlayButton();
            }
        });

        // Prev
        findViewById(R.id.player_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBySentences(-1);
            }
        });

        // Next
        findViewById(R.id.player_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBySentences(1);
            }
        });

        // Catalog
        findViewById(R.id.player_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCatalog();
            }
        });

        // Favorite
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        // Speed
        speedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1.0 → 0.75 → 1.25 → 1.5 → 1.0. The label shows the float, for example
                // "0.75×".
                speedIndex = (speedIndex + 1) % SPEEDS.length;
                float speed = SPEEDS[speedIndex];
                if (player != null) {
                    player.setPlaybackSpeed(speed);
                }
                speedView.setText(speed + "×");
            }
        });

        // SeekBar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The ticker's own setProgress calls arrive here with fromUser false. Seeking only
                // on user changes stops the ticker from seeking on every tick.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    loopIndex = -1;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Both pages are inflated once and kept in fields. The view type is the position, so
     * onCreateViewHolder hands back the ready view for that page, and onBindViewHolder has nothing
     * to bind.
     */
    public final void setupPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        coverView = inflater.inflate(R.layout.page_listen_cover, null);
        sentencesView = inflater.inflate(R.layout.page_listen_sentences, null);

        bindCoverViews();
        bindSentenceViews();

        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = (viewType == 0) ? coverView : sentencesView;
                // Detach from previous parent if needed
                ViewGroup oldParent = (ViewGroup) v.getParent();
                if (oldParent != null) {
                    oldParent.removeView(v);
                }
                v.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        // Highlights the dot for the selected page.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                dot0.setBackgroundResource(position == 0
                        ? R.drawable.bg_dot_on
                        : R.drawable.bg_dot_off);
                dot1.setBackgroundResource(position == 1
                        ? R.drawable.bg_dot_on
                        : R.drawable.bg_dot_off);

                // When switching to sentences, scroll to current
                if (position == 1) {
                    scrollToSentence(sentenceAdapter.getCurrentIndex());
                }
            }
        });

        // Default to sentences page
        pager.setCurrentItem(1, false);
    }

    /**
     * Page roots created in setupPager. bindCoverViews and bindSentenceViews look up their
     * children in them.
     */
    public View coverView;
    public View sentencesView;

    /**
     * The cover's follow and loop buttons act on the adapter's current index. If getSentence
     * returns null for that index, the follow tap does nothing.
     */
    public final void bindCoverViews() {
        coverImage = (ImageView) coverView.findViewById(R.id.cover_img);
        coverTitle = (TextView) coverView.findViewById(R.id.cover_title);
        coverSubtitle = (TextView) coverView.findViewById(R.id.cover_sub);
        coverCurEn = (TextView) coverView.findViewById(R.id.cover_cur_en);
        coverCurZh = (TextView) coverView.findViewById(R.id.cover_cur_zh);

        coverTitle.setText(title);
        coverSubtitle.setText(albumName);

        // Any exception from the image load is swallowed, so a failing cover image never stops the
        // page from being set up.
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                Glide.with(this)
                        .load(imgUrl)
                        .into(coverImage);
            } catch (Exception ignored) {
            }
        }

        // 跟读当前句
        coverView.findViewById(R.id.cover_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenContentParser.Sentence current = sentenceAdapter
                        .getSentence(sentenceAdapter.getCurrentIndex());
                if (current != null) {
                    openFollowRead(current);
                }
            }
        });

        // 单句循环
        coverView.findViewById(R.id.cover_loop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSentenceLoop(sentenceAdapter.getCurrentIndex());
            }
        });
    }

    /**
     * Creates sentenceAdapter and layoutManager, which the ticker, seekBySentences and
     * scrollToSentence all use afterwards.
     */
    public final void bindSentenceViews() {
        tabBoth = (TextView) sentencesView.findViewById(R.id.player_tab_both);
        tabEn = (TextView) sentencesView.findViewById(R.id.player_tab_en);
        tabBlind = (TextView) sentencesView.findViewById(R.id.player_tab_blind);
        loopView = (TextView) sentencesView.findViewById(R.id.player_loop);

        tabBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        tabEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        tabBlind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        loopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSentenceLoop(sentenceAdapter.getCurrentIndex());
            }
        });

        emptyView = (TextView) sentencesView.findViewById(R.id.player_empty);
        sentenceList = (RecyclerView) sentencesView.findViewById(R.id.player_sentences);
        layoutManager = new LinearLayoutManager(this);
        sentenceList.setLayoutManager(layoutManager);

        sentenceAdapter = new ListenSentenceAdapter();
        sentenceList.setAdapter(sentenceAdapter);

        sentenceAdapter.setListener(new ListenSentenceAdapter.Listener() {
            @Override
            public void onLoopClick(ListenContentParser.Sentence sentence, int index) {
                // Unlike toggleSentenceLoop, this always turns looping on and aims it at the
                // tapped sentence, then seeks to its start. A startTime below 0 means the sentence
                // has no timing, so no seek is made.
                loopSentence = true;
                loopIndex = index;
                loopView.setTextColor(0xFF006C53);
                if (sentence.startTime >= 0 && player != null) {
                    player.seekTo(sentence.startTime);
                }
                showToast("单句循环：本句");
            }

            @Override
            public void onSentenceClick(ListenContentParser.Sentence sentence, int index) {
                // In blind mode, tapping a hidden sentence only reveals it. It does not seek.
                if (sentenceAdapter.isHidden(index)) {
                    sentenceAdapter.revealSentence(index);
                } else {
                    // Click to play
                    if (sentence.startTime >= 0 && player != null) {
                        player.seekTo(sentence.startTime);
                        player.play();
                        updatePlayButton();
                    }
                    sentenceAdapter.setCurrentIndex(index);
                    // While looping is on, tapping another sentence moves the loop to it rather
                    // than turning looping off.
                    if (loopSentence) {
                        loopIndex = index;
                    }
                    showSentence(sentence);
                }
            }

            @Override
            public void onFollowClick(ListenContentParser.Sentence sentence, int index) {
                openFollowRead(sentence);
            }

            @Override
            public void onWordClick(String word, ListenContentParser.Sentence sentence) {
                lookupWord(word);
            }
        });

        // Dragging sets userScrolling. Each return to idle posts a reset 3000 ms later, which lets
        // auto-scroll take over again.
        sentenceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Resume after 3 seconds
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userScrolling = false;
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * The true flag on setAudioAttributes makes ExoPlayer manage audio focus. Noisy handling
     * pauses playback when audio output becomes noisy, for example when headphones are unplugged.
     */
    private void initPlayer() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(1)
                .setContentType(1)
                .build();

        player = new ExoPlayer.Builder(this)
                .setAudioAttributes(audioAttributes, true)
                .setHandleAudioBecomingNoisy(true)
                .build();

        // An end of playback closes the session as completed. Each change in playing state starts,
        // resumes or pauses the learning-time session.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    reportLearningExit("completed");
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    beginLearningSession();
                } else {
                    LearningDurationTracker.pauseSession(learningSession);
                }
            }
        });

        // Loads the extras' audio, if any, before the first tick runs.
        reloadMediaFirst();

        handler.post(progressTicker);
    }

    /**
     * Closes the current session and empties the player first, so nothing from the previous
     * article keeps playing. With no audio path the player stays empty and only the icon is
     * updated. Otherwise the new media starts right away at the chosen speed.
     */
    public final void reloadMediaFirst() {
        if (player == null) return;

        reportLearningExit("article_changed");
        player.stop();
        player.clearMediaItems();

        if (TextUtils.isEmpty(mp3Path)) {
            updatePlayButton();
            return;
        }

        player.setMediaItem(MediaItem.fromUri(mp3Path));
        player.prepare();
        player.setPlaybackSpeed(SPEEDS[speedIndex]);
        player.play();
        updatePlayButton();
    }

    /**
     * Does nothing until the cover views are bound or when sentence is null.
     */
    public final void showSentence(ListenContentParser.Sentence sentence) {
        if (coverCurEn != null && sentence != null) {
            coverCurEn.setText(sentence.text);
            coverCurZh.setText(sentence.translation);
        }
    }

    /**
     * An index of -1 (no current sentence) clamps to 0. The offset keeps the sentence 120 dp below
     * the top edge, which is 360 px at density 3.
     */
    public final void scrollToSentence(int index) {
        if (!userScrolling && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(Math.max(0, index), dpToPx(120));
        }
    }

    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Clamps the target to the list bounds. With 10 sentences, current 9 and delta +1 stays on 9.
     * Current -1 with delta -1 gives 0. This only seeks and does not start playback, unlike
     * tapping a sentence.
     */
    private void seekBySentences(int delta) {
        int current = sentenceAdapter.getCurrentIndex();
        int target = Math.max(0, Math.min(sentenceAdapter.getItemCount() - 1, current + delta));
        ListenContentParser.Sentence sentence = sentenceAdapter.getSentence(target);
        if (sentence != null && player != null) {
            if (sentence.startTime >= 0) {
                player.seekTo(sentence.startTime);
            }
            sentenceAdapter.setCurrentIndex(target);
            if (loopSentence) {
                loopIndex = target;
            }
            scrollToSentence(target);
        }
    }

    /**
     * Mode 0 shows both languages, 1 shows English and 2 is blind mode, where sentences can be
     * hidden until tapped.
     */
    private void selectTab(int index) {
        sentenceAdapter.setMode(index);
        setTabSelected(tabBoth, index == 0);
        setTabSelected(tabEn, index == 1);
        setTabSelected(tabBlind, index == 2);
    }

    private void setTabSelected(TextView tab, boolean selected) {
        if (tab == null) return;
        tab.setBackgroundResource(selected ? R.drawable.bg_player_tab_sel : R.drawable.bg_player_tab_normal);
        tab.setTextColor(selected ? 0xFFFFFFFF : 0xFF3D4944);
    }

    /**
     * Turns the mode on or off. When on, it loops the given index, which can be -1 if no sentence
     * is current yet; the ticker then behaves as if looping were off.
     */
    public final void toggleSentenceLoop(int index) {
        loopSentence = !loopSentence;
        loopIndex = loopSentence ? index : -1;
        if (loopView != null) {
            loopView.setTextColor(loopSentence ? 0xFF006C53 : 0xFF6D7A74);
        }
        showToast(loopSentence ? "已开启逐句循环" : "已关闭逐句循环");
    }

    /**
     * Does nothing before views are bound or after the player is released.
     */
    private void updatePlayButton() {
        if (player == null || playButton == null) return;
        playButton.setImageResource(
                player.isPlaying() ? R.drawable.ic_player_pause_w : R.drawable.ic_player_play_w);
    }

    // ──────────────────────────────────────────
    // Article loading
    // ──────────────────────────────────────────

    public final void loadArticle() {
        final long token = ++loadToken;
        final String requestedId = articleId;

        setEmptyHint(getString(R.string.listen_catalog_article_loading));

        ListenAlbumNetMan.getInstance().loadArticle(requestedId, new ListenAlbumNetMan.ArticleCallback() {
            @Override
            public void onSuccess(ListenArticle article) {
                if (!isCurrentLoad(token, requestedId)) return;
                content = article == null ? "" : article.content;

                // Take over the article's non-empty fields
                if (article != null) {
                    // Read before mp3Path is overwritten. The media is reloaded only when there
                    // was no audio before and the article now supplies some. Audio that is already
                    // playing from the extras is not restarted.
                    boolean needMedia = TextUtils.isEmpty(mp3Path);
                    if (!TextUtils.isEmpty(article.title)) {
                        title = article.title;
                    }
                    if (!TextUtils.isEmpty(article.mp3Path)) {
                        mp3Path = article.mp3Path;
                    }
                    if (!TextUtils.isEmpty(article.subtitleUrl)) {
                        subtitleUrl = article.subtitleUrl;
                    }
                    if (!TextUtils.isEmpty(article.menuId)) {
                        menuId = article.menuId;
                    }
                    if (!TextUtils.isEmpty(article.albumName)) {
                        albumName = article.albumName;
                    }
                    if (!TextUtils.isEmpty(article.imgUrl)) {
                        imgUrl = article.imgUrl;
                    }
                    // A duration of 0 or less from the server keeps the value passed in the
                    // extras.
                    if (article.duration > 0) {
                        duration = article.duration;
                    }

                    updateHeader();
                    if (needMedia && !TextUtils.isEmpty(mp3Path)) {
                        reloadMediaFirst();
                    }
                }
                parseSentences(token, requestedId);
            }

            @Override
            public void onError(String msg) {
                if (!isCurrentLoad(token, requestedId)) return;
                // A failure is shown only when there is no audio to play. With audio, parsing
                // still runs on the content and subtitle URL already held.
                if (TextUtils.isEmpty(mp3Path)) {
                    String err = getString(R.string.listen_article_load_failed);
                    setEmptyHint(err);
                    showToast(err);
                    return;
                }
                parseSentences(token, requestedId);
            }
        });
    }

    /**
     * Empty text hides the hint. Any other text shows it.
     */
    private void setEmptyHint(String text) {
        if (emptyView == null) return;
        if (TextUtils.isEmpty(text)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(text);
        }
    }

    /**
     * duration is in seconds while the seek bar works in milliseconds: 95 gives a max of 95000 and
     * "01:35". A max of 100 is a placeholder until the ticker sets the player's real length.
     */
    public final void updateHeader() {
        titleView.setText(title);
        albumView.setText(albumName);

        if (coverTitle != null) {
            coverTitle.setText(title);
        }
        if (coverSubtitle != null) {
            coverSubtitle.setText(albumName);
        }
        if (coverImage != null && !TextUtils.isEmpty(imgUrl)) {
            try {
                Glide.with(this)
                        .load(imgUrl)
                        .into(coverImage);
            } catch (Exception ignored) {
            }
        }

        seekBar.setMax(duration > 0 ? duration * 1000 : 100);
        totalTimeView.setText(duration > 0 ? formatTimeMillis(duration * 1000L) : getString(R.string.listen_player_zero_time));
    }

    /**
     * Clears loop state, the sentence list and the cover's sentence text from the previous
     * article, then redraws the header from the new fields. The image view is cleared first, so
     * the old cover is not left showing when the new article has no image.
     */
    public final void resetForNewArticle() {
        loopSentence = false;
        loopIndex = -1;
        currentSentence = null;
        userScrolling = false;

        if (loopView != null) {
            loopView.setTextColor(0xFF6D7A74);
        }

        if (sentenceAdapter != null) {
            sentenceAdapter.setCurrentIndex(-1);
            sentenceAdapter.setSentences(Collections.<ListenContentParser.Sentence>emptyList());
        }
        if (coverCurEn != null) {
            coverCurEn.setText("");
        }
        if (coverCurZh != null) {
            coverCurZh.setText("");
        }
        if (sentenceList != null) {
            sentenceList.scrollToPosition(0);
        }

        titleView.setText(title);
        albumView.setText(albumName);
        if (coverTitle != null) {
            coverTitle.setText(title);
        }
        if (coverSubtitle != null) {
            coverSubtitle.setText(albumName);
        }
        if (coverImage != null) {
            try {
                Glide.with(this).clear(coverImage);
                if (!TextUtils.isEmpty(imgUrl)) {
                    Glide.with(this)
                            .load(imgUrl)
                            .into(coverImage);
                }
            } catch (Exception ignored) {
            }
        }

        seekBar.setProgress(0);
        seekBar.setMax(duration > 0 ? duration * 1000 : 100);
        curTimeView.setText(R.string.listen_player_zero_time);
        totalTimeView.setText(duration > 0 ? formatTimeMillis(duration * 1000L) : getString(R.string.listen_player_zero_time));

        setEmptyHint(getString(R.string.listen_catalog_article_loading));
    }

    /**
     * Ignores a null or id-less selection and a tap on the article already open.
     */
    @Override
    public void onArticleSelected(ListenArticle article) {
        if (article == null || TextUtils.isEmpty(article.id)
                || TextUtils.equals(articleId, article.id)) {
            return;
        }

        // Incremented before articleId changes, so any load still running for the old article
        // fails isCurrentLoad even if the ids happen to match.
        loadToken++;
        handler.removeCallbacks(pauseAfterSentence);

        articleId = nonNull(article.id);
        title = nonNull(article.title);
        mp3Path = nonNull(article.mp3Path);
        subtitleUrl = nonNull(article.subtitleUrl);
        imgUrl = nonNull(article.imgUrl);
        duration = article.duration;
        content = "";

        // An empty menu id or album name keeps the current one, so the catalog and the album label
        // stay on the same album.
        if (!TextUtils.isEmpty(article.menuId)) {
            menuId = article.menuId;
        }
        if (!TextUtils.isEmpty(article.albumName)) {
            albumName = article.albumName;
        }

        // resetForNewArticle must run before reloadMediaFirst, which ends the old session and
        // starts the new audio. loadArticle then runs to fetch the content.
        resetForNewArticle();
        refreshFavStatus();
        reloadMediaFirst();
        loadArticle();
        reportFeed();
    }

    // ──────────────────────────────────────────
    // Favorites
    // ──────────────────────────────────────────

    public final void refreshFavStatus() {
        final int token = ++favToken;
        final String digest = favDigest();

        favPending = false;
        favorite = false;
        updateFavButton();

        if (TextUtils.isEmpty(digest)
                || !UserDataMan.getUserDataMan().isLogin()) {
            return;
        }

        favPending = true;
        updateFavButton();
        UnitFavNetMan.getInstance().checkFaved(Collections.singletonList(digest), null,
                new UnitFavNetMan.CheckCallback() {
                    @Override
                    public void onChecked(List<String> faved) {
                        // Ignored when a newer check or toggle has started or the article has
                        // changed since this request.
                        if (token != favToken
                                || !TextUtils.equals(digest, favDigest())) {
                            return;
                        }
                        favPending = false;
                        favorite = faved != null && faved.contains(digest);
                        updateFavButton();
                    }
                });
    }

    /**
     * Ignored while a request is pending or there is no article. A user who is not logged in is
     * sent to login instead.
     */
    public final void toggleFavorite() {
        if (favPending || TextUtils.isEmpty(articleId)) {
            return;
        }
        if (!UserDataMan.getUserDataMan().isLogin()) {
            ForwardHelper.logoutAndOpenLogin(this);
            return;
        }

        final String digest = favDigest();
        final int token = ++favToken;
        final FeedUnit unit = new FeedUnit();
        unit.digest = digest;
        unit.title = title;
        unit.subtitle = albumName;
        unit.imgUrl = imgUrl;
        unit.targetId = articleId;
        unit.targetType = "listen";

        favPending = true;
        updateFavButton();
        // Asks for the opposite of the current state. The result callback sets favorite to the
        // state the server returns.
        UnitFavNetMan.getInstance().toggleFav(this, unit, !favorite,
                new UnitFavNetMan.FavCallback() {
                    @Override
                    public void onResult(boolean nextFavorite) {
                        if (token != favToken
                                || !TextUtils.equals(digest, favDigest())) {
                            return;
                        }
                        favPending = false;
                        favorite = nextFavorite;
                        updateFavButton();
                        showToast(getString(nextFavorite
                                ? R.string.listen_favorite_added
                                : R.string.listen_favorite_removed));
                    }

                    @Override
                    public void onFail(String msg) {
                        if (token != favToken
                                || !TextUtils.equals(digest, favDigest())) {
                            return;
                        }
                        // On failure favorite keeps its old value and only the pending lock is
                        // cleared. The toast shows the server message, or a default when the
                        // message is empty.
                        favPending = false;
                        updateFavButton();
                        showToast(TextUtils.isEmpty(msg)
                                ? getString(R.string.listen_favorite_failed)
                                : msg);
                    }
                });
    }

    public final void updateFavButton() {
        if (favButton == null) {
            return;
        }
        favButton.setImageResource(favorite
                ? R.drawable.ic_feed_fav_on
                : R.drawable.ic_player_heart);
        favButton.setContentDescription(getString(favorite
                ? R.string.listen_favorite_remove_description
                : R.string.listen_favorite_add_description));
        // Disabled and faded while a request is pending. This goes with the favPending check in
        // toggleFavorite.
        favButton.setEnabled(!favPending);
        favButton.setAlpha(favPending ? 0.55f : 1.0f);
    }

    /**
     * Returns "" when there is no article id. Otherwise it returns the id with a "listen_" prefix:
     * id 42 gives "listen_42", the same form reportFeed uses.
     */
    public final String favDigest() {
        if (TextUtils.isEmpty(articleId)) {
            return "";
        }
        return "listen_" + articleId;
    }

    // ──────────────────────────────────────────
    // Catalog
    // ──────────────────────────────────────────

    private void showCatalog() {
        if (!TextUtils.isEmpty(menuId)) {
            ListenCatalogSheet.showCatalog(getSupportFragmentManager(), menuId,
                    articleId, this);
            return;
        }

        if (loadingCatalog || TextUtils.isEmpty(articleId)) {
            if (TextUtils.isEmpty(articleId)) {
                showToast(getString(R.string.listen_catalog_unavailable));
            }
            return;
        }

        loadingCatalog = true;
        showToast(getString(R.string.listen_catalog_resolving));
        final String requestedId = articleId;
        ListenAlbumNetMan.getInstance()
                .loadArticle(requestedId, new ListenAlbumNetMan.ArticleCallback() {
                    @Override
                    public void onSuccess(ListenArticle article) {
                        // Cleared before the staleness check, so a late or stale reply still
                        // unlocks the button.
                        loadingCatalog = false;
                        if (isFinishing() || isDestroyed()
                                || !TextUtils.equals(requestedId, articleId)) {
                            return;
                        }
                        if (article == null
                                || TextUtils.isEmpty(article.menuId)) {
                            showToast(getString(R.string.listen_catalog_unavailable));
                            return;
                        }
                        menuId = article.menuId;
                        ListenCatalogSheet.showCatalog(getSupportFragmentManager(),
                                menuId, articleId, ListenPlayerActivity.this);
                    }

                    @Override
                    public void onError(String msg) {
                        loadingCatalog = false;
                        if (isFinishing() || isDestroyed()
                                || !TextUtils.equals(requestedId, articleId)) {
                            return;
                        }
                        showToast(getString(R.string.listen_catalog_unavailable));
                    }
                });
    }

    /**
     * Static wrappers that take the activity as an argument. Code holding only an activity
     * reference can reach its handler, load check, empty hint, adapter and sentence display
     * through them.
     */
    public static Handler getHandler(ListenPlayerActivity activity) {
        return activity.handler;
    }

    public static boolean isCurrentLoad(ListenPlayerActivity activity, long token, String requestedId) {
        return activity.isCurrentLoad(token, requestedId);
    }

    public static void showEmptyHint(ListenPlayerActivity activity, String text) {
        activity.setEmptyHint(text);
    }

    public static ListenSentenceAdapter getSentenceAdapter(ListenPlayerActivity activity) {
        return activity.sentenceAdapter;
    }

    public static void displaySentence(ListenPlayerActivity activity, ListenContentParser.Sentence sentence) {
        activity.showSentence(sentence);
    }

    public static void scrollToSentence(ListenPlayerActivity activity, int index) {
        activity.scrollToSentence(index);
    }

    /**
     * A load is current only while its token is the latest, its article is still the one shown and
     * the activity is alive.
     */
    public final boolean isCurrentLoad(long token, String requestedId) {
        return token == loadToken
                && TextUtils.equals(requestedId, articleId)
                && !isFinishing() && !isDestroyed();
    }

    // ──────────────────────────────────────────
    // FollowRead
    // ──────────────────────────────────────────

    public final void openFollowRead(ListenContentParser.Sentence sentence) {
        if (sentence == null) return;

        if (player != null) {
            player.pause();
        }
        updatePlayButton();

        currentSentence = sentence;
        ListenFollowReadSheet.newInstance(
                sentence.text,
                sentence.translation,
                sentence.followRead)
                .show(getSupportFragmentManager(), "followread");
    }

    /**
     * Also removes a pending pause, so a pause left over from an earlier replay cannot fire later.
     */
    @Override
    public void onFollowReadReset() {
        ListenFollowHostHelper.applyHost(this);
        // Stops the original sentence so it does not play over a recording.
        handler.removeCallbacks(pauseAfterSentence);
        if (player != null && player.isPlaying()) {
            player.pause();
            updatePlayButton();
        }
    }

    @Override
    public void playOriginal() {
        if (currentSentence != null
                && player != null
                && currentSentence.startTime >= 0) {
            player.seekTo(currentSentence.startTime);
            player.play();
            updatePlayButton();

            // Schedules a pause after the sentence's length. Example: startTime 12000 and endTime
            // 15500 pause after 3500 ms. Any earlier pending pause is removed first, so only one
            // is queued.
            if (currentSentence.endTime > currentSentence.startTime) {
                handler.removeCallbacks(pauseAfterSentence);
                handler.postDelayed(pauseAfterSentence,
                        currentSentence.endTime - currentSentence.startTime);
            }
        } else {
            showToast("这句没有时间轴");
        }
    }

    @Override
    public void submitRecording(File followReadMp3, String text) {
        // The recording is not used here.
    }

    // ──────────────────────────────────────────
    // Dictionary
    // ──────────────────────────────────────────

    public final void lookupWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (player != null) {
            player.pause();
        }
        updatePlayButton();
        DictSheetHelper.queryWord(this, word, albumName, articleId);
    }

    // ──────────────────────────────────────────
    // Content parsing
    // ──────────────────────────────────────────

    public final void parseSentences(long token, String requestedId) {
        long durationMs = duration > 0 ? duration * 1000L : 0;
        String fullText = content;
        String subUrl = subtitleUrl;
        executor.execute(new SentenceLoader(this, fullText, durationMs, subUrl, token, requestedId));
    }

    // ──────────────────────────────────────────
    // Feed tracking
    // ──────────────────────────────────────────

    public final void reportFeed() {
        if (articleId.length() == 0) return;

        FeedUnit unit = new FeedUnit();
        unit.digest = "listen_" + articleId;
        unit.title = title;
        unit.targetId = articleId;
        unit.targetType = "listen";
        FeedDbHelper.getInstance(this).recordViewAction(unit, 2);
        HomeFeedNetMan.getInstance().uploadViews(this);
    }

    // ──────────────────────────────────────────
    // Utilities
    // ──────────────────────────────────────────

    private void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats as mm:ss with at least two digits each. 125400 ms gives 125 s and "02:05". Negative
     * input becomes "00:00", and 100 minutes or more print in full, as in "100:00".
     */
    private String formatTimeMillis(long millis) {
        long totalSeconds = Math.max(0L, millis / 1000L);
        long min = totalSeconds / 60L;
        long sec = totalSeconds % 60L;
        StringBuilder sb = new StringBuilder();
        if (min < 10) sb.append('0');
        sb.append(min);
        sb.append(':');
        if (sec < 10) sb.append('0');
        sb.append(sec);
        return sb.toString();
    }
}
