/*
 * Shows a list of words whose ids arrive in the launching intent. Each row has a label counting
 * calendar days until the word's next review, and a definition that can be shown or hidden.
 * onCreate loads the words into wordList before building SummaryAdapter, because the adapter sizes
 * its per-row expanded flags from that list. The eye icon flips one shared allExpanded flag and
 * applies it to every row, while tapping a row toggles only that row. The rest and study-more
 * buttons forward through ForwardHelper and then finish this screen.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 复习/学习完一组单词后的摘要页。
 * 列表显示本组单词及「X 天后复习」标签。
 * 眼睛图标：全部展开正文释义，再次点击全部收起。
 * 底部：休息 / 学习更多。
 */
public class WordSummaryActivity extends AppCompatActivity {

    /**
     * Intent key for the long array of word key ids; a missing array leaves the list empty.
     */
    public static final String EXTRA_WORD_IDS = "word_ids";
    /**
     * Intent key for the boolean that picks the header text; when absent it reads as false.
     */
    public static final String EXTRA_FROM_SPELL = "from_spell";

    /**
     * Color given to the day count inside review labels.
     */
    public static final int HIGHLIGHT_COLOR = 0xFF35DBB2;

    public RecyclerView recyclerView;
    public TextView scoreHint;
    public ImageView eyeIcon;
    public SummaryAdapter adapter;
    /**
     * Only loadWords adds to this list, so row positions stay aligned with the adapter's expanded
     * array.
     */
    public final List<WordItem> wordList = new ArrayList<>();

    /**
     * Row taps never update this flag, so after mixed row taps the next eye tap still sets every
     * row to the opposite of this value.
     */
    public boolean allExpanded = false;

    /**
     * The order of wordIds becomes the list order.
     */
    public static void launch(Context context, long[] wordIds, boolean fromSpell) {
        Intent intent = new Intent(context, WordSummaryActivity.class);
        intent.putExtra(EXTRA_WORD_IDS, wordIds);
        intent.putExtra(EXTRA_FROM_SPELL, fromSpell);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_summary);
        configureSystemBars();
        setupStatusBarPlaceholder();

        recyclerView = findViewById(R.id.rv_words);
        scoreHint = findViewById(R.id.tv_score_hint);
        eyeIcon = findViewById(R.id.btn_eye);

        findViewById(R.id.btn_back).setOnClickListener(new WordSummarySecondClickListener(this));
        findViewById(R.id.btn_rest).setOnClickListener(new WordSummaryClickListener2(this));
        findViewById(R.id.btn_study_more).setOnClickListener(new WordSummaryClickListener(this));

        // Must run before the adapter is created, because SummaryAdapter sizes its expanded array
        // from wordList when it is constructed.
        loadWords();
        adapter = new SummaryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        eyeIcon.setOnClickListener(new WordSummaryClickListener3(this));

