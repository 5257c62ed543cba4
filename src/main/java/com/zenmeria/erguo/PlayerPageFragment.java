/*
 * Runs one episode page. onCreate picks the episode from the position argument and loads the saved
 * playback settings. onViewCreated binds views and listeners, registers lifecycle observers and
 * posts the player build to after the first layout. resumePlayback and pausePlayback mark the page
 * active or inactive. ProgressListener feeds player state and a 200 ms ticker into
 * onPositionChanged, which moves the seek bar and swaps subtitle lines. Slow work runs on a
 * single-thread executor and posts results back through the main-thread handler, covering the
 * look-up log, word counts and reading records. There each result first checks that the view or
 * the fragment is still there.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.tormevex.base.AudioFocusManager;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.cache.VideoMenuCache;
import com.zenmeria.erguo.db.BehaviorLogMgr;
import com.zenmeria.erguo.db.ReadingRecord;
import com.zenmeria.erguo.db.ReadingRecordMgr;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.dict.DictLookUp;
import com.zenmeria.erguo.dict.WordQuery;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoItem;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.share.ShareDialogHelper;
import com.zenmeria.erguo.user.UserDataMan;
import com.zenmeria.erguo.util.NativeKeyDataSource;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One episode of the drama in PlayerActivity's vertical ViewPager2: the video (media3), bilingual
 * subtitles whose words can be looked up, and the buttons that open the episode picker, the
 * episode's words, the playback settings, the AI sentence sheet, follow-read, share, favourite and
 * the after-episode practice.
 * <p>
 * The click handlers are the static members the XxxListener classes beside this file forward to.
 */
public class PlayerPageFragment extends Fragment {

    public static final String ARG_POSITION = "position";
    public static final String KEY_BILINGUAL = "bilingual";
    /**
     * A word starts with a letter and may continue with letters, apostrophes and hyphens. In
     * "don't look-up 42" it finds don't and look-up but never the digits.
     */
    private static final Pattern WORD = Pattern.compile("[A-Za-z][A-Za-z'-]*");

    /**
     * Index into videoMenu's episode list. The title shows it 1-based, so index 0 is episode 1.
     */
    public int position;
    public EngVideoMenu videoMenu;
    public EngVideo video;
    public SubtitleManager subtitleManager;
    public ExoPlayer player;
    public ProgressListener progressListener;
    public AudioFocusManager audioFocusManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so log writes, word counting and record queries run one at a time in order.
     * It is shut down in onDestroy, so nothing may be queued after that.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Kept as one Runnable instance so removeCallbacks(progressTicker) can cancel the pending
     * tick.
     */
    public final Runnable progressTicker = this::tickProgress;
    public PlayerActivityLifecycleObserver activityObserver;

    public float playbackSpeed = 1.0f;
    public int loopMode = PlaybackSettingsSheet.LOOP_NONE;
    public boolean highlightEnabled = true;
    public boolean bilingual = true;
    /** The current line's Chinese is shown once although bilingual subtitles are off. */
    public boolean translationRevealed;
    /** This page is the one on screen. */
    public boolean active;
    /** Paused by the user's tap; such a page does not start again by itself. */
    public boolean userPaused;
    /**
     * Set only when a focus loss paused a playing video, so regaining focus restarts only what the
     * loss stopped.
     */
    public boolean pausedByFocus;
    /** The seek bar is being dragged; the activity then leaves the gesture alone. */
    public boolean seeking;
    /**
     * The subtitle line on screen. onPositionChanged compares it by identity, so the same line is
     * not rebuilt on every tick.
     */
    public EngVideoItem currentItem;
    public ReadingRecord lastReading;
    /**
     * Plays back the user's own recording; non-null only while one plays.
     */
    public MediaPlayer readingPlayer;

    public SurfaceView surfaceView;
    public ImageView coverView;
    public ImageView playStateView;
    public ImageView favoriteIcon;
    public ImageView loopButton;
    public ProgressBar loadingView;
    public SeekBar seekBar;
    public TextView titleView;
    public TextView timeView;
    public TextView subtitleEnView;
    public TextView subtitleCnView;
    public TextView bilingualButton;
    public TextView translateButton;
    public TextView speedView;
    public TextView wordsButton;
    public TextView episodesButton;
    public TextView lastReadingView;
    public TextView readCountView;
    public View vipGate;

