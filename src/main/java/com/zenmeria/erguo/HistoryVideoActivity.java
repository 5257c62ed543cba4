/*
 * Shows the current user's watch history as a two-column grid of video cards grouped by day, with
 * a full-width date header before each day's cards. Reading and deleting through HistoryLogMgr are
 * queued on a single-thread executor, and results return to the main thread through mainHandler
 * before the adapter and the empty-state views change. onCreate fixes the order: window and insets
 * setup, userId lookup, view creation, listeners, then the first load. The static helpers take the
 * activity as their first argument, so outside listener and runnable classes can call back into
 * it. Tapping a card requests that video's data and opens the player only from the request's
 * result callback.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.db.HistoryLogMgr;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 看过的短剧页面
 * <p>
 * UI 特征：
 * - 按日期分组的两列卡片网格
 * - 每张卡片展示封面、集数、进度条、难度标签、VIP 角标、视频标题、话题标签
 * - 支持清空全部观看记录
 */
public class HistoryVideoActivity extends AppCompatActivity {

    public View backButton;
    public TextView clearAllButton;
    public RecyclerView historyList;
    public View emptyLayout;
    public HistoryAdapter adapter;

    /**
     * Stays empty when no user is present; loadHistory and clearHistoryInBackground pass it
     * unchanged to HistoryLogMgr.
     */
    public String userId = "";