        boolean fromSpell = getIntent().getBooleanExtra(EXTRA_FROM_SPELL, false);
        // After spelling, the hint mentions the point bonus; otherwise it shows a plain completion
        // message.
        scoreHint.setText(fromSpell ? "本组单词拼写完成  +20 积分" : "本组学习完成");
    }

    public static void onBackClick(WordSummaryActivity activity, View v) {
        activity.closeScreen();
    }

    public static void onRestClick(WordSummaryActivity activity, View v) {
        activity.openRest();
    }

    public static void onStudyMoreClick(WordSummaryActivity activity, View v) {
        activity.openWordStudyNew();
    }

    /**
     * Flips the shared flag, swaps the icon to match, then sets every row to that state.
     */
    public static void onEyeClick(WordSummaryActivity activity, View v) {
        activity.allExpanded = !activity.allExpanded;
        activity.eyeIcon.setImageResource(activity.allExpanded ? R.drawable.eye_open : R.drawable.eye_close);
        activity.adapter.setAllExpanded(activity.allExpanded);
    }

    /**
     * Looks up each id in order; ids the lookup returns null for are skipped, so wordList may be
     * shorter than the id array.
     */
    private void loadWords() {
        long[] ids = getIntent().getLongArrayExtra(EXTRA_WORD_IDS);
        if (ids == null) return;

        WordDataMan wdm = WordDataMan.getInstance(this);
        for (long id : ids) {
            WordItem item = wdm.getWordByKeyId(id);
            if (item != null) wordList.add(item);
        }
    }

    /** 按自然日计算距 nextReviewTime 的天数，生成「X 天后复习」文案并高亮天数。 */
    public final CharSequence buildReviewLabel(WordItem item) {
        long reviewTime = item.nextReviewTime;
        // A time of zero or less means no review is scheduled.
        if (reviewTime <= 0) {
            return "待复习";
        }
        Calendar nowDay = Calendar.getInstance();
        Calendar targetDay = Calendar.getInstance();
        targetDay.setTimeInMillis(reviewTime);
        // Truncating both to midnight counts calendar days rather than 24-hour spans. With now at
        // 23:00 and the review at 01:00 the next day, the difference is exactly one day, so the
        // result is 1, not 0.
        clearTime(nowDay);
        clearTime(targetDay);
        // For a review at 09:00 three days ahead, both midnights are three days apart, so 3 ×
        // 86,400,000 ms divided by one day gives 3 and the label "3 天后复习".
        long daysDiff = (targetDay.getTimeInMillis() - nowDay.getTimeInMillis()) / (24L * 60 * 60 * 1000);
        String highlight;
        String full;
        // Reviews due today or already overdue both show the today label, with no highlight.
        if (daysDiff <= 0) {
            full = "今天复习";
            highlight = null;
        } else if (daysDiff == 1) {
            highlight = "1";
            full = "1 天后复习";
        } else {
            highlight = String.valueOf(daysDiff);
            full = daysDiff + " 天后复习";
        }
        if (highlight == null) {
            return full;
        }
        SpannableString spannable = new SpannableString(full);
        // The number leads the label, so for "12 天后复习" the span covers indices 0 to 2.
        int start = full.indexOf(highlight);
        if (start >= 0) {
            spannable.setSpan(
                new ForegroundColorSpan(HIGHLIGHT_COLOR),
                start,
                start + highlight.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Changes the passed calendar in place, keeping its date and zeroing the time of day.
     */
    public final void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public final void closeScreen() {
        finish();
    }

    /**
     * Finishes after forwarding, so this summary is not left under the new screen.
     */
    public final void openRest() {
        ForwardHelper.openHomeVocabulary(this);
        finish();
    }

    public final void openWordStudyNew() {
        ForwardHelper.openWordStudyNew(this);
        finish();
    }

    /** 把释义中字面的 "\\n" 替换为空格并去掉首尾空白 */
    private String cleanDefinition(String raw) {
        if (raw == null) return "";
        // The two-character backslash-n sequence, not a real newline, becomes two spaces. A null
        // definition yields an empty string.
        return raw.replace("\\n", "  ").trim();
    }

    private void configureSystemBars() {
        // Content is drawn under a transparent status bar with dark icons. API 30 and above use
        // the insets controller; older versions use the legacy light-status-bar flag.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setupStatusBarPlaceholder() {
        View placeholder = findViewById(R.id.status_bar_placeholder);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout),
                new WordSummaryInsetsListener(placeholder));
    }

    /**
     * Sets the placeholder height to the top status bar inset and returns the same insets object.
     */
    public static WindowInsetsCompat applyStatusBarInset(View placeholder, View root, WindowInsetsCompat insets) {
        int statusH = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        placeholder.getLayoutParams().height = statusH;
        placeholder.requestLayout();
        return insets;
    }

    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.VH> {

        /**
         * One flag per row position, with its length fixed from wordList's size at construction.
         */
        public final boolean[] expanded = new boolean[wordList.size()];

        public void setAllExpanded(boolean all) {
            for (int i = 0; i < expanded.length; i++) {
                expanded[i] = all;
            }
            // Full refresh, because every row may change.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WordSummaryActivity.this)
                .inflate(R.layout.item_summary_word, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            WordItem item = wordList.get(position);
            holder.word.setText(item.word);
            holder.reviewWhen.setText(buildReviewLabel(item));

            // Definition text is set only when the row is expanded; collapsed rows hide the view,
            // so stale text from a recycled holder stays invisible.
            boolean isExpanded = expanded[position];
            holder.definition.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            if (isExpanded) {
                holder.definition.setText(cleanDefinition(item.definition));
            }

            // Each bind attaches a new listener that captures this row's position.
            holder.itemView.setOnClickListener(new SummaryItemClickListener(this, position));
        }

        /**
         * Flips one row's flag and rebinds only that row, leaving allExpanded untouched.
         */
        public static void toggleExpanded(SummaryAdapter adapter, int position, View v) {
            adapter.expanded[position] = !adapter.expanded[position];
            adapter.notifyItemChanged(position);
        }

        @Override
        public int getItemCount() {
            return wordList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public TextView word;
            public TextView reviewWhen;
            public TextView definition;

            public VH(View v) {
                super(v);
                word = v.findViewById(R.id.tv_word);
                reviewWhen = v.findViewById(R.id.tv_review_when);
                definition = v.findViewById(R.id.tv_def);
            }
        }
    }
}
