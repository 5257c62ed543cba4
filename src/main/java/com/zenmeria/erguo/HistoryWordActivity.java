/*
 * Shows every stored word as a list grouped by its last learn day, with a date header before each
 * group. onCreate draws content behind a transparent status bar and sizes a placeholder to the
 * status bar inset. It then builds the list and adapter and starts loading. runTask reads all
 * words and builds the sectioned list, then posts the result through mainHandler so showWords can
 * fill the adapter and switch between the list and the empty view. The adapter renders DateHeader
 * entries and WordItem entries with separate holders, and word cards play pronunciation audio or
 * open a detail page when tapped.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.dict.AudioMgr;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HistoryWordActivity extends AppCompatActivity {

    public View backButton;
    public RecyclerView recyclerView;
    public View emptyView;

    public WordHistoryAdapter adapter;
    /**
     * A single background thread, so submitted load tasks run one at a time in submit order and
     * stay off the UI thread.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; results are posted here because views may only be touched on the
     * UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before any findViewById, initViews must run
        // before bindListeners reads backButton, and the adapter must exist before loadHistory can
        // deliver results to it.
        setContentView(R.layout.activity_history_word);


        setupTransparentStatusBar();
        setupStatusBarPadding();

        initViews();
        bindListeners();
        
        loadHistory();
        // 记录页面曝光埋点
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "历史全部词汇页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    private void setupTransparentStatusBar() {
        // Lets content extend under the status bar; the placeholder sized in setupStatusBarPadding
        // then pushes the real content down by the bar height.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Requests light status bar appearance, which draws dark icons over the transparent bar.
        // Android R and later use the insets controller; older versions use the legacy visibility
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController()
                    .setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setupStatusBarPadding() {
        View placeholder = findViewById(R.id.status_bar_placeholder);

        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.root_layout),
                new HistoryWordInsetsListener(placeholder)
        );
    }

    /**
     * Sets the placeholder height to the top status bar inset, so a 72 px bar gives a 72 px
     * placeholder, and requests layout so the new height takes effect. The insets are returned
     * unchanged rather than consumed.
     */
    public static WindowInsetsCompat applyStatusBarInset(View placeholder, View v, WindowInsetsCompat insets) {
        int statusBarHeight = insets
                .getInsets(WindowInsetsCompat.Type.statusBars())
                .top;
        placeholder.getLayoutParams().height = statusBarHeight;
        placeholder.requestLayout();
        return insets;
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recycler_words);
        emptyView = findViewById(R.id.layout_empty);

        // Uses a vertical linear layout; the adapter starts empty until showWords supplies items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WordHistoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new HistoryWordClickListener(this));
    }

    public static void closeActivity(HistoryWordActivity activity, View v) {
        activity.finish();
    }

    private void loadHistory() {
        executor.execute(new HistoryWordRunnable(this));
    }

    /**
     * Does the database read and grouping on the calling thread, then posts only the finished list
     * to the main thread, so the UI never sees a half-built list.
     */
    public static void runTask(HistoryWordActivity activity) {
        List<WordItem> words = WordDataMan.getInstance(activity).getAllWords();
        List<Object> sectioned = activity.buildSectionedList(words);
        activity.mainHandler.post(new HistoryWordListRunnable(activity, sectioned));
    }

    /**
     * The isFinishing check skips the update when the activity is already closing by the time
     * loading ends. An empty list hides the RecyclerView and shows emptyView, and a non-empty list
     * does the opposite, so both visibilities are set on every call.
     */
    public static void showWords(HistoryWordActivity activity, List sectioned) {
        if (activity.isFinishing()) return;
        activity.adapter.setItems(sectioned);
        if (sectioned.isEmpty()) {
            activity.recyclerView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        }
    }

    /** 按 lastLearnDay 分组，插入分组头，返回 List<Object>（DateHeader 或 WordItem） */
    public final List<Object> buildSectionedList(List<WordItem> words) {
        List<Object> result = new ArrayList<>();
        
        // 用 LinkedHashMap 保持插入顺序
        LinkedHashMap<String, List<WordItem>> groups = new LinkedHashMap<>();
        // Groups keep the order in which each day first appears in words; nothing is sorted, so
        // section order follows getAllWords. Words with a null lastLearnDay share the sentinel key
        // and form one group. Example: words w1, w2, w3 on days A, B, A give [Header(A,2), w1, w3,
        // Header(B,1), w2]. An empty input yields an empty list.
        for (WordItem item : words) {
            String key = (item.lastLearnDay != null) ? item.lastLearnDay : "00000000";
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add(item);
        }

        for (java.util.Map.Entry<String, List<WordItem>> entry : groups.entrySet()) {
            // Each header is placed before its words and carries the group size, so every group
            // has exactly one header and at least one word.
            result.add(new DateHeader(entry.getKey(), entry.getValue().size()));
            result.addAll(entry.getValue());
        }
        return result;
    }

    // ─────────────────────────── 分组头数据类 ───────────────────────────

    public static class DateHeader {
        public final String dateKey;   // yyyyMMdd 格式，或 "00000000"
        public final int wordCount;

        public DateHeader(String dateKey, int wordCount) {
            this.dateKey = dateKey;
            this.wordCount = wordCount;
        }

        /** 返回人类可读的日期标签 */
        public String getLabel() {
            // The sentinel key skips parsing entirely. A key that fails to parse falls through to
            // the catch and is shown as it is.
            if ("00000000".equals(dateKey)) return "较早学习";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Date d = sdf.parse(dateKey);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);

                // Today is checked first. The same Calendar is then moved back one day, and add()
                // rolls the year when today is the first day of a year, so the yesterday check
                // still works across a year change. Any other date shows month and day without the
                // year.
                Calendar today = Calendar.getInstance();
                if (isSameDay(cal, today)) return "今天";

                today.add(Calendar.DAY_OF_YEAR, -1);
                if (isSameDay(cal, today)) return "昨天";

                return new SimpleDateFormat("M月d日", Locale.getDefault()).format(d);
            } catch (ParseException e) {
                return dateKey;
            }
        }

        /** 返回副标签，供 UI sub-label 显示 */
        public String getWeekdayLabel() {
            if ("00000000".equals(dateKey)) return "";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Date d = sdf.parse(dateKey);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);

                Calendar today = Calendar.getInstance();
                // Cloned so that today stays unchanged for its own comparison.
                Calendar yesterday = (Calendar) today.clone();
                yesterday.add(Calendar.DAY_OF_YEAR, -1);

                // 今天/昨天显示完整日期 yyyy年M月d日，其余显示星期
                if (isSameDay(cal, today) || isSameDay(cal, yesterday)) {
                    return new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(d);
                }

                // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to SATURDAY (7), so subtracting one
                // indexes this Sunday-first array. A Wednesday gives 4, index 3, which is 周三.
                String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                return weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
            } catch (ParseException e) {
                return "";
            }
        }

        /**
         * Compares only year and day-of-year, so times of day are ignored.
         */
        public static boolean isSameDay(Calendar a, Calendar b) {
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                    && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        }
    }

    // ─────────────────────────── Adapter ───────────────────────────

    public class WordHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The view type is chosen by each item's runtime class: DateHeader gets TYPE_HEADER and
         * anything else gets TYPE_WORD. onBindViewHolder casts accordingly, so items must hold
         * only these two types.
         */
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_WORD   = 1;

        public final List<Object> items = new ArrayList<>();

        /**
         * Copies the new entries into items instead of keeping the caller's list, then redraws
         * every row with notifyDataSetChanged.
         */
        public void setItems(List<Object> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() { return items.size(); }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof DateHeader ? TYPE_HEADER : TYPE_WORD;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new HeaderVH(inflater.inflate(R.layout.item_word_date_header, parent, false));
            } else {
                return new WordVH(inflater.inflate(R.layout.item_word_history_card, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).bind((DateHeader) items.get(position));
            } else {
                ((WordVH) holder).bind((WordItem) items.get(position));
            }
        }

        // ── 分组头 ViewHolder ──

        public class HeaderVH extends RecyclerView.ViewHolder {
            public TextView labelView;
            public TextView subLabelView;
            public TextView countView;

            public HeaderVH(View v) {
                super(v);
                labelView    = v.findViewById(R.id.tv_date_label);
                subLabelView = v.findViewById(R.id.tv_date_sub);
                countView    = v.findViewById(R.id.tv_date_count);
            }

            public void bind(DateHeader header) {
                labelView.setText(header.getLabel());
                subLabelView.setText(header.getWeekdayLabel());
                // The count comes from the group size stored in the header, not from counting rows
                // on screen.
                countView.setText(header.wordCount + "个词");
            }
        }

        // ── 单词卡片 ViewHolder ──

        public class WordVH extends RecyclerView.ViewHolder {

            public TextView wordView;
            public TextView phoneticView;
            public TextView definitionView;
            public TextView sourceView;
            public ImageView soundView;

            public WordVH(View v) {
                super(v);

                wordView = v.findViewById(R.id.tv_word);
                phoneticView = v.findViewById(R.id.tv_phonetic);
                definitionView = v.findViewById(R.id.tv_definition);
                sourceView = v.findViewById(R.id.tv_source);
                soundView = v.findViewById(R.id.iv_sound);
            }

            public void bind(WordItem item) {

                // Every view is set on each bind, with nulls becoming empty text, because holders
                // are reused and would otherwise keep the previous word's values.
                wordView.setText(item.word);

                phoneticView.setText(item.phonetic == null ? "" : item.phonetic);
                definitionView.setText(item.definition == null ? "" : item.definition);

                // -------- 底部句子来源 --------

                if (item.exampleEn != null && !item.exampleEn.isEmpty()) {

                    // An English example takes priority. The source line is the optional title in
                    // 《》 followed by exampleEn, so title T and example E give 《T》E.
                    StringBuilder builder = new StringBuilder();

                    if (item.sourceTitle != null && !item.sourceTitle.isEmpty()) {
                        builder.append("《")
                                .append(item.sourceTitle)
                                .append("》");
                    }

                    if (item.exampleEn != null) {
                        builder.append(item.exampleEn);
                    }

                    sourceView.setText(builder.toString());
                    sourceView.setVisibility(View.VISIBLE);

                } else if (item.videoItem != null) {


                    // Without an example, a non-null videoItem supplies the English text after the
                    // same optional title; with neither, the source line is hidden.
                    StringBuilder builder = new StringBuilder();

                    if (item.sourceTitle != null && !item.sourceTitle.isEmpty()) {
                        builder.append("《")
                                .append(item.sourceTitle)
                                .append("》");
                    }

                    builder.append(item.videoItem.getEnText());

                    sourceView.setText(builder.toString());
                    sourceView.setVisibility(View.VISIBLE);
                } else {
                    sourceView.setVisibility(View.GONE);
                }

                // Listeners are reattached on every bind so that a recycled card acts on its
                // current word, not on the one it showed before.
                soundView.setOnClickListener(new WordHistoryItemClickListener(this, item));
                itemView.setOnClickListener(new HistoryWordClickListener2(this, item));
            }

            public static void onSoundClick(WordVH holder, WordItem item, View v) {
                // Sound taps use the URL from buildUkAudioUrl; buildUsAudioUrl differs only in its
                // type parameter.
                holder.playAudio(holder.buildUkAudioUrl(item.word));
            }

            public static void onItemClick(WordVH holder, WordItem item, View v) {
                HistoryWordActivity activity = holder.getOwner();
                // bookState selects the destination: true opens the study detail page and false
                // opens the plain word detail page, both through ForwardHelper.
                if (item.bookState) {
                    ForwardHelper.openWordStudyDetail(activity, item);
                } else {
                    ForwardHelper.openWordDetail(activity, item);
                }
            }

            public final HistoryWordActivity getOwner() {
                // WordVH is nested in the non-static adapter inside the activity, so the outer
                // instance is reachable without storing a reference.
                return HistoryWordActivity.this;
            }

            public String buildUkAudioUrl(String word) {
                // Builds the dictionary voice URL from the word and a fixed type parameter for
                // this variant.
                return "https://dict.youdao.com/dictvoice?audio="
                        + word +
                        "&type=2";
            }

            public String buildUsAudioUrl(String word) {
                return "https://dict.youdao.com/dictvoice?audio="
                        + word +
                        "&type=1";
            }

            public final void playAudio(String url) {
                // Playback is handed to AudioMgr. Both callbacks are empty, so neither success nor
                // failure changes the card.
                AudioMgr.play(url, new AudioMgr.SuccessListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }
}
