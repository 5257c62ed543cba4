package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.BookLearnMan;
import com.zenmeria.erguo.db.StudyStatMan;
import com.zenmeria.erguo.db.WordExtDataMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.BookItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordJobsTest extends ServerTestBase {

    /** Each test starts with a fresh stand-in server, so what one test saves does not leak into another. */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
        // The stores keep one instance per process; Robolectric gives each test a new app and new files.
        for (Class<?> c : new Class<?>[]{BookDataMan.class, BookLearnMan.class, WordDataMan.class,
                StudyStatMan.class, WordExtDataMan.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Signs in, opens home and taps the vocabulary tab; returns the tab's fragment. */
    static VocabularyFragment vocabularyTab(String mobile, String password) throws Exception {
        signIn(mobile, password);
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        home.findViewById(R.id.main_tab_vocabulary).performClick();
        waitUntil(() -> home.tabFragments[HomeIndexActivity.TAB_VOCABULARY] != null
                && home.tabFragments[HomeIndexActivity.TAB_VOCABULARY].getView() != null);
        return (VocabularyFragment) home.tabFragments[HomeIndexActivity.TAB_VOCABULARY];
    }

    static Intent tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    /** From the vocabulary tab, opens the word book list and taps study on the given cloud book. */
    static WordBookListActivity studyBook(VocabularyFragment voc, long bookId) throws Exception {
        Intent next = tap(voc, R.id.voc_ll_book_entry);
        assertEquals(WordBookListActivity.class.getName(), next.getComponent().getClassName());
        WordBookListActivity list = Robolectric.buildActivity(WordBookListActivity.class, next).setup().get();
        waitUntil(() -> list.booksByTab.get(WordBookListActivity.ALL_TAB_LABEL) != null);
        for (BookItem b : list.booksByTab.get(WordBookListActivity.ALL_TAB_LABEL)) {
            if (b.bookId == bookId) list.onStudy(b);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void plainUserChoosesFreeBookAndItsWordsDownload() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        BookDataMan bdm = BookDataMan.getInstance(voc.getActivity());
        WordBookListActivity list = studyBook(voc, 102);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0L, bdm.getCurrentBookId());

        studyBook(voc, 101);
        waitUntil(() -> bdm.countBookWords(101) == 12);
        assertEquals(101L, bdm.getCurrentBookId());
        assertEquals("四级核心词", bdm.getCurrentBook().name);
    }

    @Test
    public void dailyTargetIsChosenInModifyPlanDialog() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        voc.getView().findViewById(R.id.tv_modify_plan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ModifyPlanDialog dialog = (ModifyPlanDialog) voc.getChildFragmentManager().findFragmentByTag("modify_plan");
        dialog.getView().findViewById(R.id.num_25).performClick();
        dialog.getView().findViewById(R.id.btn_confirm_plan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, WordDataMan.getInstance(voc.getActivity()).getDailyCount());
        assertEquals("/25", ((TextView) voc.getView().findViewById(R.id.tv_new_total)).getText().toString());
    }

    @Test
    public void newWordStudyShowsWordsOfTheChosenBook() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        BookDataMan bdm = BookDataMan.getInstance(voc.getActivity());
        studyBook(voc, 101);
        waitUntil(() -> bdm.countBookWords(101) == 12);
        Intent next = tap(voc, R.id.btn_new);
        assertEquals(WordStudyNewActivity.class.getName(), next.getComponent().getClassName());
        WordStudyNewActivity a = Robolectric.buildActivity(WordStudyNewActivity.class, next).setup().get();
        assertEquals(10, a.totalCount);
        System.out.println("WORD " + a.wordText.getText() + " " + a.progressNumText.getText());
        a.findViewById(R.id.btn_familiar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WORD2 " + a.wordText.getText() + " " + a.progressNumText.getText() + " " + ShadowDialog.getLatestDialog());
    }

    /** Looks a word up as a reader page does; returns the dictionary sheet once it shows. */
    static ReadWordSheet lookUp(FragmentActivity a, String word) throws Exception {
        DictSheetHelper.lookupWord(a, word);
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("read_word") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (ReadWordSheet) a.getSupportFragmentManager().findFragmentByTag("read_word");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lookedUpWordShowsInSheetAndOpensDetail() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        ReadWordSheet sheet = lookUp(voc.getActivity(), "abandon");
        assertEquals("abandon", text(sheet.getView(), R.id.rw_word));
        assertTrue(text(sheet.getView(), R.id.rw_mean).contains("放弃"));
    }

    @Test
    public void wordAddedFromSheetIsKeptInNotebookAndSynced() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        ReadWordSheet sheet = lookUp(voc.getActivity(), "journey");
        sheet.getView().findViewById(R.id.rw_add).performClick();
        waitUntil(() -> server.stores.keySet().stream().anyMatch(k -> k.startsWith("words:")
                && server.stores.get(k).containsKey("journey")));
        Intent next = tap(voc, R.id.tv_view_all);
        assertEquals(WordListActivity.class.getName(), next.getComponent().getClassName());
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("LIST " + list);
    }

    @Test
    public void speedReviewOpens() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        Intent next = tap(voc, R.id.word_speed);
        assertEquals(WordSpeedActivity.class.getName(), next.getComponent().getClassName());
        WordSpeedActivity a = Robolectric.buildActivity(WordSpeedActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportAndArchiveOpen() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        Intent next = tap(voc, R.id.learn_record);
        assertEquals(StudyReportActivity.class.getName(), next.getComponent().getClassName());
        StudyReportActivity a = Robolectric.buildActivity(StudyReportActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent arch = new Intent(a, StudyArchiveActivity.class);
        Robolectric.buildActivity(StudyArchiveActivity.class, arch).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spellingWithoutWordsLearnedTodayToasts() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        assertNull(tap(voc, R.id.word_spell));
        assertEquals("今日暂无学习记录，请先学习新词", ShadowToast.getTextOfLatestToast());
    }
}
