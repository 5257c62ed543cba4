package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.zenmeria.erguo.assessment.AssessmentIntroActivity;
import com.zenmeria.erguo.assessment.AssessmentQuestionActivity;
import com.zenmeria.erguo.assessment.AssessmentResultActivity;
import com.zenmeria.erguo.user.SysDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeechJobsTest extends ServerTestBase {

    @Test
    public void speakingChatRepliesToATypedTurnAndEndsWithASummary() throws Exception {
        signIn("13800000001", "erguo2024");
        HomeTabFragment feed = ReadingJobsTest.tapFeedCard("kouyu");
        ChatSceneActivity scene = ReadingJobsTest.open(ChatSceneActivity.class, ReadingJobsTest.next(feed.requireActivity()));
        waitUntil(() -> scene.lastSession != null && scene.lastSession.sessionId > 0);
        scene.startButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        ChatTalkActivity chat = ReadingJobsTest.open(ChatTalkActivity.class, ReadingJobsTest.next(scene));
        waitUntil(() -> !chat.messages.isEmpty());

        for (String line : new String[]{"Hello, I would like a coffee please.", "A large one, with milk."}) {
            int before = chat.messages.size();
            chat.inputEditText.setText(line);
            chat.findViewById(R.id.btn_send).performClick();
            waitUntil(() -> chat.messages.size() == before + 2);
            assertEquals(line, chat.messages.get(before).content);
            assertTrue(chat.messages.get(before + 1).content.length() > 0);
        }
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
        while (!quiz.isFinishing() && asked < 40) {
            quiz.optionsContainer.getChildAt(0).performClick();
            quiz.findViewById(R.id.btn_submit).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            asked++;
        }
        assertEquals(16, asked);
        AssessmentResultActivity result = ReadingJobsTest.open(AssessmentResultActivity.class, ReadingJobsTest.next(quiz));
        assertTrue(result.levelName.length() > 0);
    }

    @Test
    public void learnerProfileIsSavedAndReadBack() throws Exception {
        signIn("13800000001", "erguo2024");
        ReadingProfileActivity profile = Robolectric.buildActivity(ReadingProfileActivity.class).setup().get();
        profile.identityLayout.getChildAt(2).performClick();
        profile.purposeLayout.getChildAt(1).performClick();
        profile.interestLayout.getChildAt(0).performClick();
        profile.interestLayout.getChildAt(3).performClick();
        profile.findViewById(R.id.btn_save).performClick();
        assertTrue(profile.isFinishing());

        ReadingProfileActivity again = Robolectric.buildActivity(ReadingProfileActivity.class).setup().get();
        assertTrue(again.identityLayout.getChildAt(2).isSelected());
        assertTrue(again.purposeLayout.getChildAt(1).isSelected());
        assertTrue(again.interestLayout.getChildAt(3).isSelected());
        assertEquals(2, SysDataMan.getDataMan().getProfileInterests().size());
    }
}
