/*
 * Drives the home screen's jobs against the test server's data: tabs, feed, filters, search,
 * favourites, push opening, VIP gates and back handling. Every test starts signed out with an
 * empty favourites store. The helpers build HomeIndexActivity, find tab fragments by their "tab_"
 * tags, wait for a feed adapter to fill, and locate feed rows by unit type or id, scrolling until
 * the row is laid out. Opening a unit is judged by the next activity the screen starts. signIn,
 * makeMember and waitUntil come from ServerTestBase.
 */
package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;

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
        // Logging out and clearing the server's favourites make each test start as a guest with no
        // favourites, whatever the test before it did.
        UserDataMan.getUserDataMan().logout();
        server.store("home_fav").clear();
        // A VIP gate that sent a guest to login leaves this pending (static) for the next login.
        ForwardHelper.resetPostLoginVipState();
    }

    @Test
    public void pushNotificationOpensHomeThenTheDramaItNames() throws Exception {
        signIn("13800000001", "erguo2024");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.json.JSONObject extra = new org.json.JSONObject().put("id", "drama-office-101").put("type", "video");
        // The click handler receives a push whose extra names a video drama. It starts the home
        // screen, and the home screen built from that same intent then opens the drama.
        new com.zenmeria.erguo.push.AppNotificationClickHandler()
                .launchApp(app, new com.umeng.message.entity.UMessage(new org.json.JSONObject().put("msg_id", "m1")
                        .put("display_type", "notification").put("body", new org.json.JSONObject()).put("extra", extra)));
        Intent toHome = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeIndexActivity.class.getName(), toHome.getComponent().getClassName());

        HomeIndexActivity a = Robolectric.buildActivity(HomeIndexActivity.class, toHome).setup().get();
        idle();
        Intent loading = shadowOf(a).getNextStartedActivity();
        // Home may start other screens before the drama, so started intents are drained until the
        // LoadingActivity one or the end of the queue. Intents without a component are skipped.
        while (loading != null && (loading.getComponent() == null
                || !LoadingActivity.class.getName().equals(loading.getComponent().getClassName()))) {
            loading = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull("the push did not open the drama", loading);
        // The drama id from the push's extra must arrive as the "digest" extra.
        assertEquals("drama-office-101", loading.getStringExtra("digest"));
    }

    @Test
    public void filterSheetKeepsTheChosenLevelForTheFeed() throws Exception {
        signIn("13800000001", "erguo2024");
        HomeIndexActivity a = home();
        feed(a);
        Fragment homeTab = tab(a, HomeIndexActivity.TAB_HOME);
        homeTab.getView().findViewById(R.id.home_filter_btn).performClick();
        idle();
        FilterSheetFragment sheet = (FilterSheetFragment) homeTab.getChildFragmentManager().findFragmentByTag("filter");
        java.util.List<TextView> levels = new java.util.ArrayList<>();
        // A breadth-first walk over the sheet's difficulty views. Only tagged TextViews count as
        // level options, and an option's tag is the value that gets stored.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(sheet.difficultyContainer));
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof TextView && v.getTag() != null) levels.add((TextView) v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        // The last level found is chosen. After done, its tag must be the stored home difficulty
        // and the sheet must be closing or gone.
        TextView level = levels.get(levels.size() - 1);
        level.performClick();
        sheet.getView().findViewById(R.id.filter_done).performClick();
        idle();

        assertEquals(String.valueOf(level.getTag()), FilterPrefs.getDifficulty(a, FilterPrefs.HOME_FILTER_PREFS));
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }

    @Test
    public void categorySheetReplacesTheDramaTabsWithTheChosenFive() throws Exception {
        HomeIndexActivity a = home();
        a.findViewById(R.id.main_tab_drama).performClick();
        idle();
        Fragment drama = tab(a, HomeIndexActivity.TAB_DRAMA);
        ViewGroup bar = drama.getView().findViewById(R.id.cat_tab_bar);
        // Six category tabs must arrive from the server before the selector is opened, which gives
        // a known count to compare against later.
        waitUntil(() -> bar.getChildCount() == 6);
        drama.getView().findViewById(R.id.cat_select_btn).performClick();
        idle();
        Fragment sheet = drama.getChildFragmentManager().findFragmentByTag("catsel");
        ViewGroup box = sheet.getView().findViewById(R.id.ll_catsel);
        java.util.List<TextView> chips = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(box));
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof TextView && v.getTag() != null) chips.add((TextView) v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        // Already selected chips are tapped off first, so the final selection is exactly the last
        // five chips in the order tapped.
        for (TextView chip : chips) {
            if (chip.isSelected()) chip.performClick();
        }
        java.util.List<String> chosen = new java.util.ArrayList<>();
        for (TextView chip : chips.subList(chips.size() - 5, chips.size())) {
            chip.performClick();
            chosen.add(String.valueOf(chip.getTag()));
        }
        sheet.getView().findViewById(R.id.catsel_done).performClick();
        idle();

        // The saved topics must equal the tapped tags in the same order. The bar is rebuilt with
        // one tab per topic, going from 6 tabs to 5.
        assertEquals(chosen, FilterPrefs.getTopics(a, "category_filter"));
        assertEquals(5, bar.getChildCount());
    }

    static HomeIndexActivity home() {
        HomeIndexActivity a = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // Idling lets posted first-frame work, such as adding the tab fragments, run before tests
        // look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Fragment tab(HomeIndexActivity a, int i) {
        return a.getSupportFragmentManager().findFragmentByTag("tab_" + i);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like getNextStartedActivity, but fails at once with a message when no screen was started.
     */
    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    /** The feed list of the home tab, once the server's units show. */
    static RecyclerView feed(HomeIndexActivity a) throws InterruptedException {
        RecyclerView rv = tab(a, HomeIndexActivity.TAB_HOME).getView().findViewById(R.id.rv_home_feed);
        // The adapter starts empty and fills once the server's units arrive.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** Scrolls the feed to the first unit of the type (or with the id) and returns its row. */
    static View row(RecyclerView rv, String type) throws InterruptedException {
        HomeFeedAdapter ad = (HomeFeedAdapter) rv.getAdapter();
        View[] row = new View[1];
        // Sections and more pages come in while the feed shows and move the rows, so the unit is
        // looked up again until its row is laid out.
        waitUntil(() -> {
            // A unit matches by targetType or by targetId, so callers can pass "kouyu" or an id
            // such as "b2". With no match the lambda throws, ending the wait at once instead of
            // timing out. A null view holder means the row is not laid out yet, so the check runs
            // again.
            for (int i = 0; i < ad.getItemCount(); i++) {
                if (type.equals(ad.getUnit(i).targetType) || type.equals(ad.getUnit(i).targetId)) {
                    rv.scrollToPosition(i);
                    RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                    return (row[0] = h == null ? null : h.itemView) != null;
                }
            }
            throw new AssertionError("no " + type + " unit in the feed");
        });
        return row[0];
    }

    static String opened(HomeIndexActivity a, RecyclerView rv, String type) throws InterruptedException {
        row(rv, type).performClick();
        Intent[] i = new Intent[1];
        // The screen may start after an asynchronous step, so the started-intent queue is polled.
        waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0].getComponent().getClassName();
    }

    @Test
    public void feedUnitsOpenTheScreenOfTheirType() throws Exception {
        HomeIndexActivity a = home();
        RecyclerView rv = feed(a);
        // Each unit type opens its own screen. A drama goes through LoadingActivity; the others
        // open their reader, album or chat screen directly.
        assertEquals(LoadingActivity.class.getName(), opened(a, rv, "drama"));
        assertEquals(EssayReaderActivity.class.getName(), opened(a, rv, "acticle"));
        assertEquals(ListenAlbumActivity.class.getName(), opened(a, rv, "listen"));
        assertEquals(ChatSceneActivity.class.getName(), opened(a, rv, "kouyu"));
    }

    @Test
    public void pullToRefreshKeepsTheCategorySections() throws Exception {
        HomeTabFragment home = (HomeTabFragment) tab(home(), HomeIndexActivity.TAB_HOME);
        // True once any unit has the digest "section_" followed by the first category's key. This
        // must hold both before and after the refresh.
        java.util.function.BooleanSupplier sections = () -> home.adapter.units.stream()
                .anyMatch(u -> ("section_" + HomeTabFragment.CATEGORIES[0][0]).equals(u.digest));
        waitUntil(sections);
        home.refreshFeed();
        // Waiting for loading to end first keeps the second check from passing on the feed that
        // existed before the refresh.
        waitUntil(() -> !home.loading);
        waitUntil(sections);
    }

    @Test
    public void aVipBookNeedsVipAFreeOneOpensForAll() throws Exception {
        // b1 is free, b2 a VIP book (stubs/server/data/reading.json: vipBook).
        HomeIndexActivity guest = home();
        RecyclerView rv = feed(guest);
        assertEquals(BookDetailActivity.class.getName(), opened(guest, rv, "b1"));
        // A guest opens the free book b1, but the VIP book b2 sends the guest to login.
        assertEquals(LoginActivity.class.getName(), opened(guest, rv, "b2"));

        signIn("13800000001", "erguo2024");
        HomeIndexActivity plain = home();
        // A signed-in user without membership is sent to SvipActivity for b2, while a member made
        // by makeMember opens the book.
        assertEquals(SvipActivity.class.getName(), opened(plain, feed(plain), "b2"));

        makeMember("13800000002", 30);
        signIn("13800000002", "vipuser2024");
        HomeIndexActivity vip = home();
        assertEquals(BookDetailActivity.class.getName(), opened(vip, feed(vip), "b2"));
    }

    @Test
    public void searchFindsUnitsByTitle() throws Exception {
        HomeIndexActivity a = home();
        tab(a, HomeIndexActivity.TAB_HOME).getView().findViewById(R.id.home_search_btn).performClick();
        Intent i = next(a);
        assertEquals(UnitSearchActivity.class.getName(), i.getComponent().getClassName());
        UnitSearchActivity search = Robolectric.buildActivity(UnitSearchActivity.class, i).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("London");
        search.findViewById(R.id.tvSearchBtn).performClick();
        TextView count = search.findViewById(R.id.tvResultCount);
        waitUntil(() -> count.getText().toString().startsWith("共找到"));
        assertEquals("共找到 1 个结果", count.getText().toString());
        RecyclerView results = search.findViewById(R.id.rvResults);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void favouriteFromTheFeedShowsInMyFavourites() throws Exception {
        signIn("13800000001", "erguo2024");
        HomeIndexActivity a = home();
        // A signed-in favourite is confirmed by a toast. The study tab's study_all entry then
        // opens a list holding exactly that unit, e1.
        row(feed(a), "acticle").findViewById(R.id.feed_fav).performClick();
        waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.main_tab_study).performClick();
        idle();
        tab(a, HomeIndexActivity.TAB_STUDY).getView().findViewById(R.id.study_all).performClick();
        Intent i = next(a);
        assertEquals(UnitListActivity.class.getName(), i.getComponent().getClassName());
        UnitListActivity list = Robolectric.buildActivity(UnitListActivity.class, i).setup().get();
        // signedOut cleared the server's favourites, so the only item listed is the one just
        // added.
        waitUntil(() -> list.adapter.getItemCount() > 0);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("e1", list.adapter.getUnit(0).targetId);
    }

    @Test
    public void dramaTabShowsCategoryPagesWithTheirUnits() throws Exception {
        HomeIndexActivity a = home();
        a.findViewById(R.id.main_tab_drama).performClick();
        idle();
        View page = tab(a, HomeIndexActivity.TAB_DRAMA).getView();
        ViewGroup bar = page.findViewById(R.id.cat_tab_bar);
        waitUntil(() -> bar.getChildCount() == 6);
        // The second tab's label is checked, and tapping it shows its page fragment under the tag
        // "f1".
        TextView travel = (TextView) bar.getChildAt(1);
        assertEquals("旅行", travel.getText().toString());
        travel.performClick();
        idle();

        Fragment cat = tab(a, HomeIndexActivity.TAB_DRAMA).getChildFragmentManager().findFragmentByTag("f1");
        RecyclerView rv = cat.getView().findViewById(R.id.rv_home_feed);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        HomeFeedAdapter ad = (HomeFeedAdapter) rv.getAdapter();
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            titles.add(ad.getUnit(i).title);
        }
        // The page holds only its category's units: "Trip to London" is present and "Kitchen Talk"
        // is absent.
        assertTrue(titles.toString(), titles.contains("Trip to London"));
        assertTrue(titles.toString(), !titles.contains("Kitchen Talk"));
    }

    @Test
    public void moreOnARowListsAllUnitsOfItsType() throws Exception {
        HomeIndexActivity a = home();
        // feed_more on the kouyu row opens UnitListActivity for that type instead of a single
        // unit.
        row(feed(a), "kouyu").findViewById(R.id.feed_more).performClick();
        Intent i = next(a);
        assertEquals(UnitListActivity.class.getName(), i.getComponent().getClassName());
        UnitListActivity list = Robolectric.buildActivity(UnitListActivity.class, i).setup().get();
        waitUntil(() -> list.adapter.getItemCount() > 0);
        // Both speaking scenes of the data set, the feed showed one.
        assertEquals(2, list.adapter.getItemCount());
        for (int j = 0; j < 2; j++) {
            assertEquals("kouyu", list.adapter.getUnit(j).targetType);
        }
    }

    @Test
    public void guestFavouriteIsRefusedAndAnEmptyFavouriteListSaysSo() throws Exception {
        HomeIndexActivity a = home();
        // A guest's favourite tap is refused with a toast, and nothing reaches the server's
        // favourites store.
        row(feed(a), "acticle").findViewById(R.id.feed_fav).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store("home_fav").isEmpty());

        signIn("13800000001", "erguo2024");
        // Opened directly in favourite mode. With no favourites stored, the list shows its empty
        // view and message.
        UnitListActivity list = Robolectric.buildActivity(UnitListActivity.class,
                new Intent().putExtra(UnitListActivity.EXTRA_MODE, UnitListActivity.MODE_FAVORITE)).setup().get();
        TextView empty = list.findViewById(R.id.list_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("还没有收藏内容", empty.getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesHome() {
        HomeIndexActivity a = home();
        // The first press shows the toast and keeps the screen. After 2500 ms that window has
        // passed, so the second press only starts a new one. The third press, 500 ms later, falls
        // inside it and finishes the activity.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(a.getString(R.string.home_press_back_again_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(!a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fiveTabsSwitch() {
        HomeIndexActivity a = home();
        int[] ids = {R.id.main_tab_home, R.id.main_tab_drama, R.id.main_tab_study, R.id.main_tab_vocabulary, R.id.main_tab_profile};
        Class<?>[] shown = {HomeTabFragment.class, CategoryTabFragment.class, StudyTabFragment.class,
                VocabularyFragment.class, WoListFragment.class};
        // Going from last to first means the home tab, shown at start, is reached last, after a
        // switch away from it. After each click only the clicked tab's fragment is visible, and it
        // must be of the expected class.
        for (int i = ids.length - 1; i >= 0; i--) {
            a.findViewById(ids[i]).performClick();
            idle();
            assertEquals(shown[i], tab(a, i).getClass());
            for (int j = 0; j < ids.length; j++) {
                Fragment f = tab(a, j);
                // A tab whose fragment has not been added yet counts as not visible.
                assertEquals("tab " + j + " visible", j == i, f != null && f.isVisible());
            }
        }
    }
}
