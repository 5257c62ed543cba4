/*
 * Shows a bottom-sheet ranking for one read-aloud sentence. Arguments set in newInstance are read
 * back in onCreate, the view shows the sentence, and fetchRank asks FollowDataMan for up to 50
 * entries. renderRanks puts the first three entries on a podium, the rest in inflated rows, and
 * the current user in a bottom bar. Audio for the original sentence or for any entry goes through
 * playAudio, which keeps one MediaPlayer and a playToken counter. Methods that take a token and a
 * player act only while both still match, and stopPlayback advances the token and releases the
 * player and audio focus.
 */
package com.zenmeria.erguo;

import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.tormevex.base.AudioFocusManager;
import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.expose.FollowReadRank;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.List;

/**
 * 发音 PK 排行榜弹层。
 */
public class PronunciationPkSheet extends BottomSheetDialogFragment {

    /**
     * Copied out of the arguments in onCreate; these stay null, and itemId stays 0, when the sheet
     * has no arguments.
     */
    public String sentenceEn;
    public String sentenceZh;
    public String videoId;
    public String videoTitle;
    public String audioUrl;
    public long itemId;

    public LinearLayout rankListLayout;

    /**
     * May be null, in which case onGoReadClick only dismisses the sheet.
     */
    public OnGoReadListener goReadListener;

    /**
     * Null when nothing is loaded: stopPlayback releases it and clears it, and playAudio then
     * creates a fresh one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Playback generation counter advanced by both stopPlayback and playAudio; a call carrying an
     * older value fails the equality checks and does nothing.
     */
    public long playToken = 0;
    /**
     * Created on the first focus request and reused after that.
     */
    public AudioFocusManager audioFocusManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnGoReadListener { void onGoRead(); }

    /**
     * The keys written here must match those read in onCreate; keeping the values in the argument
     * bundle lets a recreated fragment get them back.
     */
    public static PronunciationPkSheet newInstance(String en, String cn, String vid,
                                                   String videoTitle, String audioUrl, long itemId) {
        PronunciationPkSheet sheet = new PronunciationPkSheet();
        Bundle b = new Bundle();
        b.putString("en", en);
        b.putString("cn", cn);
        b.putString("vid", vid);
        b.putString("vTitle", videoTitle);
        b.putString("audioUrl", audioUrl);
        b.putLong("itemId", itemId);
        sheet.setArguments(b);
        return sheet;
    }