    /**
     * A single worker thread runs tasks one at a time in submission order, so a clear queued after
     * a load runs only when that load is finished.
     */
    public final Executor ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; work on the I/O thread reaches the views only through tasks posted
     * here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_video);

        // Runs after setContentView because applyStatusBarInsets looks up views in the inflated
        // layout.
        setupTransparentWindow();
        applyStatusBarInsets();

        // 获取 userId
        if (UserDataMan.getUserDataMan().getUser() != null) {
            // Appending an empty string gives the id's string form, for example a numeric 42
            // becomes "42".
            userId = UserDataMan.getUserDataMan().getUser().getUserId() + "";
        }

        // initViews must come first: bindListeners attaches to the views it finds, and loadData's
        // result goes to the adapter it creates.
        initViews();
        bindListeners();
        loadData();

        // 埋点：页面曝光
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "看过的短剧页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                .getString("current_version", "1.0.0"))
        );
    }

    // ========== Window & Insets ==========

    private void setupTransparentWindow() {
        // Content now draws behind the transparent status bar, so the placeholder sized in
        // applyWindowInsets is what keeps the header below it.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // On API 30 and up the light-status-bar look, which gives dark icons, goes through
        // WindowInsetsController; older versions use the legacy flag, which replaces every other
        // system UI flag set on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void applyStatusBarInsets() {
        final View statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        View rootLayout = findViewById(R.id.root_layout);

        // The placeholder is handed to the listener so it can be resized each time insets are
        // dispatched to the root.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new HistoryVideoInsetsListener(statusBarPlaceholder));
    }

    /**
     * Sets the placeholder's height to the top status-bar inset, so a 24 px inset gives a 24 px
     * bar. requestLayout is needed because editing the LayoutParams field in place does not
     * trigger a layout on its own. The insets are returned unconsumed so child views still receive
     * them.
     */
    public static WindowInsetsCompat applyWindowInsets(View statusBarPlaceholder, View v, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets statusBarInsets = insets.getInsets(
                WindowInsetsCompat.Type.statusBars());
        ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
        params.height = statusBarInsets.top;
        statusBarPlaceholder.requestLayout();
        return insets;
    }

    // ========== Init ==========

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        clearAllButton = findViewById(R.id.tv_clear_all);
        historyList = findViewById(R.id.recycler_history);
        emptyLayout = findViewById(R.id.layout_empty);

        // 两列网格布局，日期 header 独占整行
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        // Headers take both columns and cards take one, so each day's cards begin on a new row.
        // The null check covers any call made before adapter is assigned; that case returns 1.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 日期 header 占满两列
                return adapter != null && adapter.getItemViewType(position) == HistoryAdapter.TYPE_HEADER ? 2 : 1;
            }
        });
        historyList.setLayoutManager(grid);
        adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new HistoryVideoClickListener(this));

        clearAllButton.setOnClickListener(new HistoryVideoClickListener2(this));
    }

    /**
     * Logs the click under its tracking key before closing the page.
     */
    public static void onBackClicked(HistoryVideoActivity activity, View v) {
        ClickTracker.trackViewClick(v, "hisVideo_back");
        activity.finish();
    }

    /**
     * Only opens the confirmation dialog; nothing is deleted until its positive button is pressed.
     */
    public static void onClearAllClicked(HistoryVideoActivity activity, View v) {
        ClickTracker.trackViewClick(v, "hisVideo_clearAll");
        activity.showClearDialog();
    }

    // ========== Data ==========

    private void loadData() {
        // Returns at once, so the list stays empty until the posted result reaches showHistory.
        ioExecutor.execute(new HistoryVideoRunnable2(this));
    }

    /**
     * Reads and flattens on the calling thread, then posts the rows to the main thread because
     * views may only be changed there. LinkedHashMap iterates in insertion order, so days appear
     * in the order groupByDay put them in.
     */
    public static void loadHistory(HistoryVideoActivity activity) {
        HistoryLogMgr mgr = HistoryLogMgr.getInstance(activity);
        LinkedHashMap<String, List<HistoryLogMgr.HistoryItem>> grouped = mgr.groupByDay(activity.userId);

        List<Object> listItems = activity.buildListItems(grouped);

        activity.mainHandler.post(new HistoryVideoRunnable(activity, listItems));
    }

    public static void showHistory(HistoryVideoActivity activity, List<Object> items) {
        activity.showHistory(items);
    }

    /**
     * Each day adds one DayHeader carrying its item count, then that day's items. Two days with
     * two and one items give five rows: header(2), item, item, header(1), item. An empty map gives
     * an empty list, which leads to the empty state; a day with an empty list gives a header with
     * count 0 and no cards.
     */
    public final List<Object> buildListItems(LinkedHashMap<String, List<HistoryLogMgr.HistoryItem>> grouped) {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, List<HistoryLogMgr.HistoryItem>> entry : grouped.entrySet()) {
            items.add(new DayHeader(entry.getKey(), entry.getValue().size()));
            items.addAll(entry.getValue());
        }
        return items;
    }

    private void showHistory(List<Object> items) {
        // The posted result can arrive after the page has started finishing; then the views are
        // left alone.
        if (isFinishing()) return;
        adapter.setItems(items);
        updateEmptyState(items.isEmpty());
    }

    public final void showClearDialog() {
        // Only the positive button has a listener; the negative button with a null listener just
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("清空观看记录")
                .setMessage("确定要清空所有观看记录吗？此操作不可恢复。")
                .setPositiveButton("清空", new HistoryVideoDialogListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Both dialog and which are ignored; any call clears the history.
     */
    public static void onHistoryDialogClick(HistoryVideoActivity activity, DialogInterface dialog, int which) {
        activity.clearHistory();
    }

    public final void clearHistory() {
        // Queued on the same single thread, so it runs after any load still pending.
        ioExecutor.execute(new HistoryVideoRunnable3(this));
    }

    /**
     * Deletes every stored entry for userId, then posts the UI update; if deleteByUser throws,
     * nothing is posted.
     */
    public static void clearHistoryInBackground(HistoryVideoActivity activity) {
        HistoryLogMgr mgr = HistoryLogMgr.getInstance(activity);
        mgr.deleteByUser(activity.userId);
        activity.mainHandler.post(new HistoryVideoRunnable4(activity));
    }

    public static void runTask(HistoryVideoActivity activity) {
        activity.onHistoryCleared();
    }

    private void onHistoryCleared() {
        if (isFinishing()) return;
        // The list is emptied directly instead of being reloaded from storage.
        adapter.setItems(new ArrayList<>());
        updateEmptyState(true);
        Toast.makeText(this, "已清空观看记录", Toast.LENGTH_SHORT).show();
    }

    /**
     * The clear button is hidden along with the list, so clearing is offered only when there are
     * rows to clear.
     */
    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            historyList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            clearAllButton.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            clearAllButton.setVisibility(View.VISIBLE);
        }
    }

    // ========== Adapter ==========

    /**
     * 日期分组 Header
     */
    public static class DayHeader {
        public final String dateKey;   // yyyyMMdd
        /**
         * Number of items stored for this day, shown in the header with a 部 suffix.
         */
        public final int count;

        public DayHeader(String dateKey, int count) {
            this.dateKey = dateKey;
            this.count = count;
        }

        /**
         * 获取日期的友好显示文本：今天、昨天、或 M月d日
         */
        public String getDayLabel() {
            // Parses the key in the default time zone and compares it with the current day. An
            // unparseable key, including an empty one, is returned as-is.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Date date = sdf.parse(dateKey);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                Calendar today = Calendar.getInstance();
                if (isSameDay(cal, today)) return "今天";
                // Calendar.add carries into the year, so on the first day of a year "yesterday"
                // becomes the last day of the previous year.
                today.add(Calendar.DAY_OF_YEAR, -1);
                if (isSameDay(cal, today)) return "昨天";

                // 其他日期显示 M月d日
                SimpleDateFormat displayFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
                return displayFormat.format(date);
            } catch (ParseException e) {
                return dateKey;
            }
        }

        /**
         * 获取日期副标题（今天、昨天显示完整日期，其他显示周几）
         */
        public String getDateDisplay() {
            // Today and yesterday get the full year-month-day date, because their main label is
            // only the word; older days already show month and day, so they get the weekday. An
            // unparseable key gives an empty subtitle.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Date date = sdf.parse(dateKey);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                Calendar today = Calendar.getInstance();
                // Cloned so that moving yesterday back one day leaves today unchanged.
                Calendar yesterday = (Calendar) today.clone();
                yesterday.add(Calendar.DAY_OF_YEAR, -1);

                if (isSameDay(cal, today)) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
                    return f.format(date);
                }
                if (isSameDay(cal, yesterday)) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
                    return f.format(date);
                }

                // 周几
                String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
                // the array: Wednesday is 4, which gives index 3 and 周三.
                int dayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
                return weekdays[dayIndex];
            } catch (ParseException e) {
                return "";
            }
        }

        /**
         * Compares only year and day of year, so any two times on the same calendar day match,
         * judged in each Calendar's own time zone.
         */
        public final boolean isSameDay(Calendar a, Calendar b) {
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                    && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * 看过的短剧列表 Adapter
     */
    public static class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_ITEM = 1;

        /**
         * Holds DayHeader and HistoryLogMgr.HistoryItem objects mixed together; each row's class
         * decides its view type.
         */
        public final List<Object> items = new ArrayList<>();

        /**
         * Copies the rows into the adapter's own list, then redraws every row because no finer
         * change notification is sent.
         */
        public void setItems(List<Object> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any row that is not a DayHeader counts as an item and is later cast to HistoryItem
            // in onBindViewHolder.
            return items.get(position) instanceof DayHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the holder's view itself.
            if (viewType == TYPE_HEADER) {
                View view = inflater.inflate(R.layout.item_history_day_header, parent, false);
                return new HeaderVH(view);
            }
            // 视频卡片 item_history_drama_card.xml - 两列卡片布局
            View view = inflater.inflate(R.layout.item_history_drama_card, parent, false);
            return new CardVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object obj = items.get(position);
            // The holder's class follows getItemViewType for the same position, so each cast
            // matches that row's object.
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).bind((DayHeader) obj);
            } else {
                ((CardVH) holder).bind((HistoryLogMgr.HistoryItem) obj);
            }
        }

        /**
         * 日期 Header ViewHolder
         */
        public static class HeaderVH extends RecyclerView.ViewHolder {
            public TextView labelView;
            public TextView subView;
            public TextView countView;

            public HeaderVH(View itemView) {
                super(itemView);
                labelView = itemView.findViewById(R.id.tv_day_label);
                subView = itemView.findViewById(R.id.tv_day_sub);
                countView = itemView.findViewById(R.id.tv_day_count);
            }

            public void bind(DayHeader header) {
                labelView.setText(header.getDayLabel());
                subView.setText(header.getDateDisplay());
                // The count gets a 部 suffix, so 3 shows as "3部".
                countView.setText(header.count + "部");
            }
        }

        /**
         * 视频卡片 ViewHolder - 对应 item_history_drama_card.xml
         */
        public static class CardVH extends RecyclerView.ViewHolder {
            public ImageView coverView;
            public TextView levelView;
            public TextView vipView;
            public TextView episodeView;
            public TextView titleView;
            public LinearLayout tagsLayout;
            public ProgressBar progressBar;

            public CardVH(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.iv_cover);
                levelView = itemView.findViewById(R.id.tv_level);
                vipView = itemView.findViewById(R.id.tv_vip);
                episodeView = itemView.findViewById(R.id.tv_episode);
                titleView = itemView.findViewById(R.id.tv_title);
                tagsLayout = itemView.findViewById(R.id.layout_tags);
                progressBar = itemView.findViewById(R.id.progress_bar);
            }

            /**
             * Each field is set on every bind, because recycled holders still carry the previous
             * card's values.
             */
            public void bind(HistoryLogMgr.HistoryItem item) {
                // 封面图（带占位图）
                if (item.coverUrl != null && !item.coverUrl.isEmpty()) {
                    ImageManager.loadCroppedRoundedImageWithOverride(coverView, item.coverUrl,
                            R.drawable.ebook_book_no_image3, 8);
                } else {
                    // Clearing cancels any earlier Glide load on this recycled view, so a late
                    // image cannot replace the placeholder.
                    Glide.with(coverView).clear(coverView);
                    coverView.setImageResource(R.drawable.ebook_book_no_image3);
                }

                // 难度标签
                levelView.setText(item.level != null ? item.level : "");
                // 入门级 gets the beginner background and 高级 the hard one; every other value,
                // including null, gets the mid background.
                if ("入门级".equals(item.level)) {
                    levelView.setBackgroundResource(R.drawable.bg_badge_level_beginner);
                } else if ("高级".equals(item.level)) {
                    levelView.setBackgroundResource(R.drawable.bg_badge_level_hard);
                } else {
                    levelView.setBackgroundResource(R.drawable.bg_badge_level_mid);
                }

                // VIP 角标
                vipView.setText(R.string.vip_badge_label);
                // Set to visible on every card, whatever the item holds.
                vipView.setVisibility(View.VISIBLE);

                // 集数进度
                String epText = item.episodeLabel != null && !item.episodeLabel.isEmpty()
                        ? item.episodeLabel : "第" + item.episodeIndex + "集";
                // A non-empty episodeLabel wins; otherwise the text is built from the index, so 5
                // gives "第5集".
                episodeView.setText(epText);

                // 进度条
                progressBar.setProgress(item.progressPercent);

                // 标题
                titleView.setText(item.title != null ? item.title : "");

                // 话题标签
                tagsLayout.removeAllViews();
                // tagsLayout was emptied just above, so recycled holders don't pile up old tags;
                // each tag is a new TextView.
                List<String> tags = item.getTagList();
                for (int i = 0; i < tags.size(); i++) {
                    TextView tag = new TextView(itemView.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first tag has no leading margin; each later tag is offset from the one
                    // before it.
                    if (i > 0) lp.setMarginStart(4);
                    tag.setLayoutParams(lp);
                    tag.setText(tags.get(i));
                    tag.setTextSize(10);
                    tag.setTextColor(0xFF1D9E75);
                    tag.setBackgroundResource(R.drawable.bg_tag_green);
                    // Padding is given in dp and converted with dpToPx, so it scales with screen
                    // density.
                    int hPad = dpToPx(itemView.getContext(), 6);
                    int vPad = dpToPx(itemView.getContext(), 1);
                    tag.setPadding(hPad, vPad, hPad, vPad);
                    tagsLayout.addView(tag);
                }

                // 点击后先请求视频数据，成功后跳转到播放页
                itemView.setOnClickListener(v -> CiGuoDataMan.getInstance().loadVideoMenuById(item.videoId,
                        new HttpModuleHandleListener() {
                            @Override
                            public void onEvent(Object o, String message) {
                                // 请求失败时不跳转
                            }

                            @Override
                            public void onResult(Object o, Object result) {
                                // The click is logged with the videoId only after a result
                                // arrives. The cast assumes the card's context is this activity.
                                ClickTracker.trackViewClickWithParam(v, "hisVideo_toPlayer", "videoId", item.videoId);
                                ForwardHelper.startLoadingForDigest(
                                        (HistoryVideoActivity) itemView.getContext(),
                                        item.videoId);
                            }
                        }));
            }

            /**
             * Multiplies by screen density and adds 0.5 so truncation rounds to the nearest pixel:
             * 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
             */
            public static int dpToPx(Context ctx, float dp) {
                return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
            }
        }
    }
}
