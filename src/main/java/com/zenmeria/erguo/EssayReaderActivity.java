/*
 * Loads one essay by id through EssayUnitNetMan, turns its JSON content into a bilingual sentence
 * list with optional start times, and plays its audio with ExoPlayer. A main-thread Handler runs a
 * 300 ms loop that updates the time labels, the weighted progress bar and the highlighted
 * sentence. The follow-read sheet calls back through the Host methods. playOriginal either seeks
 * to the sentence and schedules sentenceEndTask, or speaks the text through ChatTtsPlayer in
 * chunks that requestToken guards. Every playback entry point first clears sentenceEndTask and
 * followReading. Playing, pausing and ending also open, pause and close a learning-duration
 * session.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmeria.erguo.expose.Essay;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Essay reader screen: bilingual sentence list, audio player bar and follow-read.
 */
public class EssayReaderActivity extends AppCompatActivity implements ListenFollowReadSheet.Host {

    /**
     * Intent extra keys that launch writes and onCreate reads back.
     */
    public static final String EXTRA_ESSAY_ID = "essayId";
    public static final String EXTRA_TITLE    = "title";
    /**
     * Upper bound, in characters, on each piece of text that splitIntoChunks hands to TTS.
     */
    public static final int    MAX_CHUNK_LENGTH = 300;

    /** Open essay reader. Must pass a non-empty essayId. */
    public static void launch(Context context, String essayId, String title) {
        // With a null context or an empty id nothing opens and no error is raised.
        if (context == null || essayId == null || essayId.length() == 0) return;
        Intent intent = new Intent(context, EssayReaderActivity.class);
        intent.putExtra(EXTRA_ESSAY_ID, essayId);
        intent.putExtra(EXTRA_TITLE, title == null ? "" : title);
        // A context that is not an Activity, such as an application or service, needs NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Returns the map value for the key as a string, or "" when absent. */
    public static String getStringValue(Map map, String key) {
        // A null map is treated like a missing key, and other values are stringified, so Integer 5
        // becomes "5".
        Object value = map == null ? null : map.get(key);
        if (value == null) return "";
        return String.valueOf(value);
    }

    // ── Views ───────────────────────────────────────────────────────────
    public View skeleton;
    public TextView emptyView;
    public View playerBar;
    public ImageView cover;
    public ImageView favButton;
    public TextView titleEn;
    public TextView titleCn;
    public TextView kickerView;
    public TextView likeCountView;
    public TextView collectCountView;
    public TextView modeView;

    public RecyclerView sentenceList;
    public ListenSentenceAdapter sentenceAdapter;
    public LinearLayoutManager layoutManager;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public View progressFill;
    public View progressRest;
    public TextView speedView;
    public ImageView playButton;

    // ── State ───────────────────────────────────────────────────────────
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ExoPlayer player;
    public ChatTtsPlayer ttsPlayer;
    /**
     * The mode button cycles this 0→1→2→0, and applyDisplayMode pushes it to the adapter.
     */
    public int displayMode = 0; // 0 双语, 1 英文, 2 盲听
    public String essayId = "";
    public String title = "";
    public String audioUrl = "";
    public String imageUrl = "";
    public boolean faved = false;
    /**
     * Set only by parseSentences, and required before any seek to a sentence start.
     */
    public boolean hasTimestamps = false;
    /**
     * True only while playOriginal plays one sentence clip, so sentenceEndTask can tell its clip
     * from normal playback.
     */
    public boolean followReading = false;
    /**
     * Set by onFollowClick and read later by playOriginal and by the player error fallback.
     */
    public ListenContentParser.Sentence currentSentence;
    /**
     * Empty means no duration session is open, and reportLearningDuration resets it to empty.
     */
    public String durationSessionId = "";
    /**
     * Bumped by stopTts and playSentenceText, so TTS callbacks carrying an older token are
     * dropped.
     */
    public long requestToken = 0;

    // ── Lifecycle ───────────────────────────────────────────────────────
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_reader);
        StatusBarHelper.setTransparentStatusBar(this, false);

