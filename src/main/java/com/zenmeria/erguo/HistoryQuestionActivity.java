/*
 * Shows the signed-in user's past question attempts as a vertical list of day headers, each
 * followed by one card per episode; a card can expand to show its questions. onCreate reads the
 * user id and the intent extras (`type`, `videoId`, `videoTitle`), wires the views and starts
 * `loadData`, which hands the activity to a runnable on a single-thread executor. `loadHistory`
 * reads episodes grouped by day from `QuestionHistoryMgr`. When `type` is 2 it keeps only one
 * video's episodes, flattens the result with `buildItems` and posts it through `mainHandler`.
 * `applyResults` then feeds the adapter and switches between the list and the empty view. Card
 * colors (`colorIndexByVideo`) and expanded cards (`expandedKeys`) are remembered for as long as
 * the activity lives.
 */
package com.zenmeria.erguo;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.QuestionHistoryMgr;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HistoryQuestionActivity extends AppCompatActivity {

    // ── Fields ───────────────────────────────────────────────────────────────

    public View backButton;
    public RecyclerView recyclerView;
    public View emptyView;
    public TextView titleView;
    public HistoryAdapter adapter;

    /**
     * Stays empty when no user is signed in; this string is the key passed to
     * `groupEpisodesByDay`.
     */
    public String userId = "";
    /**
     * A single thread runs queued loads one at a time, in the order they were submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so that work posted from the loader thread can touch views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 1 lists all history; 2 narrows it to `videoId`. Both values come from the launching intent,
     * and `type` defaults to 1.
     */
    public int type = 1;
    public String videoId;
    public String videoTitle;

    /** Stable color assignment — first-seen order within the page */
    public final Map<String, Integer> colorIndexByVideo = new LinkedHashMap<>();

    // Palette pairs: {bgColor, fgColor}
    public static final int[][] COLOR_PAIRS = {
        {0xFFE0F0EA, 0xFF3F9B7C},
        {0xFFF7E9DF, 0xFFC77B4A},
        {0xFFECEAFB, 0xFF6B5FC7},
        {0xFFE3EEF7, 0xFF5683B0},
        {0xFFF7E6EE, 0xFFB5658A},
        {0xFFF3EDDD, 0xFFAD8B4A},
    };

    // ── Data model for the adapter ────────────────────────────────────────────

    /** Date header item shown above each day's episode cards. */
    public static class DateHeader {
        /**
         * Day key as produced by `groupEpisodesByDay`; `formatDate` turns it into the visible
         * labels.
         */
        public String dateKey;     // yyyyMMdd
        public int count;          // number of episodes on this day
        /**
         * Integer mean of the day's episode accuracies, computed in `buildItems`.
         */
        public int averageAccuracy;
    }

    // ── RecyclerView adapter ──────────────────────────────────────────────────

    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by `getItemViewType`; `onCreateViewHolder` picks a layout from
         * them.
         */
        public static final int TYPE_HEADER  = 0;
        public static final int TYPE_CARD    = 1;

        // Items list: DateHeader or QuestionHistoryMgr.EpisodeGroup
        public final List<Object> items = new ArrayList<>();

        // Expanded state persists across re-renders
        public final Set<String> expandedKeys = new HashSet<>();

        /**
         * Replaces the adapter's own list with the given items; null is treated as an empty list.
         * The whole list is redrawn.
         */
        public void setItems(List<Object> newItems) {
            items.clear();
            if (newItems != null) items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override public int getItemCount() { return items.size(); }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a `DateHeader` is treated as a card, and `onBindViewHolder`
            // casts it to `EpisodeGroup`, so `items` may hold only those two types.
            return (items.get(position) instanceof DateHeader)
                    ? TYPE_HEADER : TYPE_CARD;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                View v = inf.inflate(R.layout.item_question_date_header, parent, false);
                return new HeaderVH(v);
            } else {
                View v = inf.inflate(R.layout.item_question_episode_card, parent, false);
                return new CardVH(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            // Chooses the cast by holder class, which matches the view type returned for the same
            // position.
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).bind((DateHeader) item);
            } else {
                ((CardVH) holder).bind((QuestionHistoryMgr.EpisodeGroup) item);
            }
        }

        // ── Header ViewHolder ─────────────────────────────────────────────────

        public class HeaderVH extends RecyclerView.ViewHolder {
            public TextView labelView;
            public TextView subView;
            public TextView summaryView;

            public HeaderVH(View v) {
                super(v);
                labelView   = v.findViewById(R.id.tv_date_label);
                subView     = v.findViewById(R.id.tv_date_sub);
                summaryView = v.findViewById(R.id.tv_date_summary);
            }

            public void bind(DateHeader h) {
                // Always returns two strings. When the key doesn't parse, the first is empty and
                // the second is the raw key.
                String[] labels = formatDate(h.dateKey);
                labelView.setText(labels[0]);
                subView.setText(labels[1]);
                // Renders as, for example, "3 套 · 平均 76%".
                summaryView.setText(h.count + " 套 · 平均 " + h.averageAccuracy + "%");
            }
        }

        // ── Card ViewHolder ───────────────────────────────────────────────────

        public class CardVH extends RecyclerView.ViewHolder {
            public View leftBar;
            public View cardHeader;
            public View iconBackground;
            public ImageView icon;
            public TextView titleView;
            public TextView episodeView;
            public TextView statView;
            public TextView accuracyView;
            public ImageView chevron;
            public LinearLayout questionsContainer;
            public LinearLayout progressContainer;
            public ProgressBar progressBar;
            public TextView progressPctView;
            public TextView progressTextView;

            public CardVH(View v) {
                super(v);
                leftBar             = v.findViewById(R.id.left_bar);
                cardHeader          = v.findViewById(R.id.card_header);
                iconBackground      = v.findViewById(R.id.icon_bg);
                icon                = v.findViewById(R.id.iv_icon);
                titleView           = v.findViewById(R.id.tv_drama_title);
                episodeView         = v.findViewById(R.id.tv_episode);
                statView            = v.findViewById(R.id.tv_stat);
                accuracyView        = v.findViewById(R.id.tv_card_accuracy);
                chevron             = v.findViewById(R.id.iv_chevron);
                questionsContainer  = v.findViewById(R.id.layout_questions);
                progressContainer   = v.findViewById(R.id.layout_progress);
                progressBar         = v.findViewById(R.id.progress_bar);
                progressPctView     = v.findViewById(R.id.tv_progress_pct);
                progressTextView    = v.findViewById(R.id.tv_progress_text);
            }

            public void bind(QuestionHistoryMgr.EpisodeGroup ep) {
                // Resolve color pair
                int colorIdx = HistoryQuestionActivity.this.colorIndexFor(ep.videoId);
                // `colorIndexFor` returns an index modulo the palette length, so this lookup stays
                // within the palette's six rows.
                int[] pair   = COLOR_PAIRS[colorIdx];
                int bgColor  = pair[0];
                int fgColor  = pair[1];

                // Left color bar (hidden)
                if (leftBar != null) {
                    // The bar is hidden on every bind, so recycled views never show it.
                    leftBar.setVisibility(View.GONE);

                }

                // Icon background
                if (iconBackground != null) {
                    GradientDrawable g = new GradientDrawable();
                    g.setColor(bgColor);
                    // The 11 dp corner radius is converted to pixels with the screen density.
                    g.setCornerRadius(HistoryQuestionActivity.this.dpToPixels(11));
                    iconBackground.setBackground(g);
                }
                if (icon != null) {
                    icon.setColorFilter(fgColor);
                }

                // Drama title
                titleView.setText(ep.videoTitle != null ? ep.videoTitle : "");

                // Episode tag
                String tag = (ep.episodeTitle != null && !ep.episodeTitle.isEmpty())
                        ? ep.episodeTitle
                        : ("第" + (ep.episodeIndex + 1) + "集");
                // Strip redundant video-title prefix
                if (ep.videoTitle != null && tag.startsWith(ep.videoTitle)) {
                    // This removes a repeated video name: with `videoTitle` "Friends" and
                    // `episodeTitle` "Friends S1", the tag becomes "S1". If the tag equals the
                    // title exactly, the stripped text is empty and the full tag is kept. The
                    // fallback tag uses the zero-based index, so index 0 shows "第1集".
                    String stripped = tag.substring(ep.videoTitle.length()).trim();
                    if (!stripped.isEmpty()) tag = stripped;
                }
                episodeView.setText(tag);
                GradientDrawable tagBg = new GradientDrawable();
                tagBg.setColor(bgColor);
                tagBg.setCornerRadius(HistoryQuestionActivity.this.dpToPixels(5));
                episodeView.setBackground(tagBg);
                episodeView.setTextColor(fgColor);

                // Stats
                statView.setText("做对 " + ep.correctCount + " / " + ep.totalQuestions);
                // Shown as a bare percentage; the color comes from the thresholds in
                // `getAccuracyColor`.
                accuracyView.setText(ep.accuracy + "%");
                accuracyView.setTextColor(HistoryQuestionActivity.this.getAccuracyColor(ep.accuracy));

                // Progress bar (only shown when progress >= 0 and the paper has questions)
                boolean showProgress = ep.progress >= 0 && ep.paperTotal > 0;
                // A negative progress value, or a paper with no question total, hides the whole
                // progress block.
                if (showProgress) {
                    progressContainer.setVisibility(View.VISIBLE);
                    // A maximum of 100 means `ep.progress` is read as a percentage.
                    progressBar.setMax(100);
                    progressBar.setProgress(ep.progress);
                    // Tint progress bar with theme color
                    Drawable progDrawable = progressBar.getProgressDrawable();
                    // Tinting applies only when the drawable is layered and has a progress layer;
                    // otherwise the bar keeps its default color.
                    if (progDrawable instanceof LayerDrawable) {
                        LayerDrawable ld = (LayerDrawable) progDrawable;
                        Drawable fill = ld.findDrawableByLayerId(android.R.id.progress);
                        if (fill != null) {
                            // At 100 or above the fill turns green; below that it uses the card's
                            // foreground color.
                            int tintColor = ep.progress >= 100
                                    ? 0xFF4F9E7E : fgColor;   // green when done
                            fill.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                        }
                    }
                    if (ep.progress >= 100) {
                        progressPctView.setText("已完成");
                        progressPctView.setTextColor(0xFF4F9E7E);
                    } else {
                        // Shows answered questions against the paper total, for example "已做 7 /
                        // 10".
                        progressPctView.setText("已做 " + ep.totalQuestions + " / " + ep.paperTotal);
                        progressPctView.setTextColor(0xFF9AA89F);
                    }
                    // The secondary progress text is hidden on every bind.
                    progressTextView.setVisibility(View.GONE);
                } else {
                    progressContainer.setVisibility(View.GONE);
                }

                // Expand/collapse state
                String key = ep.getKey();
                // Expansion is looked up by the episode key rather than by holder, so a recycled
                // holder shows the right state for its new episode.
                boolean isExpanded = expandedKeys.contains(key);
                questionsContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                // Bind sets the chevron rotation at once; only a tap in `toggleExpanded` animates
                // it.
                chevron.setRotation(isExpanded ? 180f : 0f);

                if (isExpanded) {
                    // Question rows are built only for expanded cards, which keeps collapsed binds
                    // cheap.
                    showQuestions(ep);
                }

                // Tap to expand/collapse
                cardHeader.setOnClickListener(new HistoryCardClickListener(this, ep));
            }

            /**
             * Static bridge that `HistoryCardClickListener` is given for this holder and episode;
             * it just toggles the card.
             */
            public static void onHeaderClick(CardVH holder, QuestionHistoryMgr.EpisodeGroup ep, View v) {
                holder.toggleExpanded(ep);
            }

            public final void toggleExpanded(QuestionHistoryMgr.EpisodeGroup ep) {
                String k = ep.getKey();
                // Flips membership of the key: adds it when absent, removes it when present.
                if (expandedKeys.contains(k)) {
                    expandedKeys.remove(k);
                } else {
                    expandedKeys.add(k);
                }
                boolean nowExpanded = expandedKeys.contains(k);
                questionsContainer.setVisibility(nowExpanded ? View.VISIBLE : View.GONE);
                // The chevron rotates over 150 ms, to 180° when open and back to 0° when closed.
                chevron.animate().rotation(nowExpanded ? 180f : 0f)
                        .setDuration(150).start();
                if (nowExpanded) {
                    // Rows are rebuilt on every expand. On collapse the old rows stay in the
                    // container but are hidden.
                    showQuestions(ep);
                }
            }

            public final void showQuestions(QuestionHistoryMgr.EpisodeGroup ep) {
                // Clearing first stops rows piling up when a card is expanded again or its holder
                // is rebound.
                questionsContainer.removeAllViews();
                LayoutInflater inf = LayoutInflater.from(questionsContainer.getContext());

                // One row per entry in `latestPerQuestion`; an empty list leaves the container
                // with no rows.
                for (QuestionHistoryMgr.QuestionRecord item : ep.latestPerQuestion) {
                    View row = inf.inflate(R.layout.item_question_row,
                            questionsContainer, false);

                    ImageView ivResult  = row.findViewById(R.id.iv_result);
                    TextView  tvWord    = row.findViewById(R.id.tv_word);
                    TextView  tvDetail  = row.findViewById(R.id.tv_detail);
                    TextView  tvTag     = row.findViewById(R.id.tv_tag);

                    ivResult.setImageResource(item.isCorrect
                            ? R.drawable.ic_check_circle
                            : R.drawable.ic_error_circle);

                    tvWord.setText(item.word != null ? item.word : "");

                    if (item.isCorrect) {
                        // Correct answers show `soureEnText`, then `line`, then an empty string,
                        // whichever is present first.
                        String text = item.soureEnText != null
                                ? item.soureEnText
                                : (item.line != null ? item.line : "");
                        tvDetail.setText(text);
                        tvDetail.setTextColor(0xFF888780);
                    } else {
                        String picked = item.pickedAnswer != null ? item.pickedAnswer : "";
                        String correct = item.rightAnswer  != null ? item.rightAnswer  : "";
                        // Builds "你选了 X，应为 Y", coloring the chosen answer red and the right answer
                        // green.
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        sb.append("你选了 ");
                        int pickedStart = sb.length();
                        sb.append(picked);
                        // The span covers only the appended answer; if that answer is empty, the
                        // span has zero length.
                        sb.setSpan(new ForegroundColorSpan(0xFFA32D2D),
                                pickedStart, sb.length(), 0);
                        sb.append("，应为 ");
                        int correctStart = sb.length();
                        sb.append(correct);
                        sb.setSpan(new ForegroundColorSpan(0xFF0F6E56),
                                correctStart, sb.length(), 0);
                        tvDetail.setText(sb);
                    }

                    // Attempt count badge
                    Integer cnt = ep.attemptCount.get(item.questionId);
                    // The badge shows "做过N次" only when `attemptCount` for this question is above
                    // 1; a missing entry or a count of 1 shows "最新".
                    if (cnt != null && cnt > 1) {
                        tvTag.setText("做过" + cnt + "次");
                    } else {
                        tvTag.setText("最新");
                    }

                    questionsContainer.addView(row);
                }
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_question);
        setupStatusBar();
        applyWindowInsets();

        if (UserDataMan.getUserDataMan().getUser() != null) {
            // The user id is turned into a string by concatenation; `userId` stays "" if no user
            // is present.
            userId = "" + UserDataMan.getUserDataMan().getUser().getUserId();
        }

        // Defaults to 1 (full history) when the extra is absent; `videoId` and `videoTitle` may be
        // null.
        type    = getIntent().getIntExtra("type", 1);
        videoId = getIntent().getStringExtra("videoId");
        videoTitle = getIntent().getStringExtra("videoTitle");

        // The views must be bound before `loadData`, which writes `titleView` and whose results go
        // through `adapter`.
        bindViews();
        bindListeners();
        loadData();

        // Logs one page-view event with the user id and the app version stored in shared
        // preferences, falling back to "1.0.0".
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "做过的题目页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version",
                                getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                        .getString("current_version", "1.0.0")));
    }

    // ── Views ─────────────────────────────────────────────────────────────────

    private void bindViews() {
        backButton   = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recycler_questions);
        emptyView    = findViewById(R.id.layout_empty);
        titleView    = findViewById(R.id.titleText);
        // A plain vertical list; header and card rows share this layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new HistoryQuestionCloseClickListener(this));
    }

    /**
     * Static bridge the back button's listener receives; it finishes the activity.
     */
    public static void closeActivity(HistoryQuestionActivity activity, View v) {
        activity.finish();
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private void loadData() {
        // The history query runs off the main thread, while the title is set at once without
        // waiting for it.
        executor.execute(new HistoryQuestionRunnable(this));

        // Title
        String title = (type == 1) ? "做过的题目" : ("在" + videoTitle + "的题目");
        // Type 1 shows a fixed title; any other type embeds `videoTitle` into the title.
        titleView.setText(title);
    }

    public static void loadHistory(HistoryQuestionActivity activity) {
        // Copied to a local so the filter below uses a single value throughout.
        String videoId = activity.videoId;
        LinkedHashMap<String, List<QuestionHistoryMgr.EpisodeGroup>> grouped =
                QuestionHistoryMgr.getInstance(activity)
                        .groupEpisodesByDay(activity.userId);

        // Type 2: keep only the given video's episodes
        if (activity.type == 2 && videoId != null) {
            // For type 2 with a `videoId`, only that video's episodes are kept and days left with
            // none are dropped; day order is kept by the `LinkedHashMap`. A null `videoId` leaves
            // the list unfiltered.
            LinkedHashMap<String, List<QuestionHistoryMgr.EpisodeGroup>> filtered = new LinkedHashMap<>();
            for (Map.Entry<String, List<QuestionHistoryMgr.EpisodeGroup>> entry : grouped.entrySet()) {
                List<QuestionHistoryMgr.EpisodeGroup> matched = new ArrayList<>();
                for (QuestionHistoryMgr.EpisodeGroup ep : entry.getValue()) {
                    if (videoId.equals(ep.videoId)) {
                        matched.add(ep);
                    }
                }
                if (!matched.isEmpty()) filtered.put(entry.getKey(), matched);
            }
            grouped = filtered;
        }

        // Headers and cards are flattened on this worker thread, so the main thread only has to
        // assign the list.
        List<Object> items = activity.buildItems(grouped);

        // Posts the finished list to the main thread, where the views can be updated.
        activity.mainHandler.post(new HistoryQuestionListRunnable(activity, items));
    }

    public static void applyResults(HistoryQuestionActivity activity, List<Object> items) {
        activity.applyResults(items);
    }

    private void applyResults(List<Object> items) {
        // Results that arrive after the activity has started finishing are dropped, so no views
        // are touched.
        if (isFinishing()) return;
        adapter.setItems(items);
        // An empty result hides the list and shows the empty view; otherwise the reverse.
        boolean empty = items.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Build flat list of DateHeader + EpisodeGroup items from grouped map,
     * in the map's iteration order.
     */
    public final List<Object> buildItems(
            LinkedHashMap<String, List<QuestionHistoryMgr.EpisodeGroup>> grouped) {

        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, List<QuestionHistoryMgr.EpisodeGroup>> entry : grouped.entrySet()) {
            List<QuestionHistoryMgr.EpisodeGroup> eps = entry.getValue();
            // Days with a null or empty list get no header, so no header is ever shown with zero
            // cards.
            if (eps == null || eps.isEmpty()) continue;

            // Compute average accuracy for this day
            int totalAcc = 0;
            for (QuestionHistoryMgr.EpisodeGroup ep : eps) {
                totalAcc += ep.accuracy;
            }
            // Integer division truncates the mean: accuracies 90, 75 and 80 sum to 245, and 245 /
            // 3 = 81.
            int avgAcc = eps.size() == 0 ? 0 : totalAcc / eps.size();

            DateHeader header = new DateHeader();
            header.dateKey        = entry.getKey();
            header.count          = eps.size();
            header.averageAccuracy = avgAcc;

            // Each header goes directly before its own episodes, which gives the adapter its
            // header-then-cards order.
            result.add(header);
            result.addAll(eps);
        }
        return result;
    }

    // ── Formatting helpers ────────────────────────────────────────────────────

    /**
     * Returns [ label, subLabel ] for a yyyyMMdd key.
     * The label is "今天", "昨天" or the weekday; the sub label is the full date.
     * If the key cannot be parsed, the label is empty and the sub label is the key itself.
     */
    public final String[] formatDate(String yyyyMMdd) {
        // These defaults are what the method returns when the key fails to parse.
        String label = "";
        String sub   = yyyyMMdd;
        try {
            // A fresh formatter is made on each call.
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date d = in.parse(yyyyMMdd);

            Calendar target = Calendar.getInstance();
            target.setTime(d);
            Calendar today     = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            // "Yesterday" is measured from the current device time, as is "today".
            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            // The sub label shows the year, month and day without zero padding.
            sub = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(d);

            if (isSameDay(target, today)) {
                label = "今天";
            } else if (isSameDay(target, yesterday)) {
                label = "昨天";
            } else {
                // `DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), so `dow - 1` indexes this
                // array, which starts at Sunday.
                String[] WEEK = {"周日","周一","周二","周三","周四","周五","周六"};
                int dow = target.get(Calendar.DAY_OF_WEEK);
                label = WEEK[dow - 1];
            }
        } catch (ParseException ignore) {}
        // A `ParseException` skips to here with the defaults still in place.
        return new String[]{ label, sub };
    }

    public final boolean isSameDay(Calendar a, Calendar b) {
        // Two calendars count as the same day when both the year and the day of year match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ── Status bar / insets ──────────────────────────────────────────────────

    private void setupStatusBar() {
        // The content is laid out under the status bar, which is made transparent; the placeholder
        // view then takes up its height.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // Dark status bar icons are requested through the insets controller on newer releases and
        // through `StatusBarHelper` on older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    8, 8);
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    private void applyWindowInsets() {
        View statusBar  = findViewById(R.id.status_bar_placeholder);
        View rootLayout = findViewById(R.id.root_layout);
        // The listener resizes `status_bar_placeholder` whenever insets are applied to the root
        // layout.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new HistoryQuestionInsetsListener(statusBar));
    }

    public static WindowInsetsCompat applyStatusBarInset(View statusBar, View v, WindowInsetsCompat windowInsets) {
        // The placeholder's height becomes the status bar's top inset, and the insets are returned
        // unconsumed, so child views still receive them.
        int h = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        statusBar.getLayoutParams().height = h;
        statusBar.requestLayout();
        return windowInsets;
    }

    // ── Color helpers ─────────────────────────────────────────────────────────

    public final int colorIndexFor(String videoIdKey) {
        // A null video id shares the "" key, so all such episodes get one color.
        String key = videoIdKey != null ? videoIdKey : "";
        Integer idx = colorIndexByVideo.get(key);
        if (idx == null) {
            // Indexes follow first-seen order and wrap: the first video gets 0, the sixth gets 5
            // and the seventh gets 6 % 6 = 0. The map is never cleared, so a video keeps its color
            // for the life of the activity.
            idx = colorIndexByVideo.size() % COLOR_PAIRS.length;
            colorIndexByVideo.put(key, idx);
        }
        return idx;
    }

    public final int getAccuracyColor(int accuracy) {
        // Accuracy of 80 or more is green, 50 to 79 gets the middle color, and anything lower gets
        // the last one.
        if (accuracy >= 80) return 0xFF4F9E7E;  // green
        if (accuracy >= 50) return 0xFFC7935A;
        return 0xFFC77B5A;
    }

    public final float dpToPixels(int dp) {
        // Multiplies by the screen density; for example, 11 dp at density 3.0 gives 33 px.
        return dp * getResources().getDisplayMetrics().density;
    }
}
