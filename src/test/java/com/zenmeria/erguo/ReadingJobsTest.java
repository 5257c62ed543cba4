package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest extends ServerTestBase {

    /** Opens the home screen on the given tab, as the user's tap on the tab bar does. */
    static Fragment homeTab(int tabViewId, int tab) throws InterruptedException {
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        home.findViewById(tabViewId).performClick();
        waitUntil(() -> home.tabFragments[tab] != null && home.tabFragments[tab].getView() != null);
        return home.tabFragments[tab];
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void studyPlanSendsPlainUserToMembership() throws Exception {
        signIn("13800000001", "erguo2024");
        Fragment study = homeTab(R.id.main_tab_study, HomeIndexActivity.TAB_STUDY);
        study.getView().findViewById(R.id.study_plan_card).performClick();
        assertEquals(SvipActivity.class.getName(), next(study.requireActivity()).getComponent().getClassName());
    }

    @Test
    public void vipUserStartsAStudyPlanAndSeesToday() throws Exception {
        signIn("13800000002", "vipuser2024");
        Fragment study = homeTab(R.id.main_tab_study, HomeIndexActivity.TAB_STUDY);
        study.getView().findViewById(R.id.study_plan_card).performClick();
        StudyPlanListActivity list = open(StudyPlanListActivity.class, next(study.requireActivity()));
        waitUntil(() -> list.pager.getAdapter() != null && list.pager.getAdapter().getItemCount() > 0);
        assertEquals("听力", list.tabViews.get(0).getText().toString());

        RecyclerView page = (RecyclerView) ((RecyclerView) list.pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ad_positive).performClick();
        waitUntil(() -> list.isFinishing());

        StudyPlanActivity plan = open(StudyPlanActivity.class, next(list));
        waitUntil(() -> "7 天听力入门".equals(plan.nameView.getText().toString()));
        assertTrue(plan.lessonsContainer.getChildCount() > 0);
    }
}