        android.content.Intent intent = getIntent();
        if (intent != null) {
            // Missing extras become "" so later length checks and string building never see null.
            essayId = nonNullOrEmpty(intent.getStringExtra(EXTRA_ESSAY_ID));
            title = nonNullOrEmpty(intent.getStringExtra(EXTRA_TITLE));
        }
        // Views must be bound and the list set up before loadEssay, because its callback writes
        // into them.
        bindViews();
        setupSentenceList();
        loadEssay();
    }

    public static String nonNullOrEmpty(String s) { return s == null ? "" : s; }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops both the player and TTS, and the player listener then pauses
        // the duration session.
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before releasePlayer because it reads the player position; once the player is
        // released it would report 0.
        reportLearningDuration("exit");
        // Drops the progress loop, any pending clip end and any posted TTS chunk continuation.
        handler.removeCallbacksAndMessages(null);
        if (ttsPlayer != null) {
            ttsPlayer.release();
            ttsPlayer = null;
        }
        releasePlayer(false);
    }

    // ── Views wiring ────────────────────────────────────────────────────
    private void bindViews() {
        skeleton = findViewById(R.id.essay_skeleton);
        playerBar = findViewById(R.id.essay_player_bar);
        cover = findViewById(R.id.essay_cover);
        playButton = findViewById(R.id.essay_play);
        favButton = findViewById(R.id.essay_fav);
        titleEn = findViewById(R.id.essay_title_en);
        titleCn = findViewById(R.id.essay_title_cn);
        currentTimeView = findViewById(R.id.essay_cur);
        totalTimeView = findViewById(R.id.essay_total);
        emptyView = findViewById(R.id.essay_empty);
        likeCountView     = findViewById(R.id.essay_like);
        collectCountView  = findViewById(R.id.essay_collect);
        modeView          = findViewById(R.id.essay_mode);
        kickerView        = findViewById(R.id.essay_kicker);
        speedView         = findViewById(R.id.essay_speed);
        progressFill      = findViewById(R.id.essay_progress);
        progressRest      = findViewById(R.id.essay_progress_rest);

        // Shows the title from the intent until bindEssay replaces it with the loaded one.
        titleEn.setText(title);
        // Stays hidden unless the loaded essay has an audio URL.
        playerBar.setVisibility(View.GONE);

        StatusBarHelper.applyStatusBarPadding(this,
            findViewById(R.id.essay_topbar));

        findViewById(R.id.essay_back).setOnClickListener(v -> finish());
        modeView.setOnClickListener(v -> {
            // For example, mode 2 wraps back to 0.
            displayMode = (displayMode + 1) % 3;
            applyDisplayMode(displayMode);
        });
        playButton.setOnClickListener(v -> {
            if (player == null) return;
            // Manual play or pause cancels any pending clip end, so it cannot pause playback later
            // on its own.
            handler.removeCallbacks(sentenceEndTask);
            followReading = false;
            if (player.isPlaying()) {
                player.pause();
            } else {
                // TTS is stopped so it and the essay audio never sound together.
                stopTts();
                // After the audio ends, play is preceded by a seek to 0 so it restarts from the
                // beginning.
                if (player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(0);
                player.play();
            }
            refreshPlayIcon();
        });
        favButton.setOnClickListener(v -> toggleFavorite());
    }

    private void setupSentenceList() {
        sentenceList = findViewById(R.id.essay_sentences);
        layoutManager = new LinearLayoutManager(this);
        sentenceList.setLayoutManager(layoutManager);
        sentenceAdapter = new ListenSentenceAdapter();
        sentenceList.setAdapter(sentenceAdapter);
        sentenceAdapter.setListener(new ListenSentenceAdapter.Listener() {
            @Override
            public void onSentenceClick(ListenContentParser.Sentence sentence, int position) {
                // The highlight moves even when no seek can happen.
                sentenceAdapter.setCurrentIndex(position);
                // Seeking only works when timestamps exist and this sentence got a start time;
                // otherwise the click only highlights.
                if (hasTimestamps && player != null && sentence.startTime >= 0) {
                    handler.removeCallbacks(sentenceEndTask);
                    followReading = false;
                    stopTts();
                    player.seekTo(sentence.startTime);
                    player.play();
                    refreshPlayIcon();
                }
            }

            @Override
            public void onWordClick(String word, ListenContentParser.Sentence sentence) {
                DictSheetHelper.lookupWord(EssayReaderActivity.this, word);
            }

            @Override
            public void onLoopClick(ListenContentParser.Sentence sentence, int position) {
                // Only seeks; it leaves the play state and followReading untouched.
                if (hasTimestamps && player != null && sentence.startTime >= 0) {
                    player.seekTo(sentence.startTime);
                }
            }

            @Override
            public void onFollowClick(ListenContentParser.Sentence sentence, int position) {
                // Everything is stopped first so the sheet opens in silence, and the sentence is
                // kept for the Host callbacks.
                pausePlayback();
                currentSentence = sentence;
                // The last argument tells the sheet whether the original clip can be played from
                // the essay audio.
                ListenFollowReadSheet.newInstance(
                    sentence.text, sentence.translation, "", isSentencePlayable(sentence)
                ).show(getSupportFragmentManager(), "followread");
            }
        });
    }

    /**
     * Any value other than 0 or 1 shows the third label, so it is treated as blind-listen mode.
     */
    public final void applyDisplayMode(int mode) {
        displayMode = mode;
        sentenceAdapter.setMode(mode);
        String label;
        if (mode == 0) label = "中英对照";
        else if (mode == 1) label = "仅英文";
        else label = "盲听";
        if (modeView != null) modeView.setText(label);
    }

    public final void refreshPlayIcon() {
        // Called from the progress loop and click handlers, so it tolerates a missing player or
        // view.
        if (player == null || playButton == null) return;
        playButton.setImageResource(player.isPlaying()
            ? R.drawable.ic_player_pause_w
            : R.drawable.ic_es_play);
    }

    // ── Data load ───────────────────────────────────────────────────────
    public final void loadEssay() {
        // Both paths hide the skeleton; the error text from the callback is ignored and a fixed
        // message is shown.
        EssayUnitNetMan.getInstance().loadDetail(essayId, new EssayUnitNetMan.Callback() {
            @Override public void onSuccess(Essay essay) {
                hideSkeleton();
                bindEssay(essay);
            }
            @Override public void onError(String message) {
                hideSkeleton();
                showMessage("加载失败，请稍后重试");
            }
        });
    }

    private void hideSkeleton() {
        if (skeleton != null) skeleton.setVisibility(View.GONE);
    }

    private void showMessage(String message) {
        if (emptyView == null) return;
        if (TextUtils.isEmpty(message)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
        }
    }

    public final void bindEssay(Essay essay) {
        if (essay == null) return;
        // audioUrl has to be set before parseSentences runs below, because its single-sentence
        // timestamp rule reads it.
        audioUrl = essay.mp3Url;
        imageUrl = essay.imgUrl;
        faved = essay.faved;
        FontHelper.applyFont(titleEn);

        // metadata header
        titleEn.setText(essay.getDisplayTitle());
        // The Chinese title is hidden when it is empty or identical to the English one.
        if (!TextUtils.isEmpty(essay.titleCn) &&
            !essay.titleCn.equals(essay.titleEn)) {
            titleCn.setText(essay.titleCn);
        } else {
            titleCn.setVisibility(View.GONE);
        }
        // kicker — first tag reformatted as "双语短文 · 职场"
        if (kickerView != null && essay.tag != null && essay.tag.length() > 0) {
            // Worked example: tag "[title:职场],x" splits on an ASCII or full-width comma to
            // "[title:职场]", loses its brackets, braces and quotes to give "title:职场", and the part
            // after the last colon leaves "职场".
            String[] tags = essay.tag.split("[,，]");
            String k = tags[0].replaceAll("[\\[\\]{}\"]", "").trim();
            // extract plain label: "title:职场" → "职场"
            int colon = k.lastIndexOf(':');
            // A colon at the very end leaves k unchanged.
            if (colon >= 0 && colon < k.length() - 1) k = k.substring(colon + 1).trim();
            // Labels that are empty or longer than 8 characters leave the kicker text as the
            // layout set it.
            if (k.length() > 0 && k.length() <= 8) {
                kickerView.setText("双语短文 · " + k);
            }
        }
        likeCountView.setText(String.valueOf(essay.likeCount));
        collectCountView.setText(String.valueOf(essay.collectCount));
        refreshFavIcon();

        // cover image — Glide load from essay.imgUrl
        if (!TextUtils.isEmpty(imageUrl)) {
            // Any exception while starting the Glide load is swallowed, and the cover keeps its
            // layout image.
            try {
                Glide.with(this).load(imageUrl).into(cover);
            } catch (Exception ignored) {}
        }

        // sentences
        List<ListenContentParser.Sentence> sentences = parseSentences(essay.content);
        // An empty result, which includes unparseable content, shows the message and leaves the
        // adapter unchanged.
        if (sentences.isEmpty()) {
            showMessage("这篇暂无正文");
        } else {
            // Passing null hides the empty view.
            showMessage(null);
            sentenceAdapter.setSentences(sentences);
        }

        // player
        if (!TextUtils.isEmpty(audioUrl)) {
            playerBar.setVisibility(View.VISIBLE);
            initPlayer();
        }
    }

    /** Parse the essay content JSON into sentence pairs (with optional timestamps). */
    public final List<ListenContentParser.Sentence> parseSentences(String content) {
        // startSecs runs parallel to result, holding one start value per kept sentence.
        List<ListenContentParser.Sentence> result = new ArrayList<>();
        List<Double> startSecs = new ArrayList<>();
        // Reset first so an empty or failed parse never leaves timestamps from an earlier call.
        hasTimestamps = false;
        if (TextUtils.isEmpty(content)) return result;
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not objects are skipped, so index counts kept sentences, not
                // JSON positions.
                if (obj == null) continue;
                ListenContentParser.Sentence sentence = new ListenContentParser.Sentence();
                sentence.index = result.size();
                sentence.text = obj.optString("en", "").trim();
                sentence.translation = obj.optString("ch", "").trim();
                // -1 marks no start, whether the key is missing, null or not a number.
                double startSeconds = -1;
                if (obj.has("start") && !obj.isNull("start")) startSeconds = obj.optDouble("start", -1);
                // Entries with neither English nor Chinese text are dropped together with their
                // start value.
                if (sentence.text.length() > 0 || sentence.translation.length() > 0) {
                    result.add(sentence);
                    startSecs.add(startSeconds);
                }
            }
            boolean hasAny = false;
            // Any positive start is enough to treat the essay as timed.
            for (Double s : startSecs) if (s != null && s > 0) { hasAny = true; break; }
            // A lone sentence starting at 0 with audio also counts as timed:
            // [{"en":"Hi","start":0}] gives hasTimestamps true and startTime 0. Several sentences
            // that all start at 0 do not.
            boolean singleZero = result.size() == 1 && !TextUtils.isEmpty(audioUrl)
                && !startSecs.isEmpty() && startSecs.get(0) == 0;
            hasTimestamps = hasAny || singleZero;
            if (hasTimestamps) {
                // Only strictly increasing starts are assigned. For starts 0, 2.5, 2.0, 4, the
                // sentences get 0, 2500, nothing and 4000. A zero start counts only at index 0.
                long lastStart = -1;
                for (int i = 0; i < result.size(); i++) {
                    double sec = startSecs.get(i);
                    // Seconds are truncated to milliseconds, so 2.5 becomes 2500.
                    long startMs = sec >= 0 ? (long) (sec * 1000) : -1;
                    if (startMs > 0 || (i == 0 && startMs == 0)) {
                        if (lastStart < 0 || startMs > lastStart) {
                            result.get(i).startTime = startMs;
                            lastStart = startMs;
                        }
                    }
                }
                // backfill end times
                for (int i = 0; i < result.size(); i++) {
                    ListenContentParser.Sentence s = result.get(i);
                    if (s.startTime >= 0) {
                        for (int j = i + 1; j < result.size(); j++) {
                            long next = result.get(j).startTime;
                            if (next > s.startTime) { s.endTime = next; break; }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return result;
    }

    // ── Player ──────────────────────────────────────────────────────────
    public final void initPlayer() {
        // Any failure while building or preparing the player releases it and hides the bar, so the
        // screen runs without audio.
        try {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                .build();
            // The true flag lets ExoPlayer manage audio focus, and the noisy flag pauses playback
            // when the audio output is unplugged.
            player = new ExoPlayer.Builder(this)
                .setAudioAttributes(audioAttributes, true)
                .setHandleAudioBecomingNoisy(true)
                .build();
            player.addListener(new Player.Listener() {
                // Starting playback starts or resumes the duration session, and stopping pauses
                // it.
                @Override public void onIsPlayingChanged(boolean isPlaying) {
                    if (isPlaying) trackLearningDuration();
                    else LearningDurationTracker.pauseSession(durationSessionId);
                }

                @Override public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_ENDED) reportLearningDuration("completed");
                }

                @Override public void onPlayerError(PlaybackException error) {
                    // Playback failed: release the player and, if a sentence was being
                    // follow-read, speak it with TTS instead.
                    reportLearningDuration("error");
                    // The sentence is captured before releasePlayer clears followReading, so a
                    // failed clip can still be spoken by TTS.
                    final ListenContentParser.Sentence sentence =
                        followReading ? currentSentence : null;
                    releasePlayer(true);
                    if (sentence != null) playSentenceText(sentence.text);
                }
            });
            player.setMediaItem(MediaItem.fromUri(audioUrl));
            player.prepare();
            // Starts the progress loop, which keeps reposting itself until releasePlayer or
            // onDestroy removes it.
            handler.post(progressUpdater);
        } catch (Exception error) {
            releasePlayer(true);
        }
    }

    public final Runnable progressUpdater = new Runnable() {
        @Override public void run() {
            if (player != null) {
                long position = player.getCurrentPosition();
                // The duration is negative until it is known, so it is clamped to 0 and the
                // percentage step is skipped.
                long duration = Math.max(0, player.getDuration());
                currentTimeView.setText(formatTime(position));
                if (duration > 0) {
                    totalTimeView.setText(formatTime(duration));
                    // For example, 45000 ms of 180000 ms gives 25.
                    int pct = (int) (position * 100 / duration);
                    applyProgressWeights(pct);
                }
                if (hasTimestamps) {
                    // The adapter maps the position to a sentence, and the list scrolls only when
                    // that index changes, not on every tick.
                    int idx = sentenceAdapter.findSentenceIndex(position);
                    if (idx >= 0 && idx != sentenceAdapter.getCurrentIndex()) {
                        sentenceAdapter.setCurrentIndex(idx);
                        if (layoutManager != null) {
                            // Puts the current sentence 100 dp below the top of the list.
                            layoutManager.scrollToPositionWithOffset(idx, dpToPx(100));
                        }
                    }
                }
                refreshPlayIcon();
            }
            // The loop reposts even when player is null, so it keeps ticking until removed.
            handler.postDelayed(this, 300);
        }
    };

    private String formatTime(long ms) {
        // Negative times show as 00:00; 75000 ms gives 01:15, and minutes are not capped, so
        // 6000000 ms gives 100:00.
        long sec = Math.max(0, ms / 1000);
        long minutes = sec / 60;
        long seconds = sec % 60;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public final void releasePlayer(boolean hideBar) {
        // Pending tasks are cancelled first, and player is nulled before release so anything
        // running during release sees no player.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(sentenceEndTask);
        followReading = false;
        ExoPlayer temp = player;
        player = null;
        if (temp != null) temp.release();
        // onDestroy passes false, while error paths pass true to hide the bar.
        if (hideBar && playerBar != null) playerBar.setVisibility(View.GONE);
    }

    // ── Follow-read sentence playback ───────────────────────────────────
    // 仅 hasTimestamps 时才能按 startTime seek，否则退化为 TTS 朗读该句。
    public final Runnable sentenceEndTask = new Runnable() {
        @Override public void run() {
            // A stale task does nothing once a manual action has cleared followReading.
            if (!followReading) return;
            followReading = false;
            if (player != null && player.isPlaying()) player.pause();
            refreshPlayIcon();
        }
    };

    public final boolean isSentencePlayable(ListenContentParser.Sentence sentence) {
        // Needs a live player, timed content and a start time for this sentence.
        return player != null && hasTimestamps && sentence != null && sentence.startTime >= 0;
    }

    public final void playSentenceText(String text) {
        // Null, empty or whitespace-only text gives no chunks and only a toast.
        java.util.List<String> chunks = splitIntoChunks(text);
        if (chunks.isEmpty()) {
            showToast(getString(R.string.follow_read_play_failed));
            return;
        }
        handler.removeCallbacks(sentenceEndTask);
        followReading = false;
        if (player != null && player.isPlaying()) player.pause();
        refreshPlayIcon();
        stopTts();
        if (ttsPlayer == null) ttsPlayer = new ChatTtsPlayer();
        // A fresh token starts the chunk chain, and any older chain sees a mismatch and stops.
        playChunkAt(chunks, 0, ++requestToken);
    }

    private void showToast(String text) {
        if (!TextUtils.isEmpty(text)) android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Pause all media (player + TTS). */
    public final void pausePlayback() {
        // Clearing the clip end and followReading keeps a pending sentenceEndTask from acting on
        // later playback.
        handler.removeCallbacks(sentenceEndTask);
        followReading = false;
        stopTts();
        if (player != null && player.isPlaying()) player.pause();
        refreshPlayIcon();
    }

    // ── Follow-read callbacks (ListenFollowReadSheet.Host) ──────────────
    @Override public void playOriginal() {
        // Works on a local copy so the checks and the seek use the same sentence.
        ListenContentParser.Sentence cs = currentSentence;
        if (cs == null || TextUtils.isEmpty(cs.text)) {
            showToast(getString(R.string.follow_read_play_failed));
            return;
        }
        // Without a playable clip, the sentence text is spoken by TTS instead.
        if (!isSentencePlayable(cs)) { playSentenceText(cs.text); return; }
        stopTts();
        handler.removeCallbacks(sentenceEndTask);
        followReading = true;
        player.seekTo(cs.startTime);
        player.play();
        refreshPlayIcon();
        // The last timed sentence has no end, so the clip runs to the audio duration. For example,
        // start 4000 with duration 10000 pauses after 6000 ms. If the duration is still unknown,
        // nothing is scheduled and playback continues.
        long end = cs.endTime;
        long dur = player.getDuration();
        if (end <= cs.startTime && dur != C.TIME_UNSET && dur > cs.startTime) end = dur;
        if (end > cs.startTime) handler.postDelayed(sentenceEndTask, end - cs.startTime);
    }

    /**
     * Does nothing with the recording.
     */
    @Override public void submitRecording(java.io.File audio, String referenceAudioUrl) {
        // Recordings are not processed on this screen.
    }

    /**
     * A reset in the sheet stops all audio, as pausePlayback does.
     */
    @Override public void onFollowReadReset() { pausePlayback(); }

    // ── Action bar wiring ──────────────────────────────────────────────
    private void refreshFavIcon() {
        if (favButton != null) favButton.setImageResource(
            faved ? R.drawable.ic_feed_fav_on : R.drawable.ic_es_heart);
    }

    private void toggleFavorite() {
        FeedUnit meta = new FeedUnit();
        // The digest is built from the same prefix and id each time, so repeated toggles refer to
        // the same essay entry.
        meta.digest = "acticle_" + essayId;
        meta.title = title; meta.imgUrl = imageUrl; meta.targetId = essayId; meta.targetType = "acticle";
        // Asks for the opposite of the current state; faved changes only when the result callback
        // arrives.
        UnitFavNetMan.getInstance().toggleFav(this, meta, !faved, new UnitFavNetMan.FavCallback() {
            @Override public void onResult(boolean nowFaved) {
                faved = nowFaved;
                refreshFavIcon();
                showToast(nowFaved ? "已收藏" : "已取消收藏");
            }
            @Override public void onFail(String message) {
                showToast(message == null ? "操作失败" : message);
            }
        });
    }

    private int dpToPx(int dp) {
        float d = getResources().getDisplayMetrics().density;
        // Truncates, so 100 dp at density 2.75 gives 275 px.
        return (int) (dp * d);
    }

    public final void applyProgressWeights(int percent) {
        if (progressFill == null || progressRest == null) return;
        // Out-of-range input is clamped so the two weights always sum to 100 and the bar never
        // overflows.
        percent = Math.max(0, Math.min(100, percent));
        LinearLayout.LayoutParams fillLp = (LinearLayout.LayoutParams) progressFill.getLayoutParams();
        LinearLayout.LayoutParams restLp = (LinearLayout.LayoutParams) progressRest.getLayoutParams();
        fillLp.weight = percent;
        restLp.weight = 100 - percent;
        progressFill.setLayoutParams(fillLp);
        progressRest.setLayoutParams(restLp);
    }

    // ── Follow-read TTS fallback (speak sentence text chunk by chunk) ───
    public final java.util.List<String> splitIntoChunks(String text) {
        java.util.List<String> chunks = new java.util.ArrayList<>();
        String input = text == null ? "" : text.trim();
        // Each pass looks back from character 300 for the last whitespace or punctuation mark and
        // cuts just after it, or hard-cuts at 300 if none is found. For example, with 350
        // characters and a space at index 279, the first chunk holds 280 characters and the rest
        // holds 70.
        while (input.length() > MAX_CHUNK_LENGTH) {
            int cut = MAX_CHUNK_LENGTH;
            for (int i = MAX_CHUNK_LENGTH; i > 0; i--) {
                char c = input.charAt(i - 1);
                if (Character.isWhitespace(c) || ".,!?;:".indexOf(c) >= 0) { cut = i; break; }
            }
            String part = input.substring(0, cut).trim();
            if (part.length() > 0) chunks.add(part);
            input = input.substring(cut).trim();
        }
        if (input.length() > 0) chunks.add(input);
        return chunks;
    }

    public final void playChunkAt(java.util.List<String> chunks, int index, long token) {
        // A stale token, the end of the list or a released TTS player ends the chain.
        if (token != requestToken || index >= chunks.size() || ttsPlayer == null) return;
        ttsPlayer.speak(this, chunks.get(index), false, new ChatTtsPlayer.Listener() {
            @Override public void onStart() { }
            // The next chunk is posted to the main thread with the same token, so a stopTts in
            // between breaks the chain.
            @Override public void onComplete() { handler.post(() -> playChunkAt(chunks, index + 1, token)); }
            @Override public void onError(String message) {
                handler.post(() -> {
                    // Errors from a superseded request are ignored, so they cannot stop newer
                    // speech.
                    if (token != requestToken) return;
                    stopTts();
                    showToast(getString(R.string.essay_reference_audio_failed));
                });
            }
        });
    }

    public final void stopTts() {
        // The token is bumped even when no TTS player exists, so pending chunk callbacks are
        // invalidated anyway.
        requestToken++;
        if (ttsPlayer != null) ttsPlayer.stopPlayback();
    }

    // ── Learning duration tracking ──────────────────────────────────────
    // Essay playback is tracked as a "listen" session: the first play starts the
    // session, later plays resume it, stopping playback pauses it, and it ends on
    // completed (STATE_ENDED) / error / exit.
    public final void trackLearningDuration() {
        // The first play opens a listen session, and later plays resume the same id.
        if (durationSessionId.length() == 0) {
            durationSessionId = LearningDurationTracker.startSession(
                "listen",
                AnalyticsTracker.buildParams(
                    "screen", "essay_reader",
                    "source", "article",
                    "content_type", "article",
                    "content_id", essayId));
        } else {
            LearningDurationTracker.resumeSession(durationSessionId);
        }
    }

    public final void reportLearningDuration(String reason) {
        if (durationSessionId.length() == 0) return;
        // Positions are clamped at 0, and an unknown duration reports 0.
        long playedMs = player == null ? 0 : Math.max(0, player.getCurrentPosition());
        long durationMs = player == null ? 0 : Math.max(0, player.getDuration());
        LearningDurationTracker.endSession(durationSessionId, reason, AnalyticsTracker.buildParams(
            "played_position_ms", playedMs,
            "content_duration_ms", durationMs,
            "progress_pct", durationMs > 0 ? playedMs * 100 / durationMs : 0L));
        // Cleared so later calls do nothing until the next play opens a new session.
        durationSessionId = "";
    }
}
