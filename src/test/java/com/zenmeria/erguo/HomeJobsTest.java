package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.user.UserDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen jobs, each from the home screen that sign-in (or the guest skip) opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTestBase {

    @Before
    public void signedOut() {
        UserDataMan.getUserDataMan().logout();
    }

    static HomeIndexActivity home() {
        HomeIndexActivity a = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Fragment tab(HomeIndexActivity a, int i) {
        return a.getSupportFragmentManager().findFragmentByTag("tab_" + i);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    /** The feed list of the home tab, once the server's units show. */
    static RecyclerView feed(HomeIndexActivity a) throws InterruptedException {
        RecyclerView rv = tab(a, HomeIndexActivity.TAB_HOME).getView().findViewById(R.id.rv_home_feed);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void probeFeed() throws Exception {
        HomeIndexActivity a = home();
        RecyclerView rv = feed(a);
        HomeFeedAdapter ad = (HomeFeedAdapter) rv.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            FeedUnit u = ad.getUnit(i);
            System.out.println("UNIT " + i + " " + u.targetType + " " + u.targetId + " " + u.title + " members=" + u.hasMembers()
                    + " vh=" + rv.findViewHolderForAdapterPosition(i));
        }
    }

    @Test
    public void fiveTabsSwitch() {
        HomeIndexActivity a = home();
        int[] ids = {R.id.main_tab_home, R.id.main_tab_drama, R.id.main_tab_study, R.id.main_tab_vocabulary, R.id.main_tab_profile};
        Class<?>[] shown = {HomeTabFragment.class, CategoryTabFragment.class, StudyTabFragment.class,
                VocabularyFragment.class, WoListFragment.class};
        for (int i = ids.length - 1; i >= 0; i--) {
            a.findViewById(ids[i]).performClick();
            idle();
            assertEquals(shown[i], tab(a, i).getClass());
            for (int j = 0; j < ids.length; j++) {
                Fragment f = tab(a, j);
                assertEquals("tab " + j + " visible", j == i, f != null && f.isVisible());
            }
        }
    }
}
