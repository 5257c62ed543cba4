package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.http.SuperDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends ServerTestBase {

    /** Signs in, opens the home feed and clicks the card of the first drama; returns the LoadingActivity's intent. */
    static Intent clickDramaCard(String mobile, String password) throws Exception {
        signIn(mobile, password);
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.rv_home_feed);
        HomeFeedAdapter adapter = (HomeFeedAdapter) feed.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        int pos = 0;
        while (!"drama".equals(adapter.getUnit(pos).targetType)) pos++;
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 100000);
        feed.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The home feed's drama card, through the loading screen, to the player showing its first episode. */
    static PlayerActivity openDrama(String mobile, String password) throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, clickDramaCard(mobile, password)).setup().get();
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent play = shadowOf(loading).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        waitUntil(() -> page(player) != null && page(player).player != null);
        return player;
    }

    static PlayerPageFragment page(PlayerActivity a) {
        return a.getPageFragment(a.viewPager.getCurrentItem());
    }

    @Test
    public void watchEpisodeFromHomeFeed() throws Exception {
        PlayerActivity a = openDrama("13800000001", "erguo2024");
        PlayerPageFragment p = page(a);
        assertEquals("drama-office-101", a.videoMenu.getDigest());
        assertEquals(SuperDataMan.resolveUrl(p.video.getVideoUrl()),
                p.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(View.GONE, p.vipGate.getVisibility());
    }
}
