/*
 * Robolectric tests that drive the app's reading features from the home screen against the stub
 * server: the study plan, graded books, listening albums, articles, the essay writer and local
 * book import. Each test signs in through ServerTestBase, opens a home tab with homeTab, and then
 * taps a view or calls an adapter listener as a user tap would. It follows the Intent that the
 * screen starts with next and opens the named activity with open. It calls waitUntil wherever a
 * screen loads data in the background. Server state such as memberships, stored plans and notebook
 * words is written before the screens open, because the screens read it when they load.
 */
package com.zenmeria.erguo;

import com.tormevex.base.UserConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest extends ServerTestBase {

    /** Opens the home screen on the given tab, as the user's tap on the tab bar does. */
    static Fragment homeTab(int tabViewId, int tab) throws InterruptedException {
        // setup() runs create, start and resume, so the activity is laid out and its tab bar takes
        // the click below.
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        home.findViewById(tabViewId).performClick();
        // The tab's fragment and its view appear on later looper passes after the click, so
        // waitUntil idles the looper until both exist; callers can then use getView() without a
        // null check.
        waitUntil(() -> home.tabFragments[tab] != null && home.tabFragments[tab].getView() != null);
        return home.tabFragments[tab];
    }

    /** The next screen the activity started (permission requests are passed over). */
    static Intent next(Activity a) {
        // Each call pops one intent from the shadow's queue. Intents with no component are
        // discarded until one names a screen, and the method returns null once the queue is empty.
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A wrong destination fails here as a plain class-name mismatch, not later as a cast or a
        // missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new screen the same extras the app passed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void studyPlanSendsPlainUserToMembership() throws Exception {
        // This seed account has no membership, so the plan card must lead to SvipActivity and not
        // to the plan.
        signIn("13800000001", "erguo2024");
        Fragment study = homeTab(R.id.main_tab_study, HomeIndexActivity.TAB_STUDY);
        study.getView().findViewById(R.id.study_plan_card).performClick();
        assertEquals(SvipActivity.class.getName(), next(study.requireActivity()).getComponent().getClassName());
    }

    @Test
    public void aPlanDayFinishedTodayShowsTomorrowsTheme() throws Exception {
        // Membership is written into the server's user record before sign-in, so the sign-in
        // already reflects it.
        makeMember("13800000002", 30);
        signIn("13800000002", "vipuser2024");
        // The run starts today, sets finishedOn to today and marks day 1 with status 2; the plan
        // screen is expected to treat today as done and show the next day's theme.
        stubs.server.ReadingHandlers.PlanRun run = new stubs.server.ReadingHandlers.PlanRun();
        run.userPlanId = 1;
        run.code = "read5";
        run.startDay = java.time.LocalDate.now().toEpochDay();
        run.finishedOn = run.startDay;
        stubs.server.ReadingHandlers.day(run, 1).status = 2;
        // The run is keyed by the signed-in user's id, so the server returns it for this user.
        server.store("study_plan").put(com.zenmeria.erguo.user.UserDataMan.getUserDataMan().getUserId(), run);
        StudyPlanNetMan.instance = null; // drops the plan an earlier test left cached
        Fragment study = homeTab(R.id.main_tab_study, HomeIndexActivity.TAB_STUDY);
        // The tap on the card is made only after the tab has loaded the plan from the server.
        waitUntil(() -> ((StudyTabFragment) study).plan != null);
        study.getView().findViewById(R.id.study_plan_card).performClick();
        StudyPlanActivity plan = open(StudyPlanActivity.class, next(study.requireActivity()));
        // The tip is checked only after the plan's name has appeared, so it is read after the
        // screen has shown loaded plan data.
        waitUntil(() -> "5 天绘本共读".equals(plan.nameView.getText().toString()));
        assertEquals("今天的计划已完成，明天：一篇短文", plan.tipView.getText().toString());
    }

    /**
     * Taps the home feed's first card of the given type (or target id), as the user does, and returns the screen
     * it starts (a book or album card may first ask the server's VIP gate).
     */
    static Intent tapFeedCard(String target) throws InterruptedException {
        HomeTabFragment feed = (HomeTabFragment) homeTab(R.id.main_tab_home, HomeIndexActivity.TAB_HOME);
        // A card matches on either its targetType or its targetId, so callers can pass a type such
        // as "book" or one specific id.
        java.util.function.Predicate<com.zenmeria.erguo.expose.FeedUnit> card = u -> target.equals(u.targetType) || target.equals(u.targetId);
        // The feed's units arrive from the server, so the loop below runs only once a matching
        // card exists.
        waitUntil(() -> feed.adapter.units.stream().anyMatch(card));
        // Only the first match is clicked, through the adapter's listener, with its adapter
        // position.
        for (int i = 0; i < feed.adapter.units.size(); i++) {
            if (card.test(feed.adapter.units.get(i))) {
                feed.adapter.itemClickListener.onItemClick(feed.adapter.units.get(i), i);
                break;
            }
        }
        // The one-element array lets the lambda keep the intent it found. Polling covers a
        // VIP-gate request that a card may make before any screen starts.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = next(feed.requireActivity())) != null);
        return started[0];
    }

    @Test
    public void gradedBookTurnsPagesAndLooksUpATappedWord() throws Exception {
        signIn("13800000002", "vipuser2024");
        // This test does not call makeMember; it signs in with the second seed account and opens
        // the first book card in the feed.
        BookDetailActivity detail = open(BookDetailActivity.class, tapFeedCard("book"));
        // The read button is clicked only after the book's detail has arrived.
        waitUntil(() -> detail.detail != null);
        detail.findViewById(R.id.book_read).performClick();
        BookReaderActivity reader = open(BookReaderActivity.class, next(detail));
        // At least two pages are needed so that one flip forward lands on a real page.
        waitUntil(() -> reader.pageController.pages.size() > 1);

        reader.flipLayout.flipNext();
        // The flip completes on the main looper. Idling it first lets currentPage read 1
        // (zero-based) and the indicator read "2/N", for example "2/5" for five pages.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, reader.pageController.currentPage);
        assertEquals("2/" + reader.pageController.pages.size(), reader.pageIndicator.getText().toString());

        // The listener is called directly, as a tap on a word in the page text would call it; the
        // screen then adds a fragment tagged "read_word".
        reader.pageController.adapterListener.onWordClick("river");
        waitUntil(() -> reader.getSupportFragmentManager().findFragmentByTag("read_word") != null);
        View sheet = reader.getSupportFragmentManager().findFragmentByTag("read_word").getView();
        // The meaning fills in after a lookup, so the wait is on its text and not only on the
        // sheet.
        waitUntil(() -> ((TextView) sheet.findViewById(R.id.rw_mean)).getText().toString().contains("河"));
    }

    @Test
    public void albumPlaysAnArticleWithItsSentences() throws Exception {
        signIn("13800000002", "vipuser2024");
        // "listenmenu" is the feed target type that opens ListenAlbumActivity.
        ListenAlbumActivity album = open(ListenAlbumActivity.class, tapFeedCard("listenmenu"));
        waitUntil(() -> album.articleAdapter.getItemCount() > 0);
        album.findViewById(R.id.album_play).performClick();
        ListenPlayerActivity player = open(ListenPlayerActivity.class, next(album));
        // At least two sentences must load before the first sentence is compared with the exact
        // text from the server's data.
        waitUntil(() -> player.sentenceAdapter.getItemCount() > 1);
        assertEquals("Good morning, how much are these apples?", player.sentenceAdapter.getSentence(0).text);
    }

    @Test
    public void articleShowsItsTitleAndSentences() throws Exception {
        signIn("13800000001", "erguo2024");
        // The target type is matched exactly as the feed spells it.
        EssayReaderActivity reader = open(EssayReaderActivity.class, tapFeedCard("acticle"));
        waitUntil(() -> reader.sentenceAdapter.getItemCount() > 0);
        assertTrue(reader.titleEn.getText().length() > 0);
    }

    @Test
    public void essayToolIsForMembersOnly() throws Exception {
        // First half: a plain account tapping the short-text entry lands on the membership screen.
        signIn("13800000001", "erguo2024");
        Fragment words = homeTab(R.id.main_tab_vocabulary, HomeIndexActivity.TAB_VOCABULARY);
        words.getView().findViewById(R.id.short_text).performClick();
        assertEquals(SvipActivity.class.getName(), next(words.requireActivity()).getComponent().getClassName());

        makeMember("13800000002", 30);
        signIn("13800000002", "vipuser2024");
        Fragment vipWords = homeTab(R.id.main_tab_vocabulary, HomeIndexActivity.TAB_VOCABULARY);
        // UserConfig.isVip is a static flag set once the app has learned of the membership; the
        // tap is made only after it turns true.
        waitUntil(() -> UserConfig.isVip);
        vipWords.getView().findViewById(R.id.short_text).performClick();
        assertEquals(EssaySelectActivity.class.getName(), next(vipWords.requireActivity()).getComponent().getClassName());
    }

    @Test
    public void ownTxtBookIsImportedAndRead() throws Exception {
        signIn("13800000001", "erguo2024");
        StudyTabFragment study = (StudyTabFragment) homeTab(R.id.main_tab_study, HomeIndexActivity.TAB_STUDY);
        // The bookshelf is page 2 of the study tab's pager, and its add button starts
        // LocalImportActivity.
        StudyListFragment books = bookShelf(study);
        books.adapter.listener.onAddClick();
        LocalImportActivity importer = open(LocalImportActivity.class, next(study.requireActivity()));
        java.io.File txt = new java.io.File(importer.getFilesDir(), "fox.txt");
        StringBuilder text = new StringBuilder("The Fox\n\n");
        // Each paragraph is 92 ASCII characters, for example "On day 1 a little fox … there." plus
        // two newlines. After the 9-character title, 27 paragraphs take the text past 2,400
        // characters, so the file is well over 2,048 bytes.
        for (int day = 1; text.length() < 2400; day++) {
            text.append("On day ").append(day).append(" a little fox walked to the river and drank the cold water. He met a turtle there.\n\n");
        }
        java.nio.file.Files.write(txt.toPath(), text.toString().getBytes("UTF-8")); // the scanner lists books of 2 KB and up
        // Browsing the files directory lists fox.txt, since it passes the size and type checks.
        importer.browseDirectory(importer.getFilesDir());
        waitUntil(() -> importer.items.stream().anyMatch(it -> "fox.txt".equals(it.name)));
        // Marking the item selected is what onImportClick acts on.
        importer.items.stream().filter(it -> "fox.txt".equals(it.name)).findFirst().get().selected = true;
        importer.onImportClick();
        // The import runs in the background and sets imported on the item when it is done.
        waitUntil(() -> importer.items.stream().anyMatch(it -> it.imported));

        // A fresh home and study tab are built, so the shelf loads again and includes the imported
        // book.
        StudyListFragment shelf = bookShelf((StudyTabFragment) homeTab(R.id.main_tab_study, HomeIndexActivity.TAB_STUDY));
        waitUntil(() -> shelf.adapter.items.stream().anyMatch(u -> "localbook".equals(u.targetType)));
        // The shelf's listener is called with the first "localbook" item, as a tap on it would.
        shelf.adapter.listener.onItemClick(shelf.adapter.items.stream().filter(u -> "localbook".equals(u.targetType)).findFirst().get());
        LocalBookReaderActivity reader = open(LocalBookReaderActivity.class, next(shelf.requireActivity()));
        waitUntil(() -> reader.paragraphAdapter.paragraphs.size() > 0);
        // The reader splits the file into paragraphs; any paragraph holding the fox text shows the
        // book was read from the imported file.
        assertTrue(reader.paragraphAdapter.paragraphs.stream().anyMatch(p -> p.text.contains("little fox")));
    }

    @Test
    public void aTxtOpenedFromAnotherAppIsPreviewedImportedAndRead() throws Exception {
        // The 59-byte line repeated 40 times, plus the 11-byte title block, makes 2,371 bytes,
        // above the importer's 2 KB minimum.
        java.io.File txt = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "river.txt");
        java.nio.file.Files.write(txt.toPath(), ("The River\n\n" + "A little fox walked to the river and drank the cold water.\n".repeat(40)).getBytes("UTF-8"));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(txt), "text/plain");
        // resolveActivity finds the app's manifest handler for a text/plain VIEW intent.
        // setClassName then makes the intent explicit, so open's class check passes.
        android.content.pm.ActivityInfo target = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo; // the system hands the file to the app's importer
        LocalImportActivity importer = open(LocalImportActivity.class, view.setClassName(target.packageName, target.name));
        // The preview dialog is shown after the file is read in the background.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.li_preview) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) preview.findViewById(R.id.li_preview)).getText().toString().startsWith("The River"));
        // Confirming the preview imports the file and starts LocalBookReaderActivity from the
        // importer.
        preview.findViewById(R.id.ad_positive).performClick();
        LocalBookReaderActivity reader = open(LocalBookReaderActivity.class, next(importer));
        waitUntil(() -> reader.paragraphAdapter.paragraphs.size() > 0);
        assertTrue(reader.paragraphAdapter.paragraphs.stream().anyMatch(p -> p.text.contains("little fox")));
    }

    @Test
    public void aLineBreakInADocxKeepsTheWordsOnEitherSideApart() throws Exception {
        java.io.File docx = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "fox.docx");
        // The zip holds only the entries the test needs. document.xml has one paragraph with two
        // text runs split by a w:br.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(docx))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("word/document.xml"));
            zip.write("<w:document><w:body><w:p><w:r><w:t>The fox ran.</w:t><w:br/><w:t>It drank.</w:t></w:r></w:p></w:body></w:document>".getBytes("UTF-8"));
            // The level change applies to the next entry, so the 4,096 zero bytes are stored
            // uncompressed and keep the file above 2 KB.
            zip.setLevel(java.util.zip.Deflater.NO_COMPRESSION);
            zip.putNextEntry(new java.util.zip.ZipEntry("word/media/image1.png"));
            zip.write(new byte[4096]); // the importer takes books of 2 KB and up
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(docx),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        android.content.pm.ActivityInfo target = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo;
        open(LocalImportActivity.class, view.setClassName(target.packageName, target.name));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.li_preview) != null);
        // The expected preview has one space where the w:br stood between "ran." and "It".
        assertEquals("The fox ran. It drank.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.li_preview)).getText().toString());
    }

    static StudyListFragment bookShelf(StudyTabFragment study) throws InterruptedException {
        // Passing false for smooth scroll switches pages at once, with no animation to wait on.
        study.pager.setCurrentItem(2, false);
        // The page is looked up by the tag "f2", which the pager's adapter gives the fragment for
        // item 2; it is returned only once its view exists.
        waitUntil(() -> study.getChildFragmentManager().findFragmentByTag("f2") != null
                && study.getChildFragmentManager().findFragmentByTag("f2").getView() != null);
        return (StudyListFragment) study.getChildFragmentManager().findFragmentByTag("f2");
    }

    @Test
    public void importListsOnlyBookFilesOfTwoKilobytesAndUp() throws Exception {
        // Built with no intent, the importer lists nothing until browseDirectory is called.
        LocalImportActivity importer = Robolectric.buildActivity(LocalImportActivity.class).setup().get();
        java.io.File dir = new java.io.File(importer.getFilesDir(), "books");
        dir.mkdirs();
        // tiny.txt is 13 bytes, under the minimum. photo.jpg is 4,096 bytes but not a book file,
        // so only long.txt is listed.
        java.nio.file.Files.write(new java.io.File(dir, "tiny.txt").toPath(), "A short note.".getBytes("UTF-8"));
        java.nio.file.Files.write(new java.io.File(dir, "long.txt").toPath(), new byte[4096]);
        java.nio.file.Files.write(new java.io.File(dir, "photo.jpg").toPath(), new byte[4096]);
        importer.browseDirectory(dir);
        assertEquals(1, importer.items.size());
        assertEquals("long.txt", importer.items.get(0).name);
    }
    @Test
    public void vipUserWritesAnEssayFromChosenNotebookWordsAndReadsItBack() throws Exception {
        // The word and essay stores are single instances; clearing them makes them open on this
        // test's new app files.
        resetStores(com.zenmeria.erguo.db.WordDataMan.class, com.zenmeria.erguo.db.EssayDataMan.class);
        for (String w : new String[]{"garden", "fox", "bright"}) { // the notebook the server keeps for 1002
            java.util.Map<String, Object> row = new java.util.HashMap<>();
            row.put("word", w);
            row.put("definition", "n. " + w);
            row.put("createTime", 1000L);
            row.put("updateTime", 1000L);
            // Rows are keyed by the word, so each word is one entry in the user's notebook store.
            server.store("words:1002").put(w, row);
        }
        makeMember("13800000002", 30);
        signIn("13800000002", "vipuser2024");
        Fragment words = homeTab(R.id.main_tab_vocabulary, HomeIndexActivity.TAB_VOCABULARY);
        // The tap waits until the membership flag is set and the local word store has synced all
        // three words.
        waitUntil(() -> UserConfig.isVip && com.zenmeria.erguo.db.WordDataMan.getInstance(words.getActivity()).countAllWords() == 3);
        words.getView().findViewById(R.id.short_text).performClick();
        EssaySelectActivity select = open(EssaySelectActivity.class, next(words.requireActivity()));
        // All three notebook words start out selected.
        assertEquals(3, select.selectedWords.size());
        select.toggleWord(select.words.get(1), 1); // "fox" (sorted) is left out
        select.generateButton.performClick();
        waitUntil(() -> {
            // Each poll advances the looper by 3 seconds, so delayed posts during generation run
            // until the select screen finishes itself.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            return select.isFinishing();
        });

        // The read screen is started by the select screen when it finishes; its English text is
        // gathered from each paragraph's tv_en view.
        EssayReadActivity read = open(EssayReadActivity.class, next(select));
        String title = read.titleView.getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < read.paragraphsLayout.getChildCount(); i++) {
            text.append(((TextView) read.paragraphsLayout.getChildAt(i).findViewById(R.id.tv_en)).getText()).append('\n');
        }
        // The title must name both kept words with capitals. The body must hold them in lower case
        // after a space, and "fox", left out, must not appear.
        assertTrue(title, title.contains("Bright") && title.contains("Garden"));
        assertTrue(text.toString(), text.toString().contains(" bright") && text.toString().contains(" garden") && !text.toString().contains("fox"));

        // A new select screen reads the kept essay at creation, which is why its history button is
        // visible.
        EssaySelectActivity again = Robolectric.buildActivity(EssaySelectActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.historyButton.getVisibility()); // shown once an essay is kept
        again.historyButton.performClick();
        EssayReadActivity history = open(EssayReadActivity.class, next(again));
        // History opens the same essay, so its title matches the one just written.
        assertEquals(title, history.titleView.getText().toString());
    }
}
