/*
 * Robolectric tests that follow a learner through the short-drama player and the screens reached
 * from it: the episode picker, member locking, subtitles and word lookup, practice stages,
 * playback settings, sharing, favourites and the profile tab's histories. Before each test
 * freshState restarts the server and resets the listed data stores, so rows from one test do not
 * leak into another. openDrama is the usual entry point; it signs in, taps the feed's drama card
 * and uses started to take the loading and player screens off the app's queue of started
 * activities, in the order the app launched them. The other helpers (page, sheet, seekTo,
 * pickEpisode, openMemberEpisode, answerWordStage, goOn) act on that player or its current page
 * fragment, and several tests also read server.store tables to check that local actions reached
 * the server.
 */
package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.wxsdk.data.WXShareResult;
import com.tormevex.wxsdk.ui.activity.ShareToWXActivity;
import com.tormevex.wxsdk.util.ActivityForResultUtilActivity;
import com.zenmeria.erguo.db.HistoryLogMgr;
import com.zenmeria.erguo.db.QuestionHistoryMgr;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.user.UserDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Runs on Robolectric; server, signIn, waitUntil, startServer, stopServer, resetStores and
 * makeMember are not defined here and come from ServerTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends ServerTestBase {

    /** Each test starts with a fresh stand-in server and fresh stores (they keep one instance per process). */
    @Before
    public void freshState() throws Exception {
        stopServer();
        startServer();
        resetStores(StudyDataMan.class, HistoryLogMgr.class, QuestionHistoryMgr.class, WordDataMan.class);
    }

    /** The next screen the app started for type (other intents, e.g. analytics or share, are passed over), set up. */
    static <T extends android.app.Activity> T started(Class<T> type) throws Exception {
        // A one-element array lets the waitUntil lambda keep the intent it finds across polls.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Every queued intent up to the match is taken off the queue, so a skipped intent
            // cannot be found by a later call; the loop stops at the first intent whose component
            // class name equals type's.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The match is built into a live activity that setup() takes through create, start and
        // resume.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Signs in, opens the home feed and clicks the card of the first drama; returns the LoadingActivity's intent. */
    static void clickDramaCard(String mobile, String password) throws Exception {
        signIn(mobile, password);
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.rv_home_feed);
        HomeFeedAdapter adapter = (HomeFeedAdapter) feed.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        // pos ends on the first feed unit whose targetType is "drama"; the feed must hold one.
        int pos = 0;
        while (!"drama".equals(adapter.getUnit(pos).targetType)) pos++;
        // A RecyclerView binds view holders only after layout, and the 100000-pixel height makes
        // sure the row at pos is bound so findViewHolderForAdapterPosition does not return null.
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 100000);
        feed.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** The home feed's drama card, through the loading screen, to the player showing its first episode. */
    static PlayerActivity openDrama(String mobile, String password) throws Exception {
        clickDramaCard(mobile, password);
        // The card opens the loading screen first, and the player comes after it, so the two are
        // taken in that order.
        started(LoadingActivity.class);
        PlayerActivity player = started(PlayerActivity.class);
        // Callers get the player only once the current page exists and has created its media
        // player.
        waitUntil(() -> page(player) != null && page(player).player != null);
        return player;
    }

    static PlayerPageFragment page(PlayerActivity a) {
        // The page fragment for the ViewPager's current item.
        return a.getPageFragment(a.viewPager.getCurrentItem());
    }

    @Test
    public void watchEpisodeFromHomeFeed() throws Exception {
        PlayerActivity a = openDrama("13800000001", "erguo2024");
        PlayerPageFragment p = page(a);
        // The first drama in the feed is "drama-office-101".
        assertEquals("drama-office-101", a.videoMenu.getDigest());
        // The player must be loading the episode's own video URL, resolved against the server
        // base.
        assertEquals(SuperDataMan.resolveUrl(p.video.getVideoUrl()),
                p.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The first episode is not member-only, so its gate stays hidden.
        assertEquals(View.GONE, p.vipGate.getVisibility());
    }

    @Test
    public void aRecreatedPlayerStillReachesItsRestoredPage() throws Exception {
        PlayerActivity a = openDrama("13800000001", "erguo2024");
        // A second player is built from the same intent and recreated, as after a screen rotation.
        PlayerActivity turned = Robolectric.buildActivity(PlayerActivity.class, a.getIntent()).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so the
        // restored page at item 0 must be the fragment tagged "f0" and not a stray new instance.
        assertTrue(page(turned) != null && page(turned) == turned.getSupportFragmentManager().findFragmentByTag("f0"));
    }

    static <T extends Fragment> T sheet(PlayerPageFragment p, String tag) throws Exception {
        // The sheet's view must exist too, since callers read its views as soon as this returns.
        waitUntil(() -> p.getChildFragmentManager().findFragmentByTag(tag) != null
                && p.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        // The cast is unchecked; a wrong T fails only where the caller uses the result.
        @SuppressWarnings("unchecked") T t = (T) p.getChildFragmentManager().findFragmentByTag(tag);
        return t;
    }

    /** The user drags the progress bar to ms; the line spoken there shows in both languages. */
    static void seekTo(PlayerPageFragment p, int ms) throws Exception {
        // Seeking only means something once the media is ready.
        waitUntil(() -> p.player.getPlaybackState() == Player.STATE_READY);
        SeekBar bar = p.seekBar;
        // The touch-start and touch-stop callbacks frame setProgress as a user drag; progress is
        // in milliseconds, so 2500 seeks to 2.5 s.
        p.progressListener.onStartTrackingTouch(bar);
        bar.setProgress(ms);
        p.progressListener.onStopTrackingTouch(bar);
        // currentItem is set once a subtitle line covers the new position.
        waitUntil(() -> p.currentItem != null);
    }

    @Test
    public void subtitlesFollowThePlaybackPosition() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        seekTo(p, 2500);
        assertEquals("Let me check my schedule first.", p.subtitleEnView.getText().toString());
        assertEquals(View.VISIBLE, p.subtitleCnView.getVisibility());
        assertTrue(p.subtitleCnView.getText().length() > 0);
    }

    /** The player's episode picker: the user taps the episode at pos. */
    static void pickEpisode(PlayerPageFragment p, int pos) throws Exception {
        p.episodesButton.performClick();
        RecyclerView list = VideoJobsTest.<EpisodeBottomSheet>sheet(p, "episodes").episodeList;
        // The drama used here has three episodes.
        assertEquals(3, list.getAdapter().getItemCount());
        // The list is laid out 2000 pixels tall so that all three rows are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // A second of looper time lets delayed work from the tap run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void episodePickerHoldsTheNextEpisodeUntilThePracticeIsDone() throws Exception {
        PlayerActivity a = openDrama("13800000001", "erguo2024");
        // Picking episode 1 before the practice for episode 0 is done must leave the pager on 0
        // and show a toast.
        pickEpisode(page(a), 1);
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals("请先完成本集练习", ShadowToast.getTextOfLatestToast());
    }

    /** Player -> title -> album detail -> the third (member) episode, opened in a new player. */
    static PlayerPageFragment openMemberEpisode(String mobile, String password) throws Exception {
        PlayerActivity a = openDrama(mobile, password);
        // The title opens the album's detail screen.
        page(a).titleView.performClick();
        AlbumDetailActivity album = started(AlbumDetailActivity.class);
        RecyclerView grid = album.findViewById(R.id.ad_ep_grid);
        // The grid is ready once it shows all three episodes.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        // Index 2 is the third episode, the member one.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        PlayerActivity second = started(PlayerActivity.class);
        // The new player must open straight on item 2 with its page and player created.
        waitUntil(() -> second.viewPager.getCurrentItem() == 2 && page(second) != null && page(second).player != null);
        assertTrue(page(second).video.getVip() > 0);
        return page(second);
    }

    @Test
    public void memberEpisodeStaysLockedForAPlainUser() throws Exception {
        PlayerPageFragment p = openMemberEpisode("13800000001", "erguo2024");
        assertEquals(View.VISIBLE, p.vipGate.getVisibility());
        // A locked episode never gets a media item.
        assertNull(p.player.getCurrentMediaItem());
    }

    @Test
    public void memberEpisodePlaysForAVipAccount() throws Exception {
        // Turns the second account into a member before it signs in.
        makeMember("13800000002", 30);
        PlayerPageFragment p = openMemberEpisode("13800000002", "vipuser2024");
        assertEquals(View.GONE, p.vipGate.getVisibility());
        assertEquals(SuperDataMan.resolveUrl(p.video.getVideoUrl()),
                p.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void unknownDramaShowsTheLoadErrorAndRetries() throws Exception {
        signIn("13800000001", "erguo2024");
        // A digest that matches no drama makes the load fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).putExtra("digest", "no-such-drama");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        View retry = loading.findViewById(R.id.btnRetry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("加载失败", loading.loadingText.getText().toString());
        // Retrying hides the button at once; it comes back when the second attempt fails too.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
    }

    static String texts(View v) {
        // Depth-first: a TextView gives its text plus a newline, a ViewGroup joins its children's
        // text in order, and any other view gives "". A row with TextViews "a" and "b" yields
        // "a\nb\n", so contains checks match across the whole list.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A fresh home screen's profile tab, where the history buttons are. */
    static View profileTab() {
        // A fresh home screen is built each time, so it shows the data as it is now rather than a
        // tab that has already loaded.
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        home.findViewById(R.id.main_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile tab's fragment is found by the tag "tab_" plus TAB_PROFILE.
        return home.getSupportFragmentManager().findFragmentByTag("tab_" + HomeIndexActivity.TAB_PROFILE).getView();
    }


    @Test
    public void watchHistoryShowsTheDramaWatched() throws Exception {
        openDrama("13800000001", "erguo2024");
        View profile = profileTab();
        profile.findViewById(R.id.historyVideoBtn).performClick();
        HistoryVideoActivity h = started(HistoryVideoActivity.class);
        RecyclerView list = h.historyList;
        // The test waits for more than one item in the adapter before looking.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        // A 4000-pixel height binds enough rows for texts to reach the drama title.
        list.layout(0, 0, 1080, 4000);
        assertTrue(texts(list).contains("Office Hours 办公室日常"));
    }

    @Test
    public void clearingWatchHistoryEmptiesItHereAndOnTheServer() throws Exception {
        openDrama("13800000001", "erguo2024");
        // Clearing is only tested after the server holds at least one non-empty per-user watch
        // history, so the last check proves a real removal.
        waitUntil(() -> server.store("video_history").values().stream().anyMatch(rows -> !((java.util.Map<?, ?>) rows).isEmpty()));
        profileTab().findViewById(R.id.historyVideoBtn).performClick();
        HistoryVideoActivity h = started(HistoryVideoActivity.class);
        waitUntil(() -> h.clearAllButton.getVisibility() == View.VISIBLE);
        h.clearAllButton.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> h.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, h.historyList.getAdapter().getItemCount());
        // Every user's watch history on the server must end up empty.
        waitUntil(() -> server.store("video_history").values().stream().allMatch(rows -> ((java.util.Map<?, ?>) rows).isEmpty()));
    }

    /** From the player's practice button through the first stage (word questions) to its summary. */
    static WordQuizActivity answerWordStage(PlayerActivity a) throws Exception {
        // The practice button on the current page opens the study screen, whose start button opens
        // the quiz.
        page(a).getView().findViewById(R.id.btn_study).performClick();
        StudyActivity study = started(StudyActivity.class);
        study.findViewById(R.id.btnStartStudy).performClick();
        WordQuizActivity quiz = started(WordQuizActivity.class);
        // Two choice questions are answered with A and then B.
        quiz.findViewById(R.id.optionA).performClick();
        quiz.findViewById(R.id.btnNextQuestion).performClick();
        quiz.findViewById(R.id.optionB).performClick();
        quiz.findViewById(R.id.btnNextQuestion).performClick();
        // The third question is a spelling one; the idle lets it appear before letters are typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.EditText letters = quiz.findViewById(R.id.etLetterInput);
        // setText is called once per letter, so the field sees five single-character changes, "f"
        // through "t", rather than the whole word at once.
        for (char c : "first".toCharArray()) letters.setText(String.valueOf(c));
        quiz.findViewById(R.id.btnNextQuestion).performClick();
        return quiz;
    }

    @Test
    public void practiceAfterAnEpisodeEndsItsWordStageWithASummary() throws Exception {
        WordQuizActivity quiz = answerWordStage(openDrama("13800000001", "erguo2024"));
        StageCompleteActivity done = started(StageCompleteActivity.class);
        // The word stage counts three completed questions.
        assertEquals("3", ((TextView) done.findViewById(R.id.tvCompleteCount)).getText().toString());
        // The server must have at least three question history rows for some user.
        waitUntil(() -> server.store("question_history").values().stream().anyMatch(rows -> ((java.util.Map<?, ?>) rows).size() >= 3));
    }

    @Test
    public void answeredQuestionsCanBeReviewed() throws Exception {
        answerWordStage(openDrama("13800000001", "erguo2024"));
        // Pending main-thread work from the quiz runs before the history screen is opened.
        shadowOf(Looper.getMainLooper()).idle();
        View profile = profileTab();
        profile.findViewById(R.id.historyQuestionBtn).performClick();
        HistoryQuestionActivity h = started(HistoryQuestionActivity.class);
        RecyclerView list = h.recyclerView;
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The list's flattened text is the failure message, so a miss shows what the list did
        // hold.
        assertTrue(texts(list), texts(list).contains("Office Hours 办公室日常"));
    }

    @Test
    public void episodeWordListAddsAWordToTheNotebook() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        p.wordsButton.performClick();
        EpisodeWordsSheet sheet = sheet(p, "episode_words");
        LinearLayout list = sheet.wordsList;
        assertTrue(list.getChildCount() > 0);
        // The word in the first row is kept to look up after it has been saved.
        String word = sheet.rows.get(0).word;
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        // The row's added flag flips once saving is done.
        waitUntil(() -> sheet.rows.get(0).added);
        boolean saved = false;
        for (com.zenmeria.erguo.db.WordItem w : WordDataMan.getInstance(p.requireContext()).getWordsByVideo("drama-office-101")) {
            // Saved words are compared ignoring case against the ones stored for this video.
            saved |= word.equalsIgnoreCase(w.word);
        }
        assertTrue(saved);
    }

    @Test
    public void aWordSavedInTheDictionarysSpellingIsRemovedFromTheEpisodeList() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        WordDataMan words = WordDataMan.getInstance(p.requireContext());
        com.zenmeria.erguo.db.WordItem saved = new com.zenmeria.erguo.db.WordItem();
        // The word is stored capitalized to show that a match with the sheet's lowercase row
        // ignores case.
        saved.word = "Colleague";
        saved.sourceVideoId = "drama-office-101";
        words.insertWord(saved);
        p.wordsButton.performClick();
        EpisodeWordsSheet sheet = sheet(p, "episode_words");
        assertEquals("colleague", sheet.rows.get(0).word);
        // The row comes up already marked added, since the word is in the notebook under another
        // case.
        assertTrue(sheet.rows.get(0).added);
        sheet.wordsList.getChildAt(0).findViewById(R.id.iv_add).performClick();
        // Tapping add on an added row removes it, leaving nothing stored for this video.
        assertTrue(words.getWordsByVideo("drama-office-101").isEmpty());
    }

    @Test
    public void playbackSettingsChangeSpeedAndLoop() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        p.getView().findViewById(R.id.btn_player_settings).performClick();
        PlaybackSettingsSheet sheet = sheet(p, "playback_settings");
        // The 1.5x chip and the single-loop chip are both tapped before one idle applies them.
        sheet.getView().findViewById(R.id.chip150).performClick();
        sheet.getView().findViewById(R.id.chipLoopSingle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Speed reaches both the player's parameters and the on-screen label.
        assertEquals(1.5f, p.player.getPlaybackParameters().speed, 0.001f);
        assertEquals("1.5x", p.speedView.getText().toString());
        assertEquals(Player.REPEAT_MODE_ONE, p.player.getRepeatMode());
    }

    @Test
    public void aiExplainsTheCurrentLine() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        // At 500 ms the first line is playing, and the AI sheet is given that line.
        seekTo(p, 500);
        p.getView().findViewById(R.id.btn_ai).performClick();
        AiSentenceSheet sheet = sheet(p, "ai_sentence");
        assertEquals("Hi, I'm Amy, your new colleague.", sheet.sentenceView.getText().toString());
        // The analysis is filled in after the sheet opens, so the test waits for its first item.
        waitUntil(() -> sheet.analysisContainer.getChildCount() > 0);
        assertTrue(sheet.translationView.getText().length() > 0);
    }

    @Test
    public void dramaCoverLoadsFromTheStandIn() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        // The page's cover image must end up with a drawable.
        waitUntil(() -> p.coverView.getDrawable() != null);
    }

    @Test
    public void shareFromThePlayerHandsTheDramaToWeChat() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        p.getView().findViewById(R.id.btn_share).performClick();
        // The share button shows a dialog of share targets.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_wechat).performClick();
        // Picking WeChat closes the dialog.
        assertFalse(dialog.isShowing());
        // The share screen is launched through ActivityForResultUtilActivity, which holds the real
        // share intent as an extra.
        Intent host = started(ActivityForResultUtilActivity.class).getIntent();
        Intent share = host.getParcelableExtra(ActivityForResultUtilActivity.ACTIVITY_INTENT_KEY);
        ShareToWXActivity.ShareType.ShareWebpage2 page = share.getParcelableExtra(
                ShareToWXActivity.EXTRA_SHARE_TYPE);
        assertEquals("Office Hours 办公室日常", page.getTitle());
        // The shared link carries the drama's digest and a token parameter.
        assertTrue(page.getUrl(), page.getUrl().contains("digest=drama-office-101") && page.getUrl().contains("&token="));
        // No WeChat here: the share screen waits, and coming back from it reports a cancelled share.
        ActivityController<ShareToWXActivity> wx =
                Robolectric.buildActivity(ShareToWXActivity.class, share).setup();
        // The share screen stays open while the share is pending.
        assertFalse(wx.get().isFinishing());
        // Pausing and resuming stands for the user coming back from WeChat; that makes the screen
        // finish and report a cancelled share.
        wx.pause().resume();
        assertTrue(wx.get().isFinishing());
        assertEquals(WXShareResult.Cancel.INSTANCE, shadowOf(wx.get()).getResultIntent()
                .getParcelableExtra(ShareToWXActivity.RESULT_SHARE_RESULT));
    }

    static int iconRes(android.widget.ImageView v) {
        // Tells which drawable resource the image view was set from, so icon states can be
        // compared by resource id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteFromThePlayerIsKeptPerUser() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        assertEquals(R.drawable.ic_favorite_off, iconRes(p.favoriteIcon));
        p.favoriteIcon.performClick();
        // Favouriting runs in the background; the icon is usable again once it has finished.
        waitUntil(() -> p.favoriteIcon.isEnabled());
        assertEquals(R.drawable.ic_favorite_on, iconRes(p.favoriteIcon));
        String uid = String.valueOf(UserDataMan.getUserDataMan().getUser().getUserId());
        // The server keeps favourites per user id, keyed by drama digest.
        assertTrue(((java.util.Map<?, ?>) server.store("study_drama").get(uid)).containsKey("drama-office-101"));
        // Signing in as the second account shows the drama as not favourited.
        assertEquals(R.drawable.ic_favorite_off, iconRes(page(openDrama("13800000002", "vipuser2024")).favoriteIcon));
        // Going back to the first account shows the favourite again, so it is kept per user.
        assertEquals(R.drawable.ic_favorite_on, iconRes(page(openDrama("13800000001", "erguo2024")).favoriteIcon));
    }

    @Test
    public void followReadHandsTheLineToThePronunciationSheet() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        seekTo(p, 2500);
        p.getView().findViewById(R.id.btn_follow_read).performClick();
        PronunciationSheet sheet = sheet(p, "follow_read");
        // Follow-read passes the line playing at 2.5 s and the drama's digest to the pronunciation
        // sheet.
        assertEquals("Let me check my schedule first.", sheet.englishText);
        assertEquals("drama-office-101", sheet.videoId);
    }

    @Test
    public void tappingASubtitleWordOpensItsLookUp() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        seekTo(p, 2500);
        // The English subtitle is a Spanned holding one WordSpan per tappable word.
        android.text.Spanned line = (android.text.Spanned) p.subtitleEnView.getText();
        for (PlayerPageFragment.WordSpan s : line.getSpans(0, line.length(), PlayerPageFragment.WordSpan.class)) {
            // The span covering exactly "schedule" is clicked by calling onClick directly, not by
            // sending a touch.
            if ("schedule".contentEquals(line.subSequence(line.getSpanStart(s), line.getSpanEnd(s)))) s.onClick(p.subtitleEnView);
        }
        WordBottomSheet sheet = sheet(p, "word");
        assertEquals("schedule", ((TextView) sheet.getView().findViewById(R.id.tvWord)).getText().toString());
        // The definition must contain the expected Chinese text.
        assertTrue(((TextView) sheet.getView().findViewById(R.id.tvDefinition)).getText().toString().contains("日程"));
    }

    @Test
    public void addingTheEpisodeKeepsItsWordsAndASecondTapRemovesThem() throws Exception {
        PlayerPageFragment p = page(openDrama("13800000001", "erguo2024"));
        p.lookupWord("schedule");
        WordBottomSheet sheet = sheet(p, "word");
        TextView episode = sheet.getView().findViewById(R.id.btnAddThisEpisode);
        // Adding the episode's words saves the looked-up word too, and the button switches to its
        // remove-all label.
        episode.performClick();
        assertTrue(WordDataMan.getInstance(sheet.getContext()).existsWord("schedule"));
        assertEquals("本节全部移除", episode.getText().toString());
        // A second tap removes them again.
        episode.performClick();
        assertFalse(WordDataMan.getInstance(sheet.getContext()).existsWord("schedule"));
    }

    @Test
    public void aWordLookUpOpenWhenTheScreenTurnsClosesInsteadOfCrashing() throws Exception {
        PlayerActivity a = openDrama("13800000001", "erguo2024");
        page(a).lookupWord("schedule");
        sheet(page(a), "word");
        // Recreating the player with the word sheet open must not crash.
        a.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation makes a new PlayerActivity, so the test looks it up among the resumed
        // activities instead of reusing a.
        PlayerActivity again = (PlayerActivity) androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).stream().filter(r -> r instanceof PlayerActivity).findFirst().get();
        // The word sheet is not restored on the recreated page.
        assertNull(page(again).getChildFragmentManager().findFragmentByTag("word"));
    }

    @Test
    public void practiceDoneIsKeptInAStudyDatabaseFromVersion2() throws Exception {
        // A study database at schema version 2 is written before the app first opens it, so
        // StudyDataMan must upgrade it rather than create it.
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("study.db");
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase v2 = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        v2.execSQL("CREATE TABLE study_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT NOT NULL UNIQUE,"
                + " title TEXT NOT NULL, cover_url TEXT, level TEXT, extras TEXT, user TEXT, user_id INTEGER DEFAULT 0,"
                + " total_episodes INTEGER DEFAULT 0, watched_episode INTEGER DEFAULT 0, progress_percent INTEGER DEFAULT 0,"
                + " word_score INTEGER DEFAULT 0, read_score INTEGER DEFAULT 0, quiz_score INTEGER DEFAULT 0,"
                + " create_time INTEGER DEFAULT 0, update_time INTEGER DEFAULT 0, client_uuid TEXT DEFAULT '', sync_status INTEGER DEFAULT 0)");
        v2.setVersion(2);
        v2.close();
        PlayerActivity a = openDrama("13800000001", "erguo2024");
        StudyDataMan sdm = StudyDataMan.getInstance(a);
        sdm.addQuizDone(a.videoMenu, "1");
        // Marking quiz "1" done must work, and be read back, on the upgraded database.
        assertTrue(sdm.isQuizDone(a.videoMenu.getDigest(), "1"));
    }

    /** A stage's summary: the user goes on, and the quiz shows the next stage's first question. */
    static void goOn(WordQuizActivity quiz) throws Exception {
        StageCompleteActivity done = started(StageCompleteActivity.class);
        // The primary button goes on to the next stage.
        done.findViewById(R.id.btnPrimary).performClick();
        // Robolectric does not deliver activity results by itself, so the summary's result is
        // handed to the quiz by hand: RESULT_CANCELED, no data, matched to the intent that started
        // the summary.
        shadowOf(quiz).receiveResult(done.getIntent(), android.app.Activity.RESULT_CANCELED, null);
    }

    @Test
    public void fullPracticeOpensTheNextEpisode() throws Exception {
        PlayerActivity a = openDrama("13800000001", "erguo2024");
        WordQuizActivity quiz = answerWordStage(a);
        goOn(quiz);
        // The second stage is answered with option B.
        quiz.findViewById(R.id.optionB).performClick();
        quiz.findViewById(R.id.btnNextQuestion).performClick();
        goOn(quiz);
        // The third stage is a listening question, answered with its first choice.
        quiz.findViewById(R.id.tvListenA).performClick();
        quiz.findViewById(R.id.btnNextQuestion).performClick();
        goOn(quiz);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.EditText letters = quiz.findViewById(R.id.etLetterInput);
        // The last stage is another spelling question, typed one letter at a time.
        for (char c : "new".toCharArray()) letters.setText(String.valueOf(c));
        quiz.findViewById(R.id.btnNextQuestion).performClick();
        StageCompleteActivity done = started(StageCompleteActivity.class);
        // The full practice counts six completed questions over its four stages.
        assertEquals("6", ((TextView) done.findViewById(R.id.tvCompleteCount)).getText().toString());
        // The secondary button goes on to the next episode in a new player.
        done.findViewById(R.id.btnSecondary).performClick();
        PlayerActivity next = started(PlayerActivity.class);
        waitUntil(() -> next.viewPager.getCurrentItem() == 1 && page(next) != null && page(next).player != null);
        // The new player plays episode 1's own video URL.
        assertEquals(SuperDataMan.resolveUrl(a.videoMenu.getDatas().get(1).getVideoUrl()),
                page(next).player.getCurrentMediaItem().localConfiguration.uri.toString());
        // With the practice done, the first player's picker now moves to episode 1 instead of
        // holding it back.
        pickEpisode(page(a), 1);
        assertEquals(1, a.viewPager.getCurrentItem());
    }
}