    public void setOnGoReadListener(OnGoReadListener l) { this.goReadListener = l; }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PkBottomSheetDialog);
        // Missing keys fall back to empty strings and 0, so afterwards the fields are null only
        // when there were no arguments at all.
        if (getArguments() != null) {
            sentenceEn = getArguments().getString("en", "");
            sentenceZh = getArguments().getString("cn", "");
            videoId = getArguments().getString("vid", "");
            videoTitle = getArguments().getString("vTitle", "");
            audioUrl = getArguments().getString("audioUrl", "");
            itemId = getArguments().getLong("itemId", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_pronunciation_pk, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and audio focus once the views are gone, so audio started from this
        // sheet stops with it.
        stopPlayback();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView enView = view.findViewById(R.id.tv_pk_sentence_en);
        enView.setText(sentenceEn == null ? "" : sentenceEn);
        TextView zhView = view.findViewById(R.id.tv_pk_sentence_zh);
        // An empty translation hides the line instead of leaving a blank gap.
        if (sentenceZh == null || sentenceZh.isEmpty()) {
            zhView.setVisibility(View.GONE);
        } else {
            zhView.setText(sentenceZh);
        }

        rankListLayout = view.findViewById(R.id.ll_pk_list);

        view.findViewById(R.id.btn_pk_close).setOnClickListener(new PronunciationPkClickListener2(this));
        view.findViewById(R.id.btn_pk_play_origin).setOnClickListener(new PronunciationPkTapListener(this));
        view.findViewById(R.id.btn_pk_go_read).setOnClickListener(new PronunciationPkClickListener3(this));

        // Runs after rankListLayout is assigned, because the result is rendered into it.
        fetchRank(view);
    }

    public final void onGoReadClick() {
        // Dismisses first and then notifies; with no listener, the click just closes the sheet.
        dismiss();
        if (goReadListener != null) goReadListener.onGoRead();
    }

    public final void fetchRank(final View root) {
        // Stays empty when there is no user or reading the user throws, so the request is still
        // sent, just without an id.
        String phoneId = "";
        try {
            User u = UserDataMan.getUserDataMan().getUser();
            if (u != null) phoneId = String.valueOf(u.getUserId());
        } catch (Exception ignored) {}
        // Asks for at most 50 entries; root is handed to the listener so the result can be drawn
        // into this view.
        FollowDataMan.getInstance().loadReadRank(videoId, itemId, phoneId, 50,
                new PronunciationRankListener(this, root));
    }

    public final RankItem toRankItem(FollowReadRank r, boolean isMe) {
        RankItem item = new RankItem();
        item.rank = r.getRank();
        item.nickname = r.getNickname();
        item.score = r.getScore();
        item.avatarUrl = r.getAvatarUrl();
        item.audioUrl = r.getAudioUrl();
        item.beatPercent = r.getBeatPercent();
        // An entry counts as the user's own if either the caller or the record says so.
        item.isMe = isMe || r.isMe();
        return item;
    }

    public final void renderRanks(View root, List<RankItem> list, RankItem me) {
        // 前三名头像放在上方头像面板
        bindPodium(root, R.id.pk_podium_1, list, 0);
        bindPodium(root, R.id.pk_podium_2, list, 1);
        bindPodium(root, R.id.pk_podium_3, list, 2);
        View podium = root.findViewById(R.id.ll_pk_podium);
        // INVISIBLE rather than GONE keeps the podium's space when there are no entries.
        if (podium != null) podium.setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);

        // Clears placeholder or earlier rows before adding new ones.
        rankListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows start after the podium: with 5 entries, only items 3 and 4 become rows, each
        // showing its own rank field rather than its list position.
        for (int i = 3; i < list.size(); i++) {
            RankItem item = list.get(i);
            View row = inflater.inflate(R.layout.item_pk_rank_dark, rankListLayout, false);
            ((TextView) row.findViewById(R.id.tv_rank_num)).setText(String.valueOf(item.rank));
            ((TextView) row.findViewById(R.id.tv_rank_name)).setText(item.nickname);
            ((TextView) row.findViewById(R.id.tv_rank_beat)).setText("超越 " + item.beatPercent + "%");
            ((TextView) row.findViewById(R.id.tv_rank_score)).setText(String.valueOf(item.score));
            loadAvatar(row.findViewById(R.id.iv_rank_avatar), item.avatarUrl);

            View playBtn = row.findViewById(R.id.btn_rank_play);
            boolean hasAudio = item.audioUrl != null && !item.audioUrl.isEmpty();
            // An entry without a recording is dimmed to 0.35 but still gets a click listener.
            playBtn.setAlpha(hasAudio ? 1.0f : 0.35f);
            playBtn.setOnClickListener(new PronunciationPkRankClickListener(this, item));
            row.setClickable(true);
            row.setOnClickListener(new PronunciationPkClickListener(this, item));

            rankListLayout.addView(row);
        }

        // 底栏：我的排名
        if (me != null) {
            ((TextView) root.findViewById(R.id.tv_my_rank)).setText("第 " + me.rank + " 名");
            ((TextView) root.findViewById(R.id.tv_my_beat)).setText("超越了 " + me.beatPercent + "% 的用户");
            ((TextView) root.findViewById(R.id.tv_my_score)).setText(String.valueOf(me.score));

            ImageView myAvatar = root.findViewById(R.id.iv_my_avatar);
            loadAvatar(myAvatar, me.avatarUrl);
            boolean hasAudio = me.audioUrl != null && !me.audioUrl.isEmpty();
            myAvatar.setClickable(true);
            // Your own avatar dims to 0.6 when there is no audio, the same as podium avatars.
            myAvatar.setAlpha(hasAudio ? 1.0f : 0.6f);
            myAvatar.setOnClickListener(new PronunciationRankClickListener(this, me));
            root.findViewById(R.id.layout_my_bar).setVisibility(View.VISIBLE);
        }
    }

    public final void bindPodium(View root, int includeId, List<RankItem> list, int index) {
        View pod = root.findViewById(includeId);
        // An index past the end of the list hides this slot and binds nothing.
        if (index >= list.size()) {
            pod.setVisibility(View.INVISIBLE);
            return;
        }
        pod.setVisibility(View.VISIBLE);
        RankItem item = list.get(index);
        ((TextView) pod.findViewById(R.id.tv_podium_name)).setText(item.nickname);
        ((TextView) pod.findViewById(R.id.tv_podium_score)).setText(String.valueOf(item.score));
        ImageView avatar = pod.findViewById(R.id.iv_podium_avatar);
        loadAvatar(avatar, item.avatarUrl);
        boolean hasAudio = item.audioUrl != null && !item.audioUrl.isEmpty();
        avatar.setClickable(true);
        avatar.setAlpha(hasAudio ? 1.0f : 0.6f);
        avatar.setOnClickListener(new PronunciationPlayClickListener(this, item));
    }

    public final void loadAvatar(ImageView iv, String url) {
        if (iv == null) return;
        // A null or whitespace-only URL shows the default avatar directly, without starting a
        // load.
        if (url == null || url.trim().isEmpty()) {
            iv.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        ImageManager.loadImageWithPlaceholder(iv, url, R.drawable.ic_default_avatar);
    }

    public final void playOrigin() {
        // Without an original audio URL, a toast is shown instead of playing anything.
        if (audioUrl != null && !audioUrl.isEmpty()) {
            playAudio(audioUrl);
        } else {
            showToast("暂无原音");
        }
    }

    public final void playRankItem(RankItem item) {
        if (item != null && item.audioUrl != null && !item.audioUrl.isEmpty()) {
            playAudio(item.audioUrl);
        } else {
            showToast("该用户暂无录音");
        }
    }

    public final void playAudio(String url) {
        // Stops any running playback first, which also advances playToken.
        stopPlayback();
        try {
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            // This is the second increment: with playToken at 4, stopPlayback makes it 5 and this
            // gives token 6, so calls tied to 4 or 5 no longer match.
            long token = ++playToken;
            mediaPlayer.reset();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setDataSource(url);
            // 回调只处理当前这次播放，旧播放的回调忽略
            mediaPlayer.setOnPreparedListener(new PronunciationPkPreparedListener(this, token));
            mediaPlayer.setOnCompletionListener(new PronunciationPkCompletionListener(this, token));
            mediaPlayer.setOnErrorListener(new PronunciationPkErrorListener(this, token));
            // Preparation is asynchronous; start happens only through startPlayback with this
            // token and this player.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure during setup, such as a bad data source, releases the half-built player
            // and advances the token.
            stopPlayback();
            showToast("播放失败");
        }
    }

    public final void startPlayback(long token, MediaPlayer mp) {
        // Both the token and the instance must match, so a late call from a replaced player is
        // ignored.
        if (token == playToken && mp == mediaPlayer) {
            // Starts only if audio focus is granted; a refusal tears the player down and shows a
            // toast.
            if (requestAudioFocus()) {
                mp.start();
            } else {
                stopPlayback();
                showToast("播放失败");
            }
        }
    }

    public final boolean handlePlaybackError(long token, MediaPlayer mp, int what, int extra) {
        if (token == playToken && mp == mediaPlayer) {
            // The player itself is kept here; only focus is given up, and the user is told.
            releaseAudioFocus();
            showToast("播放失败");
        }
        // Returns true in every case, whether or not the token matched.
        return true;
    }

    private boolean requestAudioFocus() {
        if (audioFocusManager == null) {
            audioFocusManager = new AudioFocusManager(requireContext());
            audioFocusManager.setFocusChangeListener(new PronunciationPkAudioFocusListener(this));
        }
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; any other result is treated as a
        // refusal.
        return audioFocusManager.requestFocus(2, 1) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public final void onAudioFocusChange(int focusChange) {
        // Every listed kind of focus loss, including the duckable one, stops playback entirely;
        // other changes fall through with no effect.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                stopPlayback();
                break;
        }
    }

    private void releaseAudioFocus() {
        if (audioFocusManager != null) audioFocusManager.abandonFocus();
    }

    final void releaseFocusIfCurrent(long token, MediaPlayer player) {
        // Focus is let go only for the current playback, so an old player cannot drop focus held
        // by newer audio.
        if (token == playToken && player == mediaPlayer) {
            releaseAudioFocus();
        }
    }

    public final void stopPlayback() {
        // Advancing the token first invalidates outstanding calls even when no player exists.
        playToken++;
        if (mediaPlayer != null) {
            // Errors thrown by stop or release are ignored, and the field is cleared either way.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception ignored) {}
            mediaPlayer = null;
        }
        releaseAudioFocus();
    }

    private void showToast(String msg) {
        // Skipped once the fragment has no context, such as after it is detached.
        if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 骨架占位行 */
    public final void addPlaceholderRows() {
        // Does nothing until the view exists.
        if (rankListLayout == null) return;
        rankListLayout.removeAllViews();
        // Sizes are given in dp and converted to pixels: at density 3, each bar is 138 px tall
        // with a 24 px gap and 30 px corners.
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            View row = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * d));
            lp.bottomMargin = (int) (8 * d);
            row.setLayoutParams(lp);
            GradientDrawable sk = new GradientDrawable();
            sk.setColor(0x14FFFFFF);
            sk.setCornerRadius(10 * d);
            row.setBackground(sk);
            rankListLayout.addView(row);
        }
    }

    /** 排行榜条目 */
    public static class RankItem {
        /**
         * Plain copy of a FollowReadRank built by toRankItem; a null or empty audioUrl is treated
         * as no recording by every play path.
         */
        public int rank;
        public String nickname;
        public int score;
        public int beatPercent;
        public boolean isMe;
        public String avatarUrl;
        public String audioUrl;
    }
}
