/*
 * Robolectric tests that drive the vocabulary features from sign-in to saved data against a server
 * started for each test. Covered are choosing a word book, setting the daily target, learning and
 * reviewing words, spelling, speed review, the study report and archive, dictionary lookup and the
 * notebook, and a member's study-plan day. Most tests first call vocabularyTab to sign in and open
 * the tab. Studying new words also needs studyBook to choose book 101 and wait until its 12 words
 * are downloaded. Background work is awaited with waitUntil, and work posted to the UI is run by
 * idling the main looper before anything is asserted.
 */
package com.zenmeria.erguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.AlertDialog;

import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.BookLearnMan;
import com.zenmeria.erguo.db.StudyStatMan;
import com.zenmeria.erguo.db.WordExtDataMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.BookItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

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
        // The server is stopped before it is started again, so each test gets a new one even if
        // one is still running.
        stopServer();
        startServer();
        // The data manager classes are each reached through getInstance, so they are reset
        // together; otherwise a test could read rows saved by the test before it.
        resetStores(BookDataMan.class, BookLearnMan.class, WordDataMan.class, StudyStatMan.class, WordExtDataMan.class);
    }

    /** Signs in, opens home and taps the vocabulary tab; returns the tab's fragment. */
    static VocabularyFragment vocabularyTab(String mobile, String password) throws Exception {
        signIn(mobile, password);
        // setup() drives the activity through create, start and resume, so the tab bar exists and
        // takes clicks.
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        home.findViewById(R.id.main_tab_vocabulary).performClick();
        // Both the fragment and its view are awaited, because callers call getView().findViewById
        // right away and would hit null if the view were not yet inflated.
        waitUntil(() -> home.tabFragments[HomeIndexActivity.TAB_VOCABULARY] != null
                && home.tabFragments[HomeIndexActivity.TAB_VOCABULARY].getView() != null);
        return (VocabularyFragment) home.tabFragments[HomeIndexActivity.TAB_VOCABULARY];
    }

    /**
     * Returns the intent started by one click on the view with the given id, or null if the click
     * starts no activity. spellingTodayWithoutWordsLearnedToasts relies on that null.
     */
    static Intent tap(Fragment f, int id) {
        // Pops queued intents until none remain, so the intent read after the click cannot be an
        // older one.
        while (shadowOf(f.getActivity()).getNextStartedActivity() != null) { }
        f.getView().findViewById(id).performClick();
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    /** From the vocabulary tab, opens the word book list and taps study on the given cloud book. */
    static WordBookListActivity studyBook(VocabularyFragment voc, long bookId) throws Exception {
        // Robolectric only records the started intent, so each screen is built by hand from the
        // returned intent.
        Intent next = tap(voc, R.id.voc_ll_book_entry);
        assertEquals(WordBookListActivity.class.getName(), next.getComponent().getClassName());
        WordBookListActivity list = Robolectric.buildActivity(WordBookListActivity.class, next).setup().get();
        // The book list fills in the background, so the all-books entry is awaited before it is
        // read.
        waitUntil(() -> list.booksByTab.get(WordBookListActivity.ALL_TAB_LABEL) != null);
        // onStudy is called directly on each book whose id matches; if none matches, nothing is
        // chosen and the current book is left as it was.
        for (BookItem b : list.booksByTab.get(WordBookListActivity.ALL_TAB_LABEL)) {
            if (b.bookId == bookId) list.onStudy(b);
        }
        // Runs whatever onStudy posted, such as a dialog or a download start, before callers
        // assert on it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void plainUserChoosesFreeBookAndItsWordsDownload() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        BookDataMan bdm = BookDataMan.getInstance(voc.getActivity());
        // Book 102 is not free for this user, so choosing it shows a dialog and the current book
        // id stays 0.
        WordBookListActivity list = studyBook(voc, 102);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0L, bdm.getCurrentBookId());

        studyBook(voc, 101);
        // The download is done only when all 12 words of book 101 are stored locally; the current
        // book is checked after that.
        waitUntil(() -> bdm.countBookWords(101) == 12);
        assertEquals(101L, bdm.getCurrentBookId());
        assertEquals("四级核心词", bdm.getCurrentBook().name);
    }

    @Test
    public void dailyTargetIsChosenInModifyPlanDialog() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        voc.getView().findViewById(R.id.tv_modify_plan).performClick();
        // The plan dialog is added through the child fragment manager, and the looper must run
        // before findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        ModifyPlanDialog dialog = (ModifyPlanDialog) voc.getChildFragmentManager().findFragmentByTag("modify_plan");
        dialog.getView().findViewById(R.id.num_25).performClick();
        // Confirming with 25 selected must both store 25 as the daily count and redraw the tab's
        // total label as "/25".
        dialog.getView().findViewById(R.id.btn_confirm_plan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, WordDataMan.getInstance(voc.getActivity()).getDailyCount());
        assertEquals("/25", ((TextView) voc.getView().findViewById(R.id.tv_new_total)).getText().toString());
    }

    /** Chooses the free book, then taps "learn new words" on the vocabulary tab. */
    static WordStudyNewActivity studyNewWords(VocabularyFragment voc) throws Exception {
        BookDataMan bdm = BookDataMan.getInstance(voc.getActivity());
        studyBook(voc, 101);
        waitUntil(() -> bdm.countBookWords(101) == 12);
        Intent next = tap(voc, R.id.btn_new);
        assertEquals(WordStudyNewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WordStudyNewActivity.class, next).setup().get();
    }

    @Test
    public void newWordStudyTakesTheDailyTargetFromTheChosenBook() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        WordStudyNewActivity a = studyNewWords(voc);
        // The session holds 10 words although the book downloaded 12, so the session size is not
        // simply the size of the book.
        assertEquals(10, a.totalCount);
        assertEquals("ability", a.wordText.getText().toString());
        // Marking the first word familiar moves progress to "1/10" and stores learnStatus 2 for
        // that word.
        a.findViewById(R.id.btn_familiar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/10", a.progressNumText.getText().toString());
        assertEquals(2, BookLearnMan.getInstance(a).findByWord("ability").learnStatus);
    }

    @Test
    public void reviewShowsTheDueWordPulledFromTheServerAfterSignIn() throws Exception {
        // The row is put into the user's server store before sign-in, so the sign-in sync is what
        // brings it to the device. A nextReviewTime of 1000 ms after the epoch is long past, which
        // makes the word due.
        Map<String, Object> row = new HashMap<>();
        row.put("word", "abandon");
        row.put("definition", "vt. 放弃；抛弃");
        row.put("learnStatus", 1);
        row.put("reviewCount", 1);
        row.put("lastLearnDay", "20200101");
        row.put("nextReviewTime", 1000L);
        row.put("createTime", 1000L);
        row.put("updateTime", 1000L);
        server.store("words:1001").put("abandon", row);
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        WordDataMan wdm = WordDataMan.getInstance(voc.getActivity());
        // Review is tapped only after the synced word is in the local database; tapping earlier
        // would find nothing due.
        waitUntil(() -> wdm.findWordByText("abandon") != null);
        Intent next = tap(voc, R.id.btn_review);
        WordStudyNewActivity a = Robolectric.buildActivity(WordStudyNewActivity.class, next).setup().get();
        assertEquals(1, a.totalCount);
        assertEquals("abandon", a.wordText.getText().toString());
    }

    @Test
    public void reviewWithNothingDueEndsAtOnce() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        Intent next = tap(voc, R.id.btn_review);
        WordStudyNewActivity a = Robolectric.buildActivity(WordStudyNewActivity.class, next).setup().get();
        // With nothing due, the review screen finishes during setup and shows a toast instead of a
        // session.
        assertTrue(a.isFinishing());
        assertEquals("今日暂无待复习的单词", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spellingTheStudiedWordCountsOnlyTheRightAnswer() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        WordStudyNewActivity study = studyNewWords(voc);
        // Clears earlier intents so the next one read is the spelling screen started by btn_spell.
        while (shadowOf(study).getNextStartedActivity() != null) { }
        study.findViewById(R.id.btn_spell).performClick();
        Intent next = shadowOf(study).getNextStartedActivity();
        assertEquals(WordSpellingActivity.class.getName(), next.getComponent().getClassName());
        WordSpellingActivity a = Robolectric.buildActivity(WordSpellingActivity.class, next).setup().get();
        EditText input = a.findViewById(R.id.et_hidden_input);
        // A misspelling opens a dialog that names the right word, and progress stays at "0/1".
        input.setText("abilty");
        a.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("0/1", text(a.getWindow().getDecorView(), R.id.tv_progress_num));
        assertTrue(shadowOf(wrong).getMessage().toString().contains("「ability」"));
        // The positive button closes the dialog so that a second answer can be typed.
        wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A capital letter is still accepted and moves progress to "1/1", so the comparison
        // ignores case.
        input.setText("Ability");
        a.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", text(a.getWindow().getDecorView(), R.id.tv_progress_num));
        // The screen finishes and opens the summary only after a delay, so the clock is moved on
        // one second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        assertEquals(WordSummaryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speedReviewListsTheBookInGroups() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        BookDataMan bdm = BookDataMan.getInstance(voc.getActivity());
        studyBook(voc, 101);
        waitUntil(() -> bdm.countBookWords(101) == 12);
        Intent next = tap(voc, R.id.word_speed);
        assertEquals(WordSpeedActivity.class.getName(), next.getComponent().getClassName());
        WordSpeedActivity a = Robolectric.buildActivity(WordSpeedActivity.class, next).setup().get();
        LinearLayout rows = a.findViewById(R.id.ll_word_list);
        waitUntil(() -> rows.getChildCount() > 1); // the list holds the hidden end mark until the words come
        assertEquals(WordSpeedActivity.PAGE_SIZE, rows.getChildCount());
        assertEquals("四级核心词", text(a.getWindow().getDecorView(), R.id.tv_title));
        // "7 / 12" means the first group covered 7 of the book's 12 words, which leaves 5 for the
        // next group.
        assertEquals("7 / 12", text(a.getWindow().getDecorView(), R.id.word_total));
        a.findViewById(R.id.btn_next_group).performClick();
        waitUntil(() -> rows.getChildCount() == 6); // the last 5 words and the end mark
        // On the last group the end mark, at index 5 after the 5 words, becomes visible.
        assertEquals(View.VISIBLE, rows.getChildAt(5).getVisibility());
    }

    @Test
    public void reportAndArchiveShowTodaysStudy() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        // Adding a word to the notebook before studying makes sure the report and the archive have
        // a saved word as well as the studied one.
        lookUp(voc.getActivity(), "journey").getView().findViewById(R.id.rw_add).performClick();
        WordStudyNewActivity study = studyNewWords(voc);
        study.findViewById(R.id.btn_familiar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = tap(voc, R.id.learn_record);
        assertEquals(StudyReportActivity.class.getName(), next.getComponent().getClassName());
        StudyReportActivity a = Robolectric.buildActivity(StudyReportActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View r = a.getWindow().getDecorView();
        assertTrue(text(r, R.id.tv_book_stat).contains("已学习：1"));
        // One learned word out of the book's 12 is 1 / 12 = 0.0833, shown as "8.3%".
        assertEquals("8.3%", text(r, R.id.tv_gauge_pct));
        // The profile tab is opened through the ReadingJobsTest helpers, which also read the
        // intent its row starts.
        Fragment me = ReadingJobsTest.homeTab(R.id.main_tab_profile, HomeIndexActivity.TAB_PROFILE);
        me.getView().findViewById(R.id.item_learning_record).performClick(); // 学习报告 on the profile tab
        StudyArchiveActivity b = ReadingJobsTest.open(StudyArchiveActivity.class, ReadingJobsTest.next(me.requireActivity()));
        View v = b.getWindow().getDecorView();
        // The archive counts are filled in the background, so the total text is awaited instead of
        // read once.
        waitUntil(() -> text(v, R.id.sa_tvWordTotal).equals("共 1 词"));
    }

    @Test
    public void aWordLearnedTodayLeavesNoneOfYesterdaysReviews() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        WordDataMan wdm = WordDataMan.getInstance(voc.getActivity());
        android.content.ContentValues yesterday = new android.content.ContentValues();
        yesterday.put("user_id", wdm.currentUserId());
        yesterday.put("plan_date", "20200101");
        yesterday.put("today_new", 4);
        yesterday.put("today_review", 7);
        // Every plan row is removed first, so the row from an old day is the only one present when
        // the plan is updated.
        wdm.getWritableDb().delete("daily_plan", null, null);
        wdm.getWritableDb().insert("daily_plan", null, yesterday);
        wdm.updateDailyPlan(false); // a new word learned
        // The array holds new words then reviews: today starts at 1 new and 0 reviews, and the old
        // day's 4 and 7 are not carried over.
        assertArrayEquals(new int[]{1, 0}, wdm.getTodayPlanCounts());
    }

    /** Looks a word up as a reader page does; returns the dictionary sheet once it shows. */
    static ReadWordSheet lookUp(FragmentActivity a, String word) throws Exception {
        // Opens the dictionary sheet the same way a reader page does, then waits until the
        // fragment tagged read_word is added.
        DictSheetHelper.lookupWord(a, word);
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("read_word") != null);
        // Idling after the fragment appears lets its view be created, so callers can read its
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
        return (ReadWordSheet) a.getSupportFragmentManager().findFragmentByTag("read_word");
    }

    /**
     * Reads the text of a view by id; the view must be a TextView or the cast throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lookedUpWordShowsInSheet() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        ReadWordSheet sheet = lookUp(voc.getActivity(), "abandon");
        assertEquals("abandon", text(sheet.getView(), R.id.rw_word));
        // The phonetic line starts with the "英 " label, and the meaning contains the looked-up
        // definition.
        assertTrue(text(sheet.getView(), R.id.rw_phonetic).startsWith("英 "));
        assertTrue(text(sheet.getView(), R.id.rw_mean).contains("放弃"));
    }

    @Test
    public void wordAddedFromSheetIsKeptInNotebookAndSynced() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        ReadWordSheet sheet = lookUp(voc.getActivity(), "journey");
        sheet.getView().findViewById(R.id.rw_add).performClick();
        // The server key starts with "words:" followed by the user's id, so any such store holding
        // "journey" counts as synced.
        waitUntil(() -> server.stores.keySet().stream().anyMatch(k -> k.startsWith("words:")
                && server.stores.get(k).containsKey("journey")));
        Intent next = tap(voc, R.id.tv_view_all);
        assertEquals(WordListActivity.class.getName(), next.getComponent().getClassName());
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.adapter.countWords());
        // The latest toast is still the one from adding the word in the sheet.
        assertEquals("已加入生词本", ShadowToast.getTextOfLatestToast());

        // A RecyclerView makes no rows until it is measured and laid out; without this, childCount
        // is 0 and row stays null.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View c = list.recyclerView.getChildAt(i);
            // Keeps the last child that has a click listener, which is the word row that opens the
            // detail screen.
            if (c.hasOnClickListeners()) row = c;
        }
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), detail.getComponent().getClassName());
        WordDetailActivity d = Robolectric.buildActivity(WordDetailActivity.class, detail).setup().get();
        assertEquals("journey", d.tvWord.getText().toString());
        waitUntil(() -> d.llLevels.getChildCount() == 2); // 四级, 初中 from the stand-in server
        d.btnPlayClip.performClick(); // the golden sentence's AI analysis
        shadowOf(Looper.getMainLooper()).idle();
        // The analysis sheet is added under the tag ai_analyze and must be the light variant.
        assertTrue(d.getSupportFragmentManager().findFragmentByTag("ai_analyze") instanceof AiSentenceSheetLight);
    }

    @Test
    public void aWordAddedToTheNotebookIsListedUnderRecentStudy() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        lookUp(voc.getActivity(), "journey").getView().findViewById(R.id.rw_add).performClick();
        waitUntil(() -> WordDataMan.getInstance(voc.getActivity()).findWordByText("journey") != null);
        // Opening the tab again makes it build its recent list from the word now stored.
        VocabularyFragment again = vocabularyTab("13800000001", "erguo2024");
        LinearLayout recent = again.getView().findViewById(R.id.voc_ll_recent_words);
        assertEquals(1, recent.getChildCount());
        while (shadowOf(again.getActivity()).getNextStartedActivity() != null) { }
        // Clears earlier intents so the intent checked next is the one this row's click starts.
        recent.getChildAt(0).performClick();
        assertEquals(WordDetailActivity.class.getName(), shadowOf(again.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDefinitionWithAnEmptyEntryBeforeALineBreakSplitsIntoItsEntries() {
        // "n. " has no meaning before the line break, yet it still takes index 0, so the entry
        // after the break is at index 1.
        java.util.List<com.zenmeria.erguo.util.DefinitionParser.Entry> entries =
                com.zenmeria.erguo.util.DefinitionParser.parseEntries("n. \nv. 吃");
        assertEquals("v. 吃", entries.get(1).getDisplayText());
    }

    @Test
    public void spellingTodayWithoutWordsLearnedToasts() throws Exception {
        VocabularyFragment voc = vocabularyTab("13800000001", "erguo2024");
        // A null intent means the tap started no activity and only showed the toast.
        assertNull(tap(voc, R.id.word_spell));
        assertEquals("今日暂无学习记录，请先学习新词", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberChoosesAWordBookThenDoesAStudyPlanDayAndChecksIn() throws Exception {
        // The account is made a member before sign-in, so it signs in with member rights.
        makeMember("13800000002", 30);
        VocabularyFragment voc = vocabularyTab("13800000002", "vipuser2024");
        studyBook(voc, 101); // the plan's word lesson takes its new words from the chosen book
        waitUntil(() -> BookDataMan.getInstance(voc.getActivity()).countBookWords(101) == 12);

        Fragment study = ReadingJobsTest.homeTab(R.id.main_tab_study, HomeIndexActivity.TAB_STUDY);
        study.getView().findViewById(R.id.study_plan_card).performClick();
        StudyPlanListActivity list = ReadingJobsTest.open(StudyPlanListActivity.class, ReadingJobsTest.next(study.requireActivity()));
        // The pager's adapter is set in the background, so the test waits until it exists and has
        // more than one page before reading tab 1.
        waitUntil(() -> list.pager.getAdapter() != null && list.pager.getAdapter().getItemCount() > 1);
        assertEquals("阅读", list.tabViews.get(1).getText().toString());
        list.tabViews.get(1).performClick();
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, which must be measured
        // and laid out before its page view holders exist.
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) list.pager.getChildAt(0);
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 2000);
        ((androidx.recyclerview.widget.RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_positive).performClick();
        waitUntil(() -> list.isFinishing());
        // The controller is kept so the plan screen can be paused before each lesson and resumed
        // after it, as when returning from a lesson. The done flags are awaited only after resume.
        org.robolectric.android.controller.ActivityController<StudyPlanActivity> c =
                Robolectric.buildActivity(StudyPlanActivity.class, ReadingJobsTest.next(list)).setup();
        StudyPlanActivity plan = c.get();
        waitUntil(() -> "5 天绘本共读".equals(plan.nameView.getText().toString()));

        c.pause(); // the book lesson: read the chapter to its last page
        plan.lessonsContainer.getChildAt(0).performClick();
        BookDetailActivity detail = ReadingJobsTest.open(BookDetailActivity.class, ReadingJobsTest.next(plan));
        waitUntil(() -> detail.detail != null);
        detail.findViewById(R.id.book_read).performClick();
        BookReaderActivity reader = ReadingJobsTest.open(BookReaderActivity.class, ReadingJobsTest.next(detail));
        waitUntil(() -> reader.pageController.pages.size() > 1);
        // Flips forward one page at a time until the reader is on its last page, which is what
        // completes the book lesson.
        while (reader.pageController.currentPage < reader.pageController.pages.size() - 1) {
            reader.flipLayout.flipNext();
            shadowOf(Looper.getMainLooper()).idle();
        }
        c.resume();
        waitUntil(() -> plan.plan.today.lessons.get(0).done);

        c.pause(); // the word lesson: answer each new word
        plan.lessonsContainer.getChildAt(1).performClick();
        WordStudyActivity words = ReadingJobsTest.open(WordStudyActivity.class, ReadingJobsTest.next(plan));
        // For each word, the option whose text equals the current word's definition is clicked,
        // and then next is pressed. The loop ends when the lesson screen finishes.
        while (!words.isFinishing()) {
            for (int i = 0; i < words.gridOptions.getChildCount(); i++) {
                View option = words.gridOptions.getChildAt(i);
                if (((TextView) option.findViewById(R.id.tv_option)).getText().toString().equals(words.words.get(words.index).definition)) {
                    option.findViewById(R.id.card_option).performClick();
                }
            }
            words.btnNext.performClick();
        }
        c.resume();
        // The finish button is pressed only once the word lesson is done and the button is
        // enabled.
        waitUntil(() -> plan.plan.today.lessons.get(1).done && plan.finishButton.isEnabled());
        plan.finishButton.performClick(); // 完成今天
        waitUntil(() -> plan.plan.today.status == 2);
        // The run the server saved for the signed-in user is read to check day 1's stored status
        // and passed values.
        stubs.server.ReadingHandlers.PlanRun run = (stubs.server.ReadingHandlers.PlanRun)
                server.store("study_plan").get(com.zenmeria.erguo.user.UserDataMan.getUserDataMan().getUserId());
        assertEquals(2, run.days.get(1).status);
        assertEquals(1, run.days.get(1).passed);
    }
}
