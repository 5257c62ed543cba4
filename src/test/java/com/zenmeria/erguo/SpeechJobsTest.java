/*
 * Robolectric tests that drive the speaking-practice chat, the level test, the learner profile and
 * the read-aloud pronunciation sheet through their real screens, each after the same signIn. The
 * static helpers build on one another: openChat yields a chat that already holds its opening
 * message, say and openReadAloud act on that chat, and hear feeds words to the latest platform
 * speech recognizer. hear only works after a mic button has been clicked, because that click
 * creates the recognizer it triggers. Assertions read the activities' and sheets' fields directly
 * (messages, asrHelper, scoreTotalText, recorder) rather than only their views.
 */
package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.assessment.AssessmentIntroActivity;
import com.zenmeria.erguo.assessment.AssessmentQuestionActivity;
import com.zenmeria.erguo.assessment.AssessmentResultActivity;
import com.zenmeria.erguo.user.SysDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs on Robolectric, so views, dialogs, the main looper and runtime permissions are simulated in
 * the JVM; signIn and waitUntil are not defined here and come from ServerTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechJobsTest extends ServerTestBase {

    /** From the home feed's speaking card through the scene and the AI agreement into the chat. */
    static ChatTalkActivity openChat() throws Exception {
        // The "kouyu" feed card's intent is built into a live ChatSceneActivity.
        ChatSceneActivity scene = ReadingJobsTest.open(ChatSceneActivity.class, ReadingJobsTest.tapFeedCard("kouyu"));
        // Start is only clicked once the scene has loaded a session with a positive id.
        waitUntil(() -> scene.lastSession != null && scene.lastSession.sessionId > 0);
        scene.startButton.performClick();
        // Start shows the AI agreement dialog, and agreeing is what lets the scene launch the
        // chat; refusingTheAiAgreementKeepsTheUserOnTheScene checks the other button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        ChatTalkActivity chat = ReadingJobsTest.open(ChatTalkActivity.class, ReadingJobsTest.next(scene));
        // Returning only once the opening message is in messages lets callers take messages.size()
        // as the base for counting new turns.
        waitUntil(() -> !chat.messages.isEmpty());
        return chat;
    }

    static void say(ChatTalkActivity chat, String line) throws InterruptedException {
        // One turn adds exactly two messages, the learner's line and the partner's reply, so the
        // wait ends only once both are in; a turn that added any other count would never end the
        // wait.
        int before = chat.messages.size();
        chat.inputEditText.setText(line);
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> chat.messages.size() == before + 2);
    }

    /** Says a line the partner improves on and opens the read-aloud sheet for the better line. */
    static PronunciationSheet openReadAloud(ChatTalkActivity chat) throws InterruptedException {
        say(chat, "i want a coffee");
        // The last message is the partner's reply, the one whose better field is read aloud.
        chat.onReadBetter(chat.messages.get(chat.messages.size() - 1));
        // Idling commits the sheet's fragment transaction so the lookup by tag "shadow" below
        // finds it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Permission is granted before any mic click, so a later click records at once instead of
        // asking for RECORD_AUDIO.
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        return (PronunciationSheet) chat.getSupportFragmentManager().findFragmentByTag("shadow");
    }

    /** The platform recognizer (Robolectric's shadow) hears these words. */
    static void hear(String words) {
        android.os.Bundle heard = new android.os.Bundle();
        // The whole phrase goes in as a single recognition candidate, in the bundle key a
        // RecognitionListener reads in onResults.
        heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION,
                new java.util.ArrayList<>(java.util.Arrays.asList(words)));
        // Targets the most recently created recognizer, so the mic must have been clicked since
        // the last recognizer was made.
        shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        // Idling runs the result handling queued on the main thread before the caller asserts on
        // scores or messages.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void speakingChatRepliesToATypedTurnAndEndsWithASummary() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatTalkActivity chat = openChat();
        // Two typed turns; for each, the message at before must be the learner's exact text and
        // the one after it a non-empty reply.
        for (String line : new String[]{"Hello, I would like a coffee please.", "A large one, with milk."}) {
            int before = chat.messages.size();
            say(chat, line);
            assertEquals(line, chat.messages.get(before).content);
            assertTrue(chat.messages.get(before + 1).content.length() > 0);
        }
        // Finishing the chat shows its summary as a fragment tagged "chat_summary".
        chat.findViewById(R.id.btn_finish).performClick();
        waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("chat_summary") != null);
    }

    @Test
    public void levelTestAsksSixteenQuestionsThenShowsTheLevel() throws Exception {
        signIn("13800000001", "erguo2024");
        Fragment me = ReadingJobsTest.homeTab(R.id.main_tab_profile, HomeIndexActivity.TAB_PROFILE);
        me.getView().findViewById(R.id.item_assessment).performClick();
        AssessmentIntroActivity intro = ReadingJobsTest.open(AssessmentIntroActivity.class, ReadingJobsTest.next(me.requireActivity()));
        intro.findViewById(R.id.btn_start).performClick();
        AssessmentQuestionActivity quiz = ReadingJobsTest.open(AssessmentQuestionActivity.class, ReadingJobsTest.next(intro));
        int asked = 0;
        // Each pass picks the first option and submits; the loop ends once the quiz activity
        // finishes, and the cap of 40 keeps a quiz that never finishes from looping forever.
        while (!quiz.isFinishing() && asked < 40) {
            quiz.optionsContainer.getChildAt(0).performClick();
            quiz.findViewById(R.id.btn_submit).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            asked++;
        }
        // A quiz that finishes after its sixteenth submit leaves asked at exactly 16; one that hit
        // the cap would leave 40.
        assertEquals(16, asked);
        AssessmentResultActivity result = ReadingJobsTest.open(AssessmentResultActivity.class, ReadingJobsTest.next(quiz));
        assertTrue(result.levelName.length() > 0);
    }

    @Test
    public void learnerProfileOpensFromTheProfileTabIsSavedAndReadBack() throws Exception {
        signIn("13800000001", "erguo2024");
        Fragment me = ReadingJobsTest.homeTab(R.id.main_tab_profile, HomeIndexActivity.TAB_PROFILE);
        me.getView().findViewById(R.id.item_reading_profile).performClick();
        ReadingProfileActivity profile = ReadingJobsTest.open(ReadingProfileActivity.class, ReadingJobsTest.next(me.requireActivity()));
        // Choices are made by child index: identity 2, purpose 1, and two interests, 0 and 3.
        profile.identityLayout.getChildAt(2).performClick();
        profile.purposeLayout.getChildAt(1).performClick();
        profile.interestLayout.getChildAt(0).performClick();
        profile.interestLayout.getChildAt(3).performClick();
        profile.findViewById(R.id.layout_level).performClick();
        java.util.ArrayList<View> level = new java.util.ArrayList<>();
        // The level dialog's option is found by its label text in the dialog's decor view, since
        // it has no id used here.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(level, "中阶", View.FIND_VIEWS_WITH_TEXT);
        level.get(0).performClick();
        profile.findViewById(R.id.btn_save).performClick();
        // Saving finishes the profile screen.
        assertTrue(profile.isFinishing());

        // A second profile screen is opened from the same tab to prove the choices were stored,
        // not just held by the first instance.
        me.getView().findViewById(R.id.item_reading_profile).performClick();
        ReadingProfileActivity again = ReadingJobsTest.open(ReadingProfileActivity.class, ReadingJobsTest.next(me.requireActivity()));
        assertTrue(again.identityLayout.getChildAt(2).isSelected());
        assertTrue(again.purposeLayout.getChildAt(1).isSelected());
        assertTrue(again.interestLayout.getChildAt(3).isSelected());
        assertEquals("中阶", again.levelValueView.getText().toString());
        // Two interests were tapped, so the stored profile holds two.
        assertEquals(2, SysDataMan.getDataMan().getProfileInterests().size());
    }

    @Test
    public void readingTheBetterLineAloudIsScoredAndRanked() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatTalkActivity chat = openChat();
        PronunciationSheet sheet = openReadAloud(chat);
        assertEquals("I'd like a coffee.", chat.messages.get(chat.messages.size() - 1).better);
        sheet.micBtn.performClick();
        // Hearing the better line word for word scores 100.
        hear("I'd like a coffee");
        assertEquals("100", sheet.scoreTotalText.getText().toString());

        sheet.submitPkBtn.performClick();
        // Submission is done when the button text changes to its submitted label.
        waitUntil(() -> "✓ 已提交".equals(sheet.submitPkBtn.getText().toString()));
        sheet.pkBoardBtn.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The ranking board is a child fragment of the read-aloud sheet, tagged "pk_from_pron".
        PronunciationPkSheet pk = (PronunciationPkSheet) sheet.getChildFragmentManager().findFragmentByTag("pk_from_pron");
        // Both the board's view and the learner's score of 100 must be there before the rank text
        // is read.
        waitUntil(() -> pk.getView() != null && "100".equals(((TextView) pk.getView().findViewById(R.id.tv_my_score)).getText().toString()));
        assertEquals("第 1 名", ((TextView) pk.getView().findViewById(R.id.tv_my_rank)).getText().toString());
    }

    @Test
    public void restartingASceneOpensAFreshChat() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatSceneActivity scene = ReadingJobsTest.open(ChatSceneActivity.class, ReadingJobsTest.tapFeedCard("kouyu"));
        waitUntil(() -> scene.lastSession != null && scene.lastSession.sessionId > 0);
        scene.startButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        // The session id handed to the first chat, 0 if the extra is missing.
        long first = ReadingJobsTest.next(scene).getLongExtra(ChatTalkActivity.EXTRA_SESSION_ID, 0);
        scene.restartButton.performClick();
        // A one-element array lets the waitUntil lambda store the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] chat = new Intent[1];
        waitUntil(() -> (chat[0] = ReadingJobsTest.next(scene)) != null);
        // Restarting must hand the new chat a different session id than the first start did.
        assertTrue(chat[0].getLongExtra(ChatTalkActivity.EXTRA_SESSION_ID, 0) != first);
    }

    @Test
    public void refusingTheAiAgreementKeepsTheUserOnTheScene() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatSceneActivity scene = ReadingJobsTest.open(ChatSceneActivity.class, ReadingJobsTest.tapFeedCard("kouyu"));
        waitUntil(() -> scene.lastSession != null && scene.lastSession.sessionId > 0);
        scene.startButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisagree).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Refusing starts no activity from the scene.
        assertEquals(null, ReadingJobsTest.next(scene));
        // The agreement flag stays false; the false default also covers the flag never having been
        // written.
        assertFalse(SuperDataMan.getPref(AiAgreementDialog.PREF_AGREED, false));
    }

    @Test
    public void aPartialReadingScoresLowerAndCannotBeSubmittedBeforeScoring() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatTalkActivity chat = openChat();
        PronunciationSheet sheet = openReadAloud(chat);
        // Submitting before any reading has been scored shows a toast and does nothing else.
        sheet.submitScore();
        assertEquals("请先完成跟读评分", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        sheet.micBtn.performClick();
        // Only part of the line is heard, so the score must fall strictly between 0 and 100.
        hear("like coffee");
        int score = Integer.parseInt(sheet.scoreTotalText.getText().toString());
        assertTrue(score > 0 && score < 100);
    }

    @Test
    public void closingTheReadAloudSheetWhileRecordingReleasesTheMicrophone() throws Exception {
        signIn("13800000001", "erguo2024");
        PronunciationSheet sheet = openReadAloud(openChat());
        sheet.micBtn.performClick();
        // The recorder is kept in a local so its state can still be read once the sheet is
        // dismissed.
        android.media.MediaRecorder recorder = sheet.recorder;
        sheet.getDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Cancelling the sheet's dialog while recording must leave the recorder in the released
        // state.
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void speakingChatTakesAVoiceTurnAndSpeaksTheReply() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatTalkActivity chat = openChat();
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        int before = chat.messages.size();
        chat.micButton.performClick();
        // With the permission already granted, a mic click starts listening straight away.
        assertTrue(chat.asrHelper.isListening());
        hear("hello I would like a coffee");
        waitUntil(() -> chat.messages.size() == before + 2);
        assertEquals("hello I would like a coffee", chat.messages.get(before).content);

        String reply = chat.messages.get(before + 1).content;
        // ShadowMediaPlayer only plays data sources registered with addMediaInfo, so the exact URL
        // the TTS player asks for is registered here: the resolved TTS_URL with lan=uk, the reply
        // UTF-8 URL-encoded, and spd=3, lasting 800 ms.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                SuperDataMan.resolveUrl(ChatTtsPlayer.TTS_URL) + "?lan=uk&text=" + java.net.URLEncoder.encode(reply, "UTF-8") + "&spd=3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(800, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // Clicks the speak button in the reply's own row, at adapter position before + 1.
        chat.recyclerView.findViewHolderForAdapterPosition(before + 1).itemView.findViewById(R.id.btn_speak).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(chat.ttsPlayer.isPlaying());
    }

    @Test
    public void voiceInputFallsBackToTheKeyboardWithoutTheMicAndSendsNothingUnheard() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatTalkActivity chat = openChat();
        int before = chat.messages.size();
        chat.micButton.performClick();
        // Without the permission the mic click asks for it under ChatAsrHelper's request code.
        assertEquals(ChatAsrHelper.REQUEST_RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestCode);
        // The denial is delivered by hand, as Robolectric does not answer permission requests
        // itself.
        chat.onRequestPermissionsResult(ChatAsrHelper.REQUEST_RECORD_AUDIO, new String[]{android.Manifest.permission.RECORD_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // After a denial the typed input bar is shown as the fallback.
        assertEquals(View.VISIBLE, chat.inputBar.getVisibility());

        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        chat.micButton.performClick();
        // ERROR_NO_MATCH stands for speech that was heard but not recognized as any words.
        shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer())
                .triggerOnError(android.speech.SpeechRecognizer.ERROR_NO_MATCH);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tip goes back to its idle prompt and no message is added for the failed attempt.
        assertEquals("点一下开始说", chat.micTipText.getText().toString());
        assertEquals(before, chat.messages.size());
        // The mic must still work after the error.
        chat.micButton.performClick();
        assertTrue(chat.asrHelper.isListening());
    }

    @Test
    public void aScoredReadingIsListedInTheProfileTabsReadingHistory() throws Exception {
        signIn("13800000001", "erguo2024");
        ChatTalkActivity chat = openChat();
        openReadAloud(chat).micBtn.performClick();
        hear("I'd like a coffee");
        String uid = com.zenmeria.erguo.user.UserDataMan.getUserDataMan().getUserId();
        // Scoring a reading stores one record for the signed-in user in ReadingRecordMgr.
        waitUntil(() -> com.zenmeria.erguo.db.ReadingRecordMgr.getInstance(chat).countByUser(uid) == 1);

        Fragment me = ReadingJobsTest.homeTab(R.id.main_tab_profile, HomeIndexActivity.TAB_PROFILE);
        me.getView().findViewById(R.id.historyReadBtn).performClick();
        ReadingHistoryActivity history = ReadingJobsTest.open(ReadingHistoryActivity.class, ReadingJobsTest.next(me.requireActivity()));
        // The history screen lists that one record, with 100 as the best score.
        waitUntil(() -> history.adapter.getRecordCount() == 1 && "100".equals(history.bestScoreView.getText().toString()));
        assertEquals("1", history.totalCountView.getText().toString());
    }
}
