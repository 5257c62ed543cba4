/*
 * Runs the vocabulary dashboard screen. On view creation it shows either a logged-out or a
 * logged-in layout, depending on whether the user manager returns a user. The logged-in path binds
 * view fields, loads today's counts from the word database, fills the plan, progress, stat and
 * recent-word cards, and then attaches click listeners. The int fields dailyTarget, newDone and
 * reviewCount are state shared by loadDailyStats, bindData and the goal-change path. The refreshed
 * and loaded flags decide whether a resume rebuilds the whole dashboard or only reloads and
 * rebinds the stats.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormevex.base.UserConfig;
import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.BookItem;
import com.zenmeria.erguo.db.StudyStatMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VocabularyFragment extends Fragment {
    /**
     * Caps the number of recent-word rows; bindRecentWords indexes a three-entry label array with
     * the row index, so this must stay at or below 3.
     */
    public static final int PREVIEW_COUNT = 3;

    /**
     * These three are bound in onViewCreated, not in bindViews, and must be set before
     * showLoggedOutState or showLoggedInState runs, because both use them without null checks.
     */
    public View notLoggedInLayout;
    public View loggedInLayout;
    public TextView loginButton;

    // New card
    public ProgressBar newProgressBar;
    public TextView newCountView;
    public TextView newTotalView;

    // Review card
    public TextView reviewCountView;

    public TextView viewAllView;
    public LinearLayout recentWordsLayout;

    public TextView dailyTipView;

    public Button newButton;
    public Button reviewButton;
    public Button secondaryButton;
    public Button tertiaryButton;

    // Daily target
    public int dailyTarget = 10;
    /**
     * The initial values here are replaced by loadDailyStats or bindData before the logged-in
     * dashboard displays them.
     */
    public int newDone = 5;
    public int reviewCount = 0;
    public int reviewTarget = 10;
    public int totalPlanWords = 456;

    // Study stat
    public TextView studyDayView;
    public TextView studyStreakView;

    // Dashboard stat
    public TextView totalWordsView;
    public TextView learnedWordsView;
    public TextView todayNewWordsView;

    // Plan card
    public ProgressBar planProgressBar;
    public TextView planProgressView;
    public TextView planPercentView;
    public View modifyPlanView;

    // Quick practice & cards
    public LinearLayout wordSpeedLayout;
    public LinearLayout wordSpellLayout;
    public LinearLayout shortTextLayout;
    public LinearLayout learnRecordLayout;

    // Book card
    public View bookEntryView;
    public TextView bookNameView;

    // Cache refresh flag
    public boolean refreshed = false;
    /**
     * Both flags are set together in refreshLoginState and cleared together by refresh and on
     * logout; only when both are true does a resume take the lighter stat-reload path.
     */
    public boolean loaded = false;

    public static VocabularyFragment newInstance() {
        return new VocabularyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vocabulary, container, false);
    }

    /**
     * Bind all member variables with the view for easier access.
     */
    private void bindViews(View view) {
        // New card
        newProgressBar = view.findViewById(R.id.progress_bar);
        // findViewById returns null for any id that is absent from this tree, which is why
        // setClickListeners and bindData null-check each of these fields before use.
        newCountView = view.findViewById(R.id.tv_new_count);
        newTotalView = view.findViewById(R.id.tv_new_total);

        // Review card
        reviewCountView = view.findViewById(R.id.tv_review_count);

        viewAllView = view.findViewById(R.id.tv_view_all);
        recentWordsLayout = view.findViewById(R.id.voc_ll_recent_words);
        modifyPlanView = view.findViewById(R.id.tv_modify_plan);

        // Plan card
        planProgressBar = view.findViewById(R.id.voc_progress_plan);
        planProgressView = view.findViewById(R.id.voc_tv_plan_progress);
        planPercentView = view.findViewById(R.id.voc_tv_plan_pct);

        // Actions
        newButton = view.findViewById(R.id.btn_new);
        reviewButton = view.findViewById(R.id.btn_review);

        // Study stats
        studyDayView = view.findViewById(R.id.vo_study_day);
        totalWordsView = view.findViewById(R.id.tv_total_words);
        learnedWordsView = view.findViewById(R.id.tv_learned_words);
        todayNewWordsView = view.findViewById(R.id.tv_today_new_words);
        studyStreakView = view.findViewById(R.id.vo_study_streak);

        // Cards
        wordSpeedLayout = view.findViewById(R.id.word_speed);
        wordSpellLayout = view.findViewById(R.id.word_spell);
        shortTextLayout = view.findViewById(R.id.short_text);
        learnRecordLayout = view.findViewById(R.id.learn_record);

        // Book card
        bookEntryView = view.findViewById(R.id.voc_ll_book_entry);
        bookNameView = view.findViewById(R.id.voc_tv_book_name);
    }

    /**
     * Register click listeners for interactive elements.
     */
    private void setClickListeners() {
        // Book card
        if (bookEntryView != null) {
            // This method runs on every showLoggedInState call; setOnClickListener replaces any
            // earlier listener, so repeated calls do not stack handlers.
            bookEntryView.setOnClickListener(new VocabularyClickListener2(this));
        }

        // View-all list
        if (viewAllView != null) {
            viewAllView.setOnClickListener(new VocabularySecondClickListener(this));
        }

        // Modify plan
        if (modifyPlanView != null) {
            modifyPlanView.setOnClickListener(new VocabularyClickListener3(this));
        }

        // New button — open learn page
        if (newButton != null) {
            newButton.setOnClickListener(new VocabularyClickListener4(this));
        }

        // Review button
        if (reviewButton != null) {
            reviewButton.setOnClickListener(new VocabularyClickListener5(this));
        }

        // Quick practice cards
        if (wordSpeedLayout != null) {
            wordSpeedLayout.setOnClickListener(new VocabularyFragmentClick(this));
        }
        if (wordSpellLayout != null) {
            wordSpellLayout.setOnClickListener(new VocabularyTapListener(this));
        }
        if (shortTextLayout != null) {
            shortTextLayout.setOnClickListener(new VocabularyClickListener6(this));
        }
        if (learnRecordLayout != null) {
            learnRecordLayout.setOnClickListener(new VocabularyClickListener(this));
        }
    }

    /**
     * Open the word speed-reading page.
     */
    public static void openWordSpeed(VocabularyFragment fragment, View view) {
        ForwardHelper.openWordSpeed(fragment.getActivity());
    }

    /**
     * Open the essay tool selection page, or the SVIP page for non-SVIP users.
     */
    public static void openEssaySelect(VocabularyFragment fragment, View view) {
        // Non-VIP users get the SVIP page and return early, so the essay selection screen is
        // reached only when UserConfig.isVip is true.
        if (!UserConfig.isVip) {
            ForwardHelper.openSvip(fragment.getActivity());
            return;
        }

        EssaySelectActivity.start(fragment.getActivity());
    }

    /**
     * Open the login page.
     */
    public static void openLogin(VocabularyFragment fragment, View view) {
        ForwardHelper.openUserLogin(fragment.getActivity());
    }

    /**
     * Open the learn page for new words.
     */
    public static void openLearnPage(VocabularyFragment fragment, View view) {
        ForwardHelper.openWordStudyNew(fragment.getActivity());
    }

    /**
     * Open the review page for due words.
     */
    public static void openReviewPage(VocabularyFragment fragment, View view) {
        ForwardHelper.openWordStudyReview(fragment.getActivity());
    }

    /**
     * Start a spelling session over the words learned today.
     */
    public static void startTodaySpelling(VocabularyFragment fragment, View view) {
        fragment.startSpellingForToday();
    }

    /**
     * Start a spelling session over the words learned today.
     */
    public final void startSpellingForToday() {
        // The date string uses a year-month-day pattern with the device's current clock; the same
        // string goes to both the query and the spelling activity, so both agree on which day is
        // today.
        String todayDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new Date());
        List<WordItem> items = WordDataMan.getInstance(getActivity())
                .getWordsLearnedOn(todayDate);
        // With no words learned today, a toast asks the user to learn new words first, and no
        // spelling session starts.
        if (items.isEmpty()) {
            Toast.makeText(getActivity(), "今日暂无学习记录，请先学习新词",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Word ids keep the order returned by getWordsLearnedOn.
        long[] ids = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // Converts each WordItem to its database key, keeping index i aligned with
            // items.get(i).
            ids[i] = WordDataMan.getKeyId(items.get(i));
        }
        WordSpellingActivity.startTodayWithProgress(
                getActivity(), ids, todayDate);
    }

    /**
     * Open the word detail page for the selected word.
     */
    public static void openRecentWord(VocabularyFragment fragment, WordItem item,
                                      Context context, View view) {
        // If opening the detail page throws, the exception is caught and the word's text is shown
        // in a toast instead (an empty toast when word is null).
        try {
            ForwardHelper.openWordDetail(fragment.getActivity(), item);
        } catch (Exception exception) {
            Toast.makeText(context,
                    item.word != null ? item.word : "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show the modify daily goal dialog.
     */
    public final void showModifyPlanDialogForTarget() {
        // The dialog starts from the current dailyTarget and is shown on the child fragment
        // manager, so its lifecycle follows this fragment.
        ModifyPlanDialog dialog = ModifyPlanDialog.newInstance(dailyTarget);
        dialog.setOnConfirmListener(new VocabularyConfirmListener(this));
        dialog.show(getChildFragmentManager(), "modify_plan");
    }

    public static void setDailyTarget(VocabularyFragment fragment, int newTarget) {
        fragment.dailyTarget = newTarget;
        // Persists the new goal first; loadDailyStats then reads dailyTarget back from
        // getDailyCount, so the field ends up holding the stored value before bindData redraws the
        // cards and the confirmation toast is shown.
        WordDataMan.getInstance(fragment.getActivity()).setDailyCount(fragment.dailyTarget);
        // Recompute daily stats with the new goal before rebinding.
        fragment.loadDailyStats();
        fragment.bindData();
        Toast.makeText(fragment.requireContext(), "每日目标已更新为 " + newTarget + " 个",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Open the study report activity.
     */
    public static void openStudyReport(VocabularyFragment fragment, View view) {
        StudyReportActivity.launch(fragment.getActivity());
    }

    /**
     * Open the word book list activity.
     */
    public static void openWordBookList(VocabularyFragment fragment, View view) {
        // Unlike the other navigation helpers, this one starts the activity directly with an
        // explicit Intent from the fragment.
        fragment.startActivity(new Intent(fragment.getActivity(), WordBookListActivity.class));
    }

    /**
     * Open the full study list.
     */
    public static void openStudyList(VocabularyFragment fragment, View view) {
        ForwardHelper.openWordList(fragment.getActivity());
    }

    /**
     * Show the modify plan dialog.
     */
    public static void showModifyPlanDialog(VocabularyFragment fragment, View view) {
        fragment.showModifyPlanDialogForTarget();
    }

    /**
     * Check whether the user is logged in.
     */
    public final boolean isLoggedIn() {
        // Login state is read from the user manager on every call and is not cached, so a logout
        // elsewhere is seen on the next check.
        return UserDataMan.getUserDataMan().getUser() != null;
    }

    /**
     * Show the logged-out state with the login entry point.
     */
    public final void showLoggedOutState() {
        notLoggedInLayout.setVisibility(View.VISIBLE);
        loggedInLayout.setVisibility(View.GONE);

        // The login button listener is set again on each call; the new listener replaces the
        // previous one.
        loginButton.setOnClickListener(new VocabularyTapListener2(this));
    }

    /**
     * Show the logged-in state and bind the dashboard data.
     */
    public final void showLoggedInState(View view) {
        // Order matters here: bindViews must run before bindData, which writes into the bound
        // fields, and bindRecentWords uses recentWordsLayout without a null check.
        notLoggedInLayout.setVisibility(View.GONE);
        loggedInLayout.setVisibility(View.VISIBLE);

        // Bind all view references
        bindViews(view);

        // Load stats and bind them
        loadDailyStats();
        bindData();
        setClickListeners();
    }

    /**
     * Load the daily stats from the word database.
     */
    public final void loadDailyStats() {
        // Both dailyTarget and reviewTarget take the same getDailyCount value. getTodayPlanCounts
        // is read as index 0 for new words done today and index 1 for reviews done today, so it
        // must return at least two entries.
        dailyTarget = WordDataMan.getInstance(getActivity()).getDailyCount();
        reviewTarget = WordDataMan.getInstance(getActivity()).getDailyCount();
        totalPlanWords = WordDataMan.getInstance(getActivity()).countAllWords();
        int[] todayProgress = WordDataMan.getInstance(getActivity()).getTodayPlanCounts();
        newDone = todayProgress[0];
        reviewCount = todayProgress[1];
    }

    /**
     * Bind data to the dashboard view controls.
     */
    private void bindData() {
        // Plan card data
        BookDataMan bdm = BookDataMan.getInstance(getActivity());
        BookItem book = bdm.getCurrentBook();
        // The book name is shown with a trailing space appended.
        if (bookNameView != null) bookNameView.setText(book.name + " ");
        int[] progress = bdm.getBookProgress();
        int bLearned = progress[0];
        int bTotal = progress[1];
        // This gives an integer percentage clamped to 100, or 0 when the book has no words.
        // Example: 37 learned of 120 gives 3700 / 120 = 30, with the fraction truncated.
        int bPct = bTotal > 0 ? Math.min(100, (bLearned * 100 / bTotal)) : 0;
        if (planProgressBar != null) planProgressBar.setProgress(bPct);
        if (planProgressView != null) planProgressView.setText("已学 " + bLearned + "/" + bTotal + " 词");
        if (planPercentView != null) planPercentView.setText("完成" + bPct + "%");

        int totalWords = bdm.countAllWords();
        int learnedWords = bdm.countLearnedWords();
        int todayAdded = bdm.countWordsAddedToday();
        // Refresh today's stats
        int[] todayProgress = WordDataMan.getInstance(getActivity()).getTodayPlanCounts();
        int studyDayCount = StudyStatMan.getInstance(getActivity()).countStudyDays();
        // newDone and reviewCount are re-read here, so bindData shows current counts even when it
        // is called without loadDailyStats.
        newDone = todayProgress[0];
        reviewCount = todayProgress[1];

        // New card progress
        Log.d("VocabularyFragment", "bindData - newDone: " + newDone + ", dailyTarget: " + dailyTarget);
        // The count is capped at the goal, so the bar and text never exceed it. Example: 7 of 10
        // gives 70; 15 done with a goal of 10 shows 10 and 100; a goal of 0 gives 0 without
        // dividing.
        int clampedNew = Math.min(newDone, dailyTarget);
        int newProgress = dailyTarget > 0 ? (int) ((float) clampedNew / dailyTarget * 100f) : 0;
        if (newProgressBar != null) newProgressBar.setProgress(newProgress);
        if (newCountView != null) newCountView.setText(String.valueOf(clampedNew));
        if (newTotalView != null) newTotalView.setText("/" + dailyTarget);

        // Review card
        if (reviewCountView != null) reviewCountView.setText(String.valueOf(reviewCount));

        // Daily tip
        if (dailyTipView != null) {
            // The yearly figure is the goal times 365; for example, a goal of 10 gives 3650 words.
            dailyTipView.setText("今日提示：每天坚持背" + dailyTarget + "个单词，一年可积累" + (dailyTarget * 365) + "词");
        }

        // Action buttons — new words and review progress
        int dueTotal = 0;
        try {
            dueTotal = WordDataMan.getInstance(getActivity()).getDueReviewWords(999).size();
        } catch (Exception ignored) {
        }
        // Due words are counted up to the limit of 999 passed to getDueReviewWords. If the query fails,
        // the count is 0 and the total falls back to today's reviews alone.
        int reviewTotal = reviewCount + dueTotal;
        // The button texts come from format strings in the resources. For example, 4 reviews done
        // today plus 6 due words passes reviewCount 4 and reviewTotal 10 as the two arguments.
        if (newButton != null) {
            newButton.setText(getString(R.string.vocabulary_action_new_progress,
                    clampedNew, dailyTarget));
        }

        if (reviewButton != null) {
            reviewButton.setText(getString(R.string.vocabulary_action_review_progress,
                    reviewCount, reviewTotal));
        }

        if (studyDayView != null) {
            studyDayView.setText(String.valueOf(studyDayCount));
        }
        if (totalWordsView != null) {
            totalWordsView.setText(String.valueOf(totalWords));
        }
        if (learnedWordsView != null) {
            learnedWordsView.setText(String.valueOf(learnedWords));
        }
        if (todayNewWordsView != null) {
            todayNewWordsView.setText(String.valueOf(todayAdded));
        }

        // Consecutive study-day streak
        int streakDays = WordDataMan.getInstance(getActivity()).getContinuousStudyDays();
        if (studyStreakView != null) {
            // A positive streak shows "studied N days in a row"; zero or negative shows a prompt
            // to start studying.
            if (streakDays > 0) {
                studyStreakView.setText("连续学习" + streakDays + "天");
            } else {
                studyStreakView.setText("快来学习吧！");
            }
        }

        // Recently trained words
        bindRecentWords();
    }

    /**
     * Build rows for the recently trained words.
     */
    public final void bindRecentWords() {
        // requireContext throws if the fragment is not attached, so this must run only while the
        // fragment has a host.
        Context ctx = requireContext();
        // density converts dp to pixels; for example, at density 2.0 an 8dp margin becomes 16 px.
        float dp = getResources().getDisplayMetrics().density;

        // 1. Query recent words (max PREVIEW_COUNT)
        List<WordItem> recentList = new ArrayList<>();
        try {
            // Without a logged-in user, the query uses an empty user id. Any exception leaves
            // recentList empty, and the section is then cleared with no rows. Rows keep the order
            // returned by getWordsForUser, limited to the first PREVIEW_COUNT entries.
            User user = UserDataMan.getUserDataMan().getUser();
            String userId = user != null ? String.valueOf(user.getUserId()) : "";
            List<WordItem> allRecent = WordDataMan.getInstance(ctx).getWordsForUser(userId);
            int showCount = Math.min(PREVIEW_COUNT, allRecent.size());
            for (int i = 0; i < showCount; i++) {
                recentList.add(allRecent.get(i));
            }
        } catch (Exception ignored) {}

        // 2. Index labels A, B, C
        final String[] INDEX_LABELS = {"A", "B", "C"};

        // 3. Render each word item, replacing the rows of the previous bind
        recentWordsLayout.removeAllViews();
        // The old rows are removed just before this loop, so repeated binds from refreshLoginState
        // replace the rows instead of appending duplicates.
        for (int idx = 0; idx < recentList.size(); idx++) {
            WordItem wi = recentList.get(idx);

            // Row container
            LinearLayout wordRow = new LinearLayout(ctx);
            wordRow.setOrientation(LinearLayout.HORIZONTAL);
            wordRow.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows before the last get an 8dp bottom gap; the last row sits flush with the
            // container.
            rowLp.bottomMargin = idx < recentList.size() - 1 ? (int) (8 * dp) : 0;
            wordRow.setLayoutParams(rowLp);

            // 3a. Index label with rounded background
            TextView indexView = new TextView(ctx);
            // This is safe only because showCount is capped at PREVIEW_COUNT, which keeps idx
            // below the three labels.
            indexView.setText(INDEX_LABELS[idx]);
            indexView.setTextSize(11);
            indexView.setTextColor(0xFF0F6E56);
            indexView.setGravity(Gravity.CENTER);
            indexView.setTypeface(null, android.graphics.Typeface.BOLD);
            GradientDrawable circleBg = new GradientDrawable();
            circleBg.setShape(GradientDrawable.RECTANGLE);
            circleBg.setCornerRadius(8 * dp);
            circleBg.setColor(0xFFE1F5EE);
            indexView.setBackground(circleBg);
            // The index cell is a fixed 32dp square with corners rounded at 8dp, and a 10dp gap
            // before the text column.
            int circleSize = (int) (32 * dp);
            LinearLayout.LayoutParams idxLp = new LinearLayout.LayoutParams(circleSize, circleSize);
            idxLp.rightMargin = (int) (10 * dp);
            indexView.setLayoutParams(idxLp);
            wordRow.addView(indexView);

            // 3b. Word + definition column
            LinearLayout textCol = new LinearLayout(ctx);
            textCol.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 lets the word column take all the space left between the index
            // cell and the badge.
            textCol.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView wordTv = new TextView(ctx);
            wordTv.setText(wi.word != null ? wi.word : "");
            wordTv.setTextSize(13);
            wordTv.setTextColor(0xFF1A1A1A);
            wordTv.setTypeface(null, android.graphics.Typeface.BOLD);
            textCol.addView(wordTv);

            TextView defTv = new TextView(ctx);
            String def = wi.definition != null ? wi.definition : "";
            // Use the first definition line, shortened to 18 characters with an ellipsis.
            if (def.contains("\n")) {
                // Only the part before the first newline is kept; for example, "n. apple\nv. to
                // pick" becomes "n. apple".
                String[] defLines = def.split("\n");
                def = defLines[0];
            }
            // The length is counted in UTF-16 chars; a 20-char line becomes its first 18 chars
            // plus the ellipsis.
            if (def.length() > 18) {
                def = def.substring(0, 18) + "…";
            }
            defTv.setText(def);
            defTv.setTextSize(11);
            defTv.setTextColor(0xFF888780);
            LinearLayout.LayoutParams defLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            defLp.topMargin = (int) (2 * dp);
            defTv.setLayoutParams(defLp);
            textCol.addView(defTv);

            wordRow.addView(textCol);

            // 3c. Status badge
            TextView badge = new TextView(ctx);
            String badgeText;
            int badgeTextColor;
            int badgeBgColor;
            // learnStatus 2 shows a "mastered" badge and 1 shows a "review" badge; every other
            // value, including 0, falls through to the "new word" badge.
            if (wi.learnStatus == 2) {
                badgeText = "已掌握";
                badgeTextColor = 0xFF27500A;
                badgeBgColor = 0xFFEAF3DE;
            } else if (wi.learnStatus == 1) {
                badgeText = "复习";
                badgeTextColor = 0xFF633806;
                badgeBgColor = 0xFFFAEEDA;
            } else {
                badgeText = "新词";
                badgeTextColor = 0xFF0F6E56;
                badgeBgColor = 0xFFE1F5EE;
            }
            badge.setText(badgeText);
            badge.setTextSize(10);
            badge.setTextColor(badgeTextColor);
            badge.setTypeface(null, android.graphics.Typeface.BOLD);
            badge.setPadding((int) (8 * dp), (int) (3 * dp), (int) (8 * dp), (int) (3 * dp));
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setShape(GradientDrawable.RECTANGLE);
            // A 20dp corner radius on a short padded label gives a pill shape.
            badgeBg.setCornerRadius(20 * dp);
            badgeBg.setColor(badgeBgColor);
            badge.setBackground(badgeBg);
            wordRow.addView(badge);

            // 3d. Click handler
            wordRow.setClickable(true);
            wordRow.setFocusable(true);

            // Ripple effect (best effort)
            TypedValue outValue = new TypedValue();
            // resolveRefs is true so the theme reference resolves to a drawable id; if the
            // attribute is not found, resourceId stays 0 and setBackgroundResource(0) leaves the
            // row with no background.
            ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            wordRow.setBackgroundResource(outValue.resourceId);

            final WordItem finalWi = wi;
            // Each row gets its own listener instance holding that row's item and the context used
            // for the fallback toast.
            wordRow.setOnClickListener(new VocabularyWordClickListener(this, finalWi, ctx));
            recentWordsLayout.addView(wordRow);

            // 3e. Divider
            if (idx < recentList.size() - 1) {
                // Dividers are 1px tall with an 8dp top margin and go only between rows, never
                // after the last one.
                View divider = new View(ctx);
                LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                divLp.topMargin = (int) (8 * dp);
                divider.setLayoutParams(divLp);
                divider.setBackgroundColor(0x14000000);
                recentWordsLayout.addView(divider);
            }
        }

    }

    /**
     * Build the Monday-to-Sunday strip marking today and the streak days before it.
     */
    public final void buildWeekStrip(int streakDays) {
        final String[] DAY_LABELS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Index of today in the strip, Monday = 0
        int todayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Calendar numbers Sunday as 1 through Saturday as 7, so adding 5 modulo 7 maps Monday 2
        // to 0, Saturday 7 to 5 and Sunday 1 to 6.
        boolean hasStreak = streakDays > 0;
        Context ctx = requireContext();
        float dp = getResources().getDisplayMetrics().density;
        int dotSize = (int) (28 * dp);

        // Seven equal-weight columns, each with a day circle above its label, in Monday-to-Sunday
        // order.
        for (int i = 0; i <= 6; i++) {
            LinearLayout col = new LinearLayout(ctx);
            col.setOrientation(LinearLayout.VERTICAL);
            col.setGravity(Gravity.CENTER);
            col.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            boolean isToday = (i == todayIndex);
            // A day counts as completed only if it comes before today within the streak, and the
            // streak includes today. Example: today Thursday (index 3) with streak 3 marks
            // Wednesday and Tuesday but not Monday, since 3 - 0 is not below 3. Later days are
            // never marked.
            boolean completed = !isToday && i < todayIndex && (todayIndex - i) < streakDays;

            // Day circle
            GradientDrawable circleBg = new GradientDrawable();
            circleBg.setShape(GradientDrawable.OVAL);

            TextView circle = new TextView(ctx);
            LinearLayout.LayoutParams circleLp = new LinearLayout.LayoutParams(dotSize, dotSize);
            circleLp.bottomMargin = (int) (4 * dp);
            circle.setLayoutParams(circleLp);
            circle.setGravity(Gravity.CENTER);
            circle.setTextSize(10);

            // Today gets a filled check when any streak exists, and otherwise an outlined circle
            // with the "today" character.
            if (isToday && hasStreak) {
                // Today in the streak: filled circle
                circleBg.setColor(0xFF1D9E75);
                circle.setText("✓");
                circle.setTextColor(0xFFFFFFFF);
            } else if (isToday) {
                // Today without a streak: outlined circle
                circleBg.setColor(0xFFE1F5EE);
                circleBg.setStroke((int) (1.5f * dp), 0xFF1D9E75);
                circle.setText("今");
                circle.setTextColor(0xFF0F6E56);
            } else if (completed) {
                // Previous days in the streak: filled circle
                circleBg.setColor(0xFF1D9E75);
                circle.setText("✓");
                circle.setTextColor(0xFFFFFFFF);
            } else {
                // Missed or empty day: gray circle
                circleBg.setColor(0xFFF1EFE8);
                circle.setText("");
            }

            circle.setBackground(circleBg);
            col.addView(circle);

            // Day label
            TextView label = new TextView(ctx);
            label.setText(DAY_LABELS[i]);
            label.setTextSize(9);
            label.setTextColor(0xFF888780);
            label.setGravity(Gravity.CENTER);
            col.addView(label);

        }
    }

    public void refresh() {
        // Clearing the flags means the next refreshLoginState also takes the full rebuild path.
        // When getView is null, only the flags change.
        refreshed = false;
        loaded = false;
        View view = getView();
        if (view != null) {
            showLoggedInState(view);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These must be bound before either state method runs, since both use them without null
        // checks.
        notLoggedInLayout = view.findViewById(R.id.layout_not_logged_in);
        loggedInLayout = view.findViewById(R.id.layout_logged_in);
        loginButton = view.findViewById(R.id.btn_login);
        if (isLoggedIn()) {
            showLoggedInState(view);
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onViewCreated. On that
        // first pass the flags are still false, so the logged-in dashboard is built a second time
        // and the flags are set.
        refreshLoginState();
        // Preheat word data while logged in.
        if (isLoggedIn()) {
            // Preheating runs only for logged-in users and passes a count of 3 to the preheater.
            WordExtPreheater.preheatStudyHead(getContext(), 3);
        }
    }

    public final void refreshLoginState() {
        // Logging out clears both flags, so the next resume after login performs a full rebuild
        // with views and listeners.
        if (!isLoggedIn()) {
            loaded = false;
            refreshed = false;
            showLoggedOutState();
            return;
        }
        // Fast path: reloads counts and redraws the cards without re-running bindViews or
        // re-attaching listeners.
        if (refreshed && loaded) {
            loadDailyStats();
            bindData();
            return;
        }
        // The flags are set before the rebuild, so a later resume takes the fast path.
        loaded = true;
        refreshed = true;
        showLoggedInState(getView());
    }
}