    public static PlayerPageFragment newInstance(int position) {
        PlayerPageFragment fragment = new PlayerPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page falls back to the first episode.
        position = getArguments() != null ? getArguments().getInt(ARG_POSITION, 0) : 0;
        // The activity's menu comes first. The cache is used when the host is not a PlayerActivity
        // or has no menu.
        videoMenu = getActivity() instanceof PlayerActivity ? ((PlayerActivity) getActivity()).videoMenu : null;
        if (videoMenu == null) {
            videoMenu = VideoMenuCache.getEngVideoMenu();
        }
        // An out-of-range position leaves video null. onViewCreated then stops after binding
        // listeners, and no player is ever built.
        if (videoMenu != null && position < videoMenu.getDatas().size()) {
            video = videoMenu.getDatas().get(position);
        }
        // Built even without an episode, over an empty list, so later lookups always have a
        // manager.
        subtitleManager = new SubtitleManager(video != null ? video.getItems() : new java.util.ArrayList<>());
        // Speed, loop and highlight come from the same preferences that the settings sheet and
        // onLoopClicked write.
        SharedPreferences prefs = requireContext().getSharedPreferences(PlaybackSettingsSheet.PREFS_NAME, Context.MODE_PRIVATE);
        playbackSpeed = prefs.getFloat(PlaybackSettingsSheet.KEY_SPEED, 1.0f);
        loopMode = prefs.getInt(PlaybackSettingsSheet.KEY_LOOP, PlaybackSettingsSheet.LOOP_NONE);
        highlightEnabled = prefs.getBoolean(PlaybackSettingsSheet.KEY_HIGHLIGHT, true);
        bilingual = prefs.getBoolean(KEY_BILINGUAL, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        surfaceView = view.findViewById(R.id.player_surface);
        coverView = view.findViewById(R.id.iv_player_cover);
        playStateView = view.findViewById(R.id.iv_play_state);
        favoriteIcon = view.findViewById(R.id.btn_favor);
        loopButton = view.findViewById(R.id.btn_loop);
        loadingView = view.findViewById(R.id.pb_player_loading);
        seekBar = view.findViewById(R.id.seek_player);
        titleView = view.findViewById(R.id.tv_player_title);
        timeView = view.findViewById(R.id.tv_player_time);
        subtitleEnView = view.findViewById(R.id.tv_subtitle_en);
        subtitleCnView = view.findViewById(R.id.tv_subtitle_cn);
        bilingualButton = view.findViewById(R.id.btn_bilingual);
        translateButton = view.findViewById(R.id.btn_translate);
        speedView = view.findViewById(R.id.tv_player_speed);
        wordsButton = view.findViewById(R.id.btn_episode_words);
        episodesButton = view.findViewById(R.id.btn_episodes);
        lastReadingView = view.findViewById(R.id.tv_last_reading);
        readCountView = view.findViewById(R.id.tv_read_count);
        vipGate = view.findViewById(R.id.layout_vip_gate);

        view.findViewById(R.id.view_touch_layer).setOnClickListener(new PlayerPageClickListener3(this));
        view.findViewById(R.id.btn_player_back).setOnClickListener(new PlayerPageSecondClickListener2(this));
        titleView.setOnClickListener(new PlayerPageClickListener5(this));
        view.findViewById(R.id.btn_player_settings).setOnClickListener(new PlayerPageThirdClickListener(this));
        episodesButton.setOnClickListener(new PlayerPageClickListener(this));
        wordsButton.setOnClickListener(new PlayerPageFourthClickListener(this));
        view.findViewById(R.id.btn_study).setOnClickListener(new PlayerPageSecondClickListener3(this));
        favoriteIcon.setOnClickListener(new PlayerPageFavorClickListener(this));
        view.findViewById(R.id.btn_share).setOnClickListener(new PlayerPageFirstClickListener(this));
        loopButton.setOnClickListener(new PlayerPageLoopClickListener(this));
        bilingualButton.setOnClickListener(new PlayerPageNextClickListener(this));
        view.findViewById(R.id.btn_ai).setOnClickListener(new PlayerPageClickListener4(this));
        translateButton.setOnClickListener(new PlayerPageTranslateClickListener(this));
        view.findViewById(R.id.btn_follow_read).setOnClickListener(v -> onFollowReadClicked());
        lastReadingView.setOnClickListener(new PlayerPageLastReadingClickListener(this));
        view.findViewById(R.id.btn_open_vip).setOnClickListener(new PlayerPageClickListener2(this));
        view.findViewById(R.id.btn_free_episode).setOnClickListener(new PlayerPageSecondClickListener(this));
        // Needed so the ClickableSpan words set by showSubtitle receive taps.
        subtitleEnView.setMovementMethod(LinkMovementMethod.getInstance());

        progressListener = new ProgressListener(this);
        seekBar.setOnSeekBarChangeListener(progressListener);
        audioFocusManager = new AudioFocusManager(requireContext());
        audioFocusManager.setFocusChangeListener(new PlayerPageAudioFocusListener(this));

        // Without an episode, no observers, title, cover or player are set up.
        if (videoMenu == null || video == null) {
            return;
        }
        // The video URL serves as the episode key that handleOwnerDestroyed compares later.
        String episodeKey = video.getVideoUrl();
        getViewLifecycleOwner().getLifecycle().addObserver(new PlayerViewLifecycleObserver(this, episodeKey));
        activityObserver = new PlayerActivityLifecycleObserver(this, episodeKey);
        requireActivity().getLifecycle().addObserver(activityObserver);

        titleView.setText(videoMenu.getName() + " · 第" + (position + 1) + "集");
        episodesButton.setText("选集 · 共" + videoMenu.getDatas().size() + "集");
        ImageManager.loadImageSimple(coverView, video.getImgUrl() != null ? video.getImgUrl() : videoMenu.getImgUrl());
        // Only the icon changes here. The player does not exist yet, and preparePlayer applies the
        // loop mode to it.
        setLoopMode(this, loopMode);
        updatePlaybackSpeed(this, playbackSpeed);
        refreshBilingualButton();
        showSubtitle(null);
        // The player is built after this first layout pass, so pages the pager creates ahead stay cheap.
        handler.post(new PlayerPageRunnable(this));
    }

    @Override
    public void onDestroyView() {
        // Drops the deferred player build, any pending tick and any posted result, since all of
        // them touch this view.
        handler.removeCallbacksAndMessages(null);
        if (activityObserver != null) {
            // Removed here because the activity outlives the view; a new view registers a new
            // observer.
            requireActivity().getLifecycle().removeObserver(activityObserver);
            activityObserver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** Builds the player once the view stands, then loads the page's own state. */
    public static void runDeferredTask(PlayerPageFragment fragment) {
        // The view may be gone, or the page may have no episode, by the time this posted task
        // runs.
        if (fragment.getView() == null || fragment.video == null) return;
        fragment.preparePlayer();
        fragment.updateFavoriteIcon();
        final Context appContext = fragment.requireContext().getApplicationContext();
        final String userId = UserDataMan.getUserDataMan().getUserId();
        final String digest = fragment.videoMenu.getDigest();
        final List<String> words = fragment.video.getHighLightWords();
        // Counts distinct highlight words, ignoring case and surrounding spaces: ["Go", "go ", "",
        // "run"] gives 2.
        fragment.executor.execute(() -> {
            int count = 0;
            if (words != null) {
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (String w : words) {
                    if (w != null && !w.trim().isEmpty() && seen.add(w.trim().toLowerCase())) count++;
                }
            }
            fragment.handler.post(new PlayerPageFragmentRunnable(fragment, count));
            ReadingRecord record = null;
            try {
                // A missing user id is queried as an empty string. A failing query only means no
                // last-reading label.
                record = ReadingRecordMgr.getInstance(appContext).getLatestAudioRecord(userId != null ? userId : "", digest);
            } catch (Exception ignored) {
            }
            if (record != null) {
                fragment.handler.post(new PlayerRecordTask(fragment, record));
            }
        });
        // A page that became current before its player existed starts now, since resumePlayback
        // returned early at that time.
        if (fragment.active) {
            fragment.resumePlayback();
        }
    }

    public final void preparePlayer() {
        // Built once. releasePlayer clears the field, after which a call builds a fresh player.
        if (player != null) return;
        Context context = requireContext();
        player = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new NativeKeyDataSource.Factory(context)))
                .build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(progressListener);
        // The speed and loop mode held in the fields are applied to each new player.
        player.setPlaybackSpeed(playbackSpeed);
        applyLoopMode(this, loopMode);
        if (isVipLocked()) {
            // A member episode: the gate stays in front and no media is loaded.
            vipGate.setVisibility(View.VISIBLE);
            return;
        }
        vipGate.setVisibility(View.GONE);
        // Starts at the position remembered for this video URL, the one written by savePosition.
        player.setMediaItem(MediaItem.fromUri(SuperDataMan.resolveUrl(video.getVideoUrl())),
                PlaybackSettingsSheet.getMemoryPosition(context, video.getVideoUrl()));
        player.prepare();
    }

    public final boolean isVipLocked() {
        // Locked when the episode's vip value is positive and the cached membership flag is off:
        // vip 1 with UserConfig.isVip false is locked, vip 0 never is.
        return video != null && video.getVip() > 0 && !UserConfig.isVip;
    }

    // ==================== playback ====================

    /** Called when this page becomes the current one. */
    public void resumePlayback() {
        active = true;
        // active is set even when nothing plays, so runDeferredTask can start a player built
        // later.
        if (player == null || isVipLocked() || userPaused) return;
        if (PlaybackSettingsSheet.shouldAutoPlay(requireContext())) {
            play();
        }
    }

    public static void resumePlayback(PlayerPageFragment fragment) {
        // The explicit user path: clears a user pause and then plays whatever the auto-play
        // setting says.
        fragment.userPaused = false;
        fragment.play();
    }

    public void pausePlayback() {
        active = false;
        if (player != null) {
            player.pause();
            // The position is saved whenever the page stops being current, so coming back resumes
            // from it.
            savePosition();
        }
        handler.post(new PlayerPageRunnable4(this));
    }

    public final void play() {
        if (player == null || isVipLocked()) return;
        // Focus is requested on every play; a later loss pauses the video through
        // handleAudioFocusChange.
        audioFocusManager.requestFocus(AudioManager.AUDIOFOCUS_GAIN, android.media.AudioAttributes.CONTENT_TYPE_MOVIE);
        // An idle player needs prepare again, and an ended one restarts from 0.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.play();
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final void savePosition() {
        if (player != null && video != null && player.getCurrentMediaItem() != null) {
            // A finished episode is stored as 0, so it starts over next time.
            long pos = player.getPlaybackState() == Player.STATE_ENDED ? 0 : player.getCurrentPosition();
            PlaybackSettingsSheet.saveMemoryPosition(requireContext().getApplicationContext(), video.getVideoUrl(), pos);
        }
    }

    public final void releasePlayer() {
        handler.removeCallbacks(progressTicker);
        // Also stops playback of a recording, so releasing the page leaves no MediaPlayer running.
        stopRecordingFromTask(this);
        if (player != null) {
            savePosition();
            player.removeListener(progressListener);
            player.release();
            // Cleared so isPlaying and play see no player, and preparePlayer can build a new one.
            player = null;
        }
        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }
    }

    public static void togglePlayPause(PlayerPageFragment fragment, View view) {
        if (fragment.isVipLocked()) {
            fragment.vipGate.setVisibility(View.VISIBLE);
            return;
        }
        // Pausing here counts as a user pause, which keeps resumePlayback and regained focus from
        // restarting it.
        if (fragment.isPlaying()) {
            fragment.userPaused = true;
            fragment.player.pause();
            fragment.savePosition();
        } else {
            resumePlayback(fragment);
        }
    }

    public static ExoPlayer getPlayer(PlayerPageFragment fragment) {
        return fragment.player;
    }

    public static Handler getHandler(PlayerPageFragment fragment) {
        return fragment.handler;
    }

    public final void tickProgress() {
        if (player == null) return;
        // The int cast holds positions up to Integer.MAX_VALUE ms, about 24.8 days.
        ProgressListener.onProgressUpdate(progressListener, (int) player.getCurrentPosition());
        if (player.isPlaying()) {
            // Re-posts itself every 200 ms only while playing; onIsPlayingChanged removes it and
            // starts it again.
            handler.postDelayed(progressTicker, 200);
        }
    }

    public final void onPositionChanged(int positionMs) {
        if (getView() == null || player == null) return;
        long duration = player.getDuration();
        // While the user drags, the bar keeps the drag value, but the time text still updates.
        if (duration > 0 && !seeking) {
            seekBar.setMax((int) duration);
            seekBar.setProgress(positionMs);
        }
        // An unknown duration, which is not positive, shows as 00:00.
        timeView.setText(formatTime(positionMs) + " / " + formatTime(duration > 0 ? duration : 0));
        EngVideoItem item = subtitleManager.findItemAt(positionMs);
        // Only a change of line resets the revealed translation and fetches that line's
        // follow-read count.
        if (item != null && item != currentItem) {
            translationRevealed = false;
            showSubtitle(item);
            FollowDataMan.getInstance().loadReadCount(videoMenu.getDigest(), item.getId(), new PlayerReadCountListener(this));
        }
    }

    /** Follow-read count of the current line, from the HTTP module through the handler. */
    public static void applyProgress(PlayerPageFragment fragment, int value) {
        if (fragment.getView() == null) return;
        fragment.readCountView.setText(value + "人跟读");
        // A count of 0 hides the label.
        fragment.readCountView.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
    }

    public static String formatTime(long ms) {
        // Minutes are not folded into hours: 3,725,000 ms gives 3725 s, shown as 62:05.
        long s = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    public final void onPlaybackEnded() {
        savePosition();
        // List loop moves on to the next episode. Single loop is left to the player's repeat mode
        // set in applyLoopMode.
        if (loopMode == PlaybackSettingsSheet.LOOP_LIST && getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) getActivity()).selectEpisode(position + 1);
        }
    }

    public static void handleAudioFocusChange(PlayerPageFragment fragment, int focusChange) {
        // Both permanent and transient loss pause, but only a video that was playing is marked as
        // paused by focus.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (fragment.isPlaying()) {
                fragment.pausedByFocus = true;
                fragment.player.pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && fragment.pausedByFocus) {
            fragment.pausedByFocus = false;
            // Regained focus resumes only on the current page and never after a user pause.
            if (fragment.active && !fragment.userPaused) fragment.play();
        }
    }

    /** The view or the activity is gone: the position of this episode is kept and the player released. */
    public static void handleOwnerDestroyed(PlayerPageFragment fragment, String episodeKey) {
        // A key of another episode, or a null key, releases nothing.
        if (fragment.player != null && fragment.video != null && episodeKey != null
                && episodeKey.equals(fragment.video.getVideoUrl())) {
            fragment.releasePlayer();
        }
    }

    public boolean isInterceptingTouch() {
        return seeking;
    }

    /** A left swipe on the page opens the episode's practice. */
    public void handleSwipeLeft() {
        onStudyClicked(this, null);
    }

    // ==================== subtitles ====================

    public final void showSubtitle(EngVideoItem item) {
        // Set before the null check, so clearing the subtitle also clears currentItem and disables
        // translate, AI and follow-read.
        currentItem = item;
        if (item == null) {
            subtitleEnView.setText("");
            subtitleCnView.setText("");
            subtitleCnView.setVisibility(View.GONE);
            return;
        }
        String en = item.getEnText() != null ? item.getEnText() : "";
        SpannableString text = new SpannableString(en);
        List<String> highlights = video.getHighLightWords();
        Matcher m = WORD.matcher(en);
        while (m.find()) {
            boolean highlight = false;
            // Each matched word is compared, ignoring case, with every trimmed highlight word.
            // With highlighting off, words stay tappable but are drawn plain.
            if (highlightEnabled && highlights != null) {
                for (String h : highlights) {
                    if (h != null && h.trim().equalsIgnoreCase(m.group())) {
                        highlight = true;
                        break;
                    }
                }
            }
            // Every word gets a span, highlighted or not, so any word can be tapped for a look-up.
            text.setSpan(new WordSpan(this, m.group(), highlight), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        subtitleEnView.setText(text);
        subtitleCnView.setText(item.getCnText() != null ? item.getCnText() : "");
        // The Chinese line shows when bilingual is on or when this line's translation was
        // revealed.
        subtitleCnView.setVisibility(bilingual || translationRevealed ? View.VISIBLE : View.GONE);
    }

    public static void toggleBilingual(PlayerPageFragment fragment, View view) {
        fragment.bilingual = !fragment.bilingual;
        // Saved under the same preferences file as the playback settings and read back in
        // onCreate.
        fragment.requireContext().getSharedPreferences(PlaybackSettingsSheet.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_BILINGUAL, fragment.bilingual).apply();
        fragment.refreshBilingualButton();
        // Redrawn from currentItem so the change shows at once.
        fragment.showSubtitle(fragment.currentItem);
    }

    public final void refreshBilingualButton() {
        bilingualButton.setText(bilingual ? "双语" : "英文");
        bilingualButton.setSelected(bilingual);
    }

    /** Shows or hides the Chinese of the current line, whatever the bilingual setting. */
    public static void onTranslateClicked(PlayerPageFragment fragment, View view) {
        if (fragment.currentItem == null) {
            Toast.makeText(fragment.requireContext(), "当前没有字幕", Toast.LENGTH_SHORT).show();
            return;
        }
        // onPositionChanged resets this flag at the next line change.
        fragment.translationRevealed = !fragment.translationRevealed;
        fragment.showSubtitle(fragment.currentItem);
    }

    public static void setHighlightEnabled(PlayerPageFragment fragment, boolean enabled) {
        fragment.highlightEnabled = enabled;
        if (fragment.getView() != null) fragment.showSubtitle(fragment.currentItem);
    }

    /** A tapped word of the subtitle: local dictionary first, then the server, then the word sheet. */
    public final void lookupWord(String word) {
        if (word == null || word.isEmpty() || getActivity() == null) return;
        // Logged on the executor whether or not the word is found later.
        executor.execute(new PlayerPageRunnable3(this, word));
        if (isPlaying()) {
            // The video is paused but not marked as a user pause.
            player.pause();
        }
        WordQuery local = null;
        // Any failure of the local dictionary, even an Error, falls through to the server query.
        try {
            local = DictLookUp.buildWordQuery(word);
        } catch (Throwable ignored) {
        }
        if (local != null) {
            showWordSheet(local);
            return;
        }
        CiGuoDataMan.getInstance().queryWord(word, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String msg) {
                // The callbacks may arrive after the page is gone, so both check isAdded before
                // using the context.
                if (isAdded()) Toast.makeText(requireContext(), "没查到这个词", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object o, Object result) {
                if (isAdded() && result instanceof WordQuery) showWordSheet((WordQuery) result);
            }
        });
    }

    public final void showWordSheet(WordQuery query) {
        if (!isAdded()) return;
        WordBottomSheet.newInstance(query, videoMenu, currentItem, video).show(getChildFragmentManager(), "word");
    }

    /** Writes the look-up to the behaviour log; runs on the page's executor. */
    public static void logLookup(PlayerPageFragment fragment, String word) {
        Context context = fragment.getContext();
        if (context == null) return;
        try {
            String userId = UserDataMan.getUserDataMan().getUserId();
            // Failures are dropped; a lost log entry never reaches the user.
            BehaviorLogMgr.getInstance(context).insertLogFull(userId != null ? userId : "", "LOOKUP", word,
                    fragment.videoMenu.getDigest(), fragment.video.getName());
        } catch (Exception ignored) {
        }
    }

    // ==================== sheets and pages ====================

    public static void showEpisodeSheet(PlayerPageFragment fragment, View view) {
        if (fragment.videoMenu == null) return;
        EpisodeBottomSheet sheet = new EpisodeBottomSheet();
        sheet.bindData(fragment.videoMenu, fragment.video);
        sheet.setSelectedIndex(fragment.position);
        sheet.setOnEpisodeSelectedListener(new PlayerEpisodeSelectedListener(fragment));
        sheet.show(fragment.getChildFragmentManager(), "episodes");
    }

    public static void selectEpisode(PlayerPageFragment fragment, int index) {
        if (fragment.getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) fragment.getActivity()).selectEpisode(index);
        }
    }

    public static void showEpisodeWords(PlayerPageFragment fragment, View view) {
        if (fragment.video == null) return;
        boolean wasPlaying = fragment.isPlaying();
        // Whether the video was playing goes to the dismiss listener, so only playback paused here
        // can be resumed.
        if (wasPlaying) fragment.player.pause();
        EpisodeWordsSheet sheet = EpisodeWordsSheet.newInstance(fragment.video, fragment.videoMenu.getDigest(),
                fragment.videoMenu.getName(), fragment.videoMenu.getLevel());
        sheet.setDismissListener(new EpisodeSheetDismissListener(fragment, wasPlaying));
        sheet.show(fragment.getChildFragmentManager(), "episode_words");
    }

    /** A sheet opened over a playing episode has closed: playback goes on. */
    public static void onAiDismissed(PlayerPageFragment fragment, boolean visible) {
        // Plays only when all three hold; a page that was scrolled away in the meantime stays
        // paused.
        if (visible && fragment.active && fragment.isAdded()) fragment.play();
    }

    public static void setWordCount(PlayerPageFragment fragment, int count) {
        if (fragment.getView() == null) return;
        // A count of zero gives the label without a number.
        fragment.wordsButton.setText(count > 0 ? "本集单词 " + count : "本集单词");
    }

    public static void showPlaybackSettings(PlayerPageFragment fragment, View view) {
        PlaybackSettingsSheet sheet = PlaybackSettingsSheet.newInstance();
        sheet.setListener(new PlayerSettingsChangedListener(fragment));
        sheet.show(fragment.getChildFragmentManager(), "playback_settings");
    }

    public static void updatePlaybackSpeed(PlayerPageFragment fragment, float speed) {
        fragment.playbackSpeed = speed;
        // Only the field and the label change; the player's speed is not touched here.
        if (fragment.speedView != null) fragment.speedView.setText(speed + "x");
    }

    public static void setLoopMode(PlayerPageFragment fragment, int loopMode) {
        fragment.loopMode = loopMode;
        if (fragment.loopButton != null) {
            fragment.loopButton.setImageResource(loopMode == PlaybackSettingsSheet.LOOP_SINGLE ? R.drawable.ic_loop_single
                    : loopMode == PlaybackSettingsSheet.LOOP_LIST ? R.drawable.ic_loop_list : R.drawable.ic_loop_none);
        }
    }

    public static void applyLoopMode(PlayerPageFragment fragment, int loopMode) {
        if (fragment.player != null) {
            // Only single loop maps to a player repeat mode. List loop leaves the player off and
            // is handled in onPlaybackEnded.
            fragment.player.setRepeatMode(loopMode == PlaybackSettingsSheet.LOOP_SINGLE
                    ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    /** Steps through no loop, this episode, the whole list; the choice is kept like the settings sheet keeps it. */
    public static void onLoopClicked(PlayerPageFragment fragment, View view) {
        // The modulo yields 0, 1 or 2, and names is indexed by that value, so its order follows
        // the loop values.
        int mode = (fragment.loopMode + 1) % 3;
        fragment.requireContext().getSharedPreferences(PlaybackSettingsSheet.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(PlaybackSettingsSheet.KEY_LOOP, mode).apply();
        setLoopMode(fragment, mode);
        applyLoopMode(fragment, mode);
        String[] names = {"顺序播放", "单集循环", "列表循环"};
        Toast.makeText(fragment.requireContext(), names[mode], Toast.LENGTH_SHORT).show();
    }

    public static void onAiClicked(PlayerPageFragment fragment, View view) {
        EngVideoItem item = fragment.currentItem;
        if (item == null) {
            Toast.makeText(fragment.requireContext(), "当前没有字幕", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fragment.isPlaying()) fragment.player.pause();
        AiSentenceSheet.newInstance(item.getEnText(), item.getCnText()).show(fragment.getChildFragmentManager(), "ai_sentence");
    }

    public static void onStudyClicked(PlayerPageFragment fragment, View view) {
        if (fragment.video == null || fragment.getActivity() == null) return;
        if (fragment.video.getExam() == null) {
            Toast.makeText(fragment.requireContext(), "本集暂无练习", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pausing also marks the page inactive and saves the position before the activity opens.
        fragment.pausePlayback();
        // The drama goes through the cache, and the episode goes in the intent.
        VideoMenuCache.setEngVideoMenu(fragment.videoMenu);
        Intent intent = new Intent(fragment.requireContext(), StudyActivity.class);
        intent.putExtra("engVideo", fragment.video);
        fragment.startActivity(intent);
    }

    public static void onShareClicked(PlayerPageFragment fragment, View view) {
        if (fragment.videoMenu != null) ShareDialogHelper.showShareDialog(fragment.requireContext(), fragment.videoMenu);
    }

    public static void onInfoTabClick(PlayerPageFragment fragment, View view) {
        if (fragment.videoMenu != null) AlbumDetailActivity.start(fragment.requireActivity(), fragment.videoMenu.getDigest());
    }

    public static void onBackClicked(PlayerPageFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public static void onVipClicked(PlayerPageFragment fragment, View view) {
        ForwardHelper.openVip(fragment.requireActivity());
    }

    /** Goes to the first episode that needs no membership. */
    public static void onFreeEpisodeClicked(PlayerPageFragment fragment, View view) {
        // The first episode with a vip value of 0 or less is chosen. When there is none, only a
        // toast is shown.
        List<EngVideo> datas = fragment.videoMenu.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getVip() <= 0) {
                selectEpisode(fragment, i);
                return;
            }
        }
        Toast.makeText(fragment.requireContext(), "本剧没有免费集", Toast.LENGTH_SHORT).show();
    }

    // ==================== favourite (join the drama's study) ====================

    public final void updateFavoriteIcon() {
        // The favourite state is the presence of the drama's digest in the local study data.
        boolean favored = StudyDataMan.getInstance(requireContext()).exists(videoMenu.getDigest());
        favoriteIcon.setImageResource(favored ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
    }

    public static void onFavorClicked(PlayerPageFragment fragment, View view) {
        if (!UserDataMan.getUserDataMan().isLogin()) {
            ForwardHelper.logoutAndOpenLogin(fragment.requireActivity());
            return;
        }
        Context context = fragment.requireContext();
        boolean favored = StudyDataMan.getInstance(context).exists(fragment.videoMenu.getDigest());
        // The view stays disabled until PlayerFavoriteCallback enables it again, so a second tap
        // can't send a second request.
        view.setEnabled(false);
        if (favored) {
            StudyDramaSync.deleteStudyRecord(context, fragment.videoMenu.getDigest(), new PlayerFavoriteCallback(fragment, view, true));
        } else {
            StudyDramaSync.startStudy(context, fragment.videoMenu, new PlayerFavoriteCallback(fragment, view, false));
        }
    }

    public static ImageView getFavoriteIcon(PlayerPageFragment fragment) {
        return fragment.favoriteIcon;
    }

    // ==================== follow-read ====================

    public final void onFollowReadClicked() {
        EngVideoItem item = currentItem;
        if (item == null) {
            Toast.makeText(requireContext(), "当前没有字幕", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPlaying()) player.pause();
        // The search for the last recording runs off the main thread, and the sheet opens
        // afterwards on the main thread.
        executor.execute(new PlayerPageRunnable2(this, item.getAudioUrl(), item.getImgUrl(), videoMenu.getName()));
    }

    /**
     * Runs on the page's executor: finds the user's last recording of the current line, then opens
     * the pronunciation sheet for it on the main thread.
     */
    public static void recordReading(PlayerPageFragment fragment, String audioUrl, String imageUrl, String title) {
        final EngVideoItem item = fragment.currentItem;
        Context context = fragment.getContext();
        if (item == null || context == null) return;
        ReadingRecord last = null;
        try {
            String userId = UserDataMan.getUserDataMan().getUserId();
            // Matches the recording by the line's English text within this drama. A failed query
            // opens the sheet without a last recording.
            last = ReadingRecordMgr.getInstance(context).getLatestAudioRecordForSentence(userId != null ? userId : "",
                    fragment.videoMenu.getDigest(), item.getEnText());
        } catch (Exception ignored) {
        }
        final ReadingRecord lastRecord = last;
        fragment.handler.post(() -> {
            if (!fragment.isAdded()) return;
            PronunciationSheet sheet = PronunciationSheet.newInstanceWithAudio(item.getEnText(), item.getCnText(),
                    fragment.videoMenu.getDigest(), title, item.getId(), audioUrl, lastRecord);
            boolean hasNext = fragment.nextItemAfter(item) != null;
            // The last line of the episode gets PronunciationContinueListener; every other line
            // gets PlayerPageContinueListener.
            sheet.continueListener = hasNext ? new PlayerPageContinueListener(fragment) : new PronunciationContinueListener(fragment);
            sheet.show(fragment.getChildFragmentManager(), "follow_read");
        });
    }

    public final EngVideoItem nextItemAfter(EngVideoItem item) {
        List<EngVideoItem> items = video.getItems();
        int i = items.indexOf(item);
        // indexOf compares with equals. An item not in the list gives null, and so does the last
        // item.
        return i >= 0 && i + 1 < items.size() ? items.get(i + 1) : null;
    }

    /** After a follow-read: on to the next line. */
    public static void handleContinue(PlayerPageFragment fragment) {
        EngVideoItem next = fragment.currentItem != null ? fragment.nextItemAfter(fragment.currentItem) : null;
        // Without a next line or a player, the page resumes where it stands.
        if (next != null && fragment.player != null) {
            fragment.player.seekTo(next.getStartTime());
            fragment.handler.post(new PlayerPageRunnable5(fragment.progressListener, next.getStartTime()));
        }
        // Always resumes, clearing any user pause.
        resumePlayback(fragment);
    }

    public static void showLastReading(PlayerPageFragment fragment, ReadingRecord record) {
        if (fragment.getView() == null) return;
        fragment.lastReading = record;
        fragment.lastReadingView.setText("上次跟读 " + record.scoreTotal + "分 ▶");
        fragment.lastReadingView.setVisibility(View.VISIBLE);
    }

    /** Plays the user's last recording of this drama. */
    public static void onLastReadingClicked(PlayerPageFragment fragment, View view) {
        ReadingRecord record = fragment.lastReading;
        // Nothing happens when no audio path is stored.
        if (record == null || record.audioPath == null || record.audioPath.isEmpty()) return;
        // An earlier recording playback is stopped first, so only one MediaPlayer exists at a
        // time.
        stopRecordingFromTask(fragment);
        if (fragment.isPlaying()) fragment.player.pause();
        try {
            MediaPlayer mp = new MediaPlayer();
            fragment.readingPlayer = mp;
            mp.setOnCompletionListener(new PlayerCompletionListener(fragment));
            mp.setOnErrorListener(new PlayerErrorListener(fragment));
            // Playback starts once async preparation finishes; the label shows a playing text
            // meanwhile.
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setDataSource(record.audioPath);
            mp.prepareAsync();
            fragment.lastReadingView.setText("播放中…");
        } catch (Exception e) {
            stopRecordingFromTask(fragment);
            Toast.makeText(fragment.requireContext(), "录音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onReadingCompleted(PlayerPageFragment fragment, MediaPlayer mp) {
        stopRecordingFromTask(fragment);
    }

    public static boolean onReadingPlayerError(PlayerPageFragment fragment, MediaPlayer mp, int what, int extra) {
        stopRecordingFromTask(fragment);
        if (fragment.isAdded()) Toast.makeText(fragment.requireContext(), "录音播放失败", Toast.LENGTH_SHORT).show();
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }

    /** Stops the recording being played, if any, and restores its label. */
    public static void stopRecordingFromTask(PlayerPageFragment fragment) {
        MediaPlayer mp = fragment.readingPlayer;
        // The field is cleared before stopping, so a second call finds nothing to stop.
        fragment.readingPlayer = null;
        if (mp != null) {
            try {
                // stop can throw in some player states, for example before preparation ends.
                // release runs in either case.
                mp.stop();
            } catch (Exception ignored) {
            }
            mp.release();
        }
        if (fragment.lastReading != null && fragment.getView() != null) {
            // Restores the score label that onLastReadingClicked replaced.
            showLastReading(fragment, fragment.lastReading);
        }
    }

    // ==================== nested ====================

    /** Player state and the seek bar, for one page. */
    public static class ProgressListener implements Player.Listener, SeekBar.OnSeekBarChangeListener {

        public final PlayerPageFragment fragment;

        public ProgressListener(PlayerPageFragment fragment) {
            this.fragment = fragment;
        }

        public static void onProgressUpdate(ProgressListener listener, int currentPosition) {
            listener.fragment.onPositionChanged(currentPosition);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            if (fragment.getView() == null) return;
            // The spinner shows only while buffering.
            fragment.loadingView.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            if (state == Player.STATE_READY) {
                // The cover hides once the player is ready, and the ticker starts.
                fragment.coverView.setVisibility(View.GONE);
                fragment.tickProgress();
            } else if (state == Player.STATE_ENDED) {
                fragment.onPlaybackEnded();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (fragment.getView() == null) return;
            fragment.playStateView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            // The pending tick is always removed first, so at most one tick is queued.
            fragment.handler.removeCallbacks(fragment.progressTicker);
            if (isPlaying) fragment.tickProgress();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            if (fragment.getView() == null) return;
            fragment.loadingView.setVisibility(View.GONE);
            fragment.playStateView.setVisibility(View.VISIBLE);
            Toast.makeText(fragment.requireContext(), "视频加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && fragment.player != null) {
                // The time text follows the finger, and the player seeks only on release.
                fragment.timeView.setText(formatTime(progress) + " / " + formatTime(Math.max(0, fragment.player.getDuration())));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            fragment.seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            fragment.seeking = false;
            if (fragment.player != null) {
                // The bar's max was set to the duration in ms, so its progress is a position the
                // player can seek to directly.
                fragment.player.seekTo(seekBar.getProgress());
                fragment.handler.post(new PlayerPageRunnable5(this, seekBar.getProgress()));
            }
        }
    }

    /** One word of the English subtitle; a tap looks it up. */
    public static class WordSpan extends ClickableSpan {

        public final PlayerPageFragment fragment;
        public final String word;
        public final boolean highlight;

        public WordSpan(PlayerPageFragment fragment, String word, boolean highlight) {
            this.fragment = fragment;
            this.word = word;
            this.highlight = highlight;
        }

        @Override
        public void onClick(@NonNull View widget) {
            fragment.lookupWord(word);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            // Highlighted words are drawn in green and others in white; neither is underlined.
            ds.setColor(highlight ? 0xFF4CEBA8 : 0xFFFFFFFF);
        }
    }
}
