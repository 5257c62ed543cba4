/*
 * Shows the signed-in user's message list in a pull-to-refresh RecyclerView and sends a tapped
 * message either to a video screen or to the membership page. onCreate sets up the layout, the
 * system-bar insets and the views, then calls loadMessages. loadMessages fetches through
 * MessageDataMan and refills the shared messageRows list, which MessageAdapter reads for its
 * count, its view types and every bind. markAllRead and handleMessageClick change isRead on rows
 * in that same list and call notifyDataSetChanged so the unread dots follow. The loading flag
 * stops a second fetch while one is still running, and updateEmptyView switches between the empty
 * layout and the list after each load result.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.expose.MessageWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * MessageActivity
 * 消息页面。
 *
 * 功能：
 * 1. 展示消息列表。
 * 2. 支持两种消息类型：
 *    - type=1：视频消息
 *    - type=2：营销消息（当前客户端统一跳转到会员页）
 * 3. 支持下拉刷新、一键标记已读、点击单条消息后标记已读。
 * 4. 根据页面状态动态切换空态 / 列表态。
 */
public class MessageActivity extends AppCompatActivity {
    /** 消息类型：视频 */
    public static final int MESSAGE_TYPE_VIDEO = 1;

    /** 消息类型：营销 */
    public static final int MESSAGE_TYPE_ACTION = 2;

    /** 列表布局类型 */
    // 布局分两类：带图片的消息使用图片卡片布局，其余消息使用普通消息布局。
    public static final int VIEW_TYPE_BANNER = 0;
    /**
     * getItemViewType returns these values and onCreateViewHolder checks them, so the two
     * constants must stay different or the two card layouts would be mixed up.
     */
    public static final int VIEW_TYPE_NORMAL = 1;

    /** 返回按钮 */
    // 顶部返回按钮，点击后关闭当前页面。
    public View btnBack;

    /** 全部已读按钮 */
    // 顶部“全部已读”入口，把整个消息列表一次性标记为已读。
    public TextView tvReadAll;

    /** 列表控件 */
    // RecyclerView 负责展示消息列表，swipeRefresh 负责支持下拉刷新体验。

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    /** 空态布局 */
    // 没有消息或用户未登录时使用的占位布局。
    public View layoutEmpty;

    /** 列表适配器 */
    // adapter 负责把 messageRows 展示到 RecyclerView；
    // messageRows 是当前页面使用的本地缓存列表。
    public MessageAdapter adapter;
    /**
     * It is final, and the adapter reads this list directly rather than keeping its own copy, so
     * loadMessages must clear and refill it in place instead of assigning a new list.
     */
    public final List<MessageWrapper.MessageRow> messageRows = new ArrayList<>();

    /** 当前是否正在加载 */
    // 用标志位避免重复发起同一轮网络拉取。
    public boolean loading = false;

    /**
     * MessageActivity 里的消息卡片。
     *
     * 这里使用 RecyclerView 的多 ViewType，目的是：
     * - viewType=0 的图片消息显示图片卡片布局
     * - viewType=1 的普通消息显示普通消息布局
     */
    public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView 要求 Adapter 告诉系统“这个位置该创建哪种 ViewHolder”。
            // 这里通过 viewType 区分图片消息卡片、普通消息卡片。
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Any viewType other than VIEW_TYPE_BANNER, including VIEW_TYPE_NORMAL, falls through
            // to the normal layout.
            if (viewType == VIEW_TYPE_BANNER) {
                // 图片消息：图片 + 标题。
                return new BannerVH(inflater.inflate(R.layout.item_message_banner, parent, false));
            }
            // 普通消息：标题 + 简介 + 时间 + 未读点。
            return new NormalVH(inflater.inflate(R.layout.item_message_normal, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // 根据当前位置的数据判断：
            // - hasImage()=true -> 使用图片卡片布局
            // 其余情况一律回退到普通消息布局。
            MessageWrapper.MessageRow row = messageRows.get(position);
            // Only hasImage decides the layout, so a video or a marketing message that has an
            // image gets the banner card; the message type plays no part here.
            if (row.hasImage()) {
                return VIEW_TYPE_BANNER;
            }
            return VIEW_TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // 根据当前消息实体把标题、时间、未读点和点击事件绑定到界面上。
            MessageWrapper.MessageRow row = messageRows.get(position);
            // The holder class picks the branch, which matches the row because getItemViewType and
            // onCreateViewHolder both follow hasImage. Banner cards show no time and no unread
            // dot, so marking such a row read changes only its data.
            if (holder instanceof BannerVH) {
                // 图片消息只展示图片和标题，
                // 点击后走统一的消息点击处理。
                BannerVH vh = (BannerVH) holder;
                vh.titleView.setText(row.title != null ? row.title : "");
                ImageManager.loadCroppedRoundedImageWithOverride(vh.bannerImage, row.imageUrl, R.drawable.ebook_book_no_image3, 12);
                // A new listener is built on each bind so it holds the row now at this position,
                // and a recycled holder keeps no earlier row.
                vh.itemView.setOnClickListener(new MessageRowClickListener2(this, row));
            } else {
                // 普通消息展示标题、内容、时间和未读状态，
                // 未读时显示红点作为提示。
                NormalVH vh = (NormalVH) holder;
                vh.titleView.setText(row.title != null ? row.title : "");
                vh.contentView.setText(row.content != null ? row.content : "");
                // formatTime returns an empty string for a publishTime of zero or less, which
                // leaves the time view blank.
                vh.timeView.setText(formatTime(row.publishTime));
                // isRead 0 means unread. Any other value, such as the 1 written by markAllRead and
                // handleMessageClick, hides the dot with GONE so it takes no space.
                vh.unreadDot.setVisibility(row.isRead == 0 ? View.VISIBLE : View.GONE);
                vh.itemView.setOnClickListener(new MessageRowClickListener(this, row));
            }
        }

        public static void onRowClick(MessageAdapter adapter, MessageWrapper.MessageRow row, View v) {
            adapter.openRow(row);
        }

        public static void onNormalClick(MessageAdapter adapter, MessageWrapper.MessageRow row, View v) {
            adapter.openRow(row);
        }

        /**
         * Both click entry points end here. MessageAdapter is an inner, non-static class, so it
         * can call the activity's handleMessageClick directly.
         */
        public final void openRow(MessageWrapper.MessageRow row) {
            handleMessageClick(row);
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the activity's list, so every change to messageRows
            // needs a notify call before RecyclerView lays out again.
            return messageRows.size();
        }
    }

    /**
     * Each view is looked up once when the holder is created and then reused on every rebind.
     */
    public static class BannerVH extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public TextView titleView;

        public BannerVH(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.iv_banner);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public static class NormalVH extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public View unreadDot;

        public NormalVH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            unreadDot = itemView.findViewById(R.id.v_unread_dot);
        }
    }

    /**
     * 页面入口：
     * 从其他页面直接拉起消息页时调用。
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    /**
     * 生命周期入口：
     * 1. 绑定布局。
     * 2. 初始化状态栏和系统栏 insets。
     * 3. 初始化列表控件并加载消息。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run first so that setupInsets and initViews can find their views.
        // initViews must run before loadMessages, which uses swipeRefresh, adapter and
        // layoutEmpty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setupStatusBar();
        setupInsets();
        initViews();
        loadMessages();
    }

    /**
     * 初始化状态栏样式。
     *
     * 当前页面使用透明状态栏，并使用深色状态栏图标，
     * 避免在浅色背景下看不清状态栏内容。
     */
    private void setupStatusBar() {
        // Lets content draw under the status bar; the top padding set in setupInsets keeps it
        // clear of the bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // On Android R and later, the dark-icon appearance is set through WindowInsetsController
        // and the method returns early; older versions fall through to StatusBarHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            return;
        }
        // The light-status-bar flag is added to the layout flags set above, which must stay.
        StatusBarHelper.setLightStatusBar(this, true);
    }

    /**
     * 根据系统栏 insets 为根布局预留顶部 padding，
     * 防止内容被系统栏遮挡。
     */
    private void setupInsets() {
        View root = findViewById(R.id.root_layout);
        // root_layout must exist in activity_message; otherwise findViewById returns null and no
        // listener can be registered.
        ViewCompat.setOnApplyWindowInsetsListener(root, new MessageInsetsListener());
    }

    public static WindowInsetsCompat applyInsetsPadding(View v, WindowInsetsCompat insets) {
        // Only the top padding is replaced, taken from the status-bar height; left, right and
        // bottom keep their current padding, and the insets are returned unchanged.
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    /**
     * 初始化页面控件和交互事件。
     *
     * 关键点：
     * - 返回按钮只负责关闭当前页面。
     * - 全部已读按钮会把当前列表一次性标记为已读。
     * - 下拉刷新的本质就是：重新请求消息列表并更新。
     */
    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        tvReadAll = findViewById(R.id.tv_read_all);
        recyclerView = findViewById(R.id.recycler_message);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        layoutEmpty = findViewById(R.id.layout_empty);

        btnBack.setOnClickListener(new MessageClickListener(this));
        tvReadAll.setOnClickListener(new MessageSecondClickListener(this));

        // The adapter is attached here, before loadMessages runs, so its later
        // notifyDataSetChanged calls reach a RecyclerView that is already set up.
        adapter = new MessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        swipeRefresh.setColorSchemeColors(0xFF3B7A52);
        swipeRefresh.setOnRefreshListener(new MessageRefreshListener(this));
    }

    public static void onBackClick(MessageActivity activity, View v) {
        activity.finish();
    }

    public static void onReadAllClick(MessageActivity activity, View v) {
        activity.markAllRead();
    }

    /**
     * This goes through loadMessages, so a pull-to-refresh made while a fetch is running is
     * dropped by the loading check, and that fetch's callback stops the spinner.
     */
    public static void reloadMessages(MessageActivity activity) {
        activity.loadMessages();
    }

    /**
     * 根据时间戳格式化消息时间。
     *
     * 规则：
     * - 今天：只显示时分
     * - 其他日期：显示月日
     */
    public final String formatTime(long timestamp) {
        // The timestamp is in milliseconds, as Date(long) expects; zero or a negative value means
        // no time.
        if (timestamp <= 0) return "";
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance holds the current moment in the default time zone, so clearing the
        // hour through the millisecond gives today's local midnight. For example, a message from
        // 09:30 this morning is at or after midnight and shows "09:30", while one from yesterday
        // evening is earlier and shows month and day in the M月d日 pattern, without leading zeros.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayStart = cal.getTimeInMillis();

        boolean isToday = timestamp >= todayStart;
        String pattern = isToday ? "HH:mm" : "M月d日";

        // A new formatter is built on each call because the pattern is chosen per timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据是否有消息，在空态布局与列表布局之间切换。
     *
     * 切换逻辑：
     * - empty=true：展示空态，隐藏列表和已读按钮
     * - empty=false：展示列表，隐藏空态，显示已读按钮
     */
    public final void updateEmptyView(boolean empty) {
        layoutEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        swipeRefresh.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The read-all button is hidden together with the list, so the empty state shows nothing
        // to mark.
        tvReadAll.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * 一键已读：
     * 1. 校验登录态。
     * 2. 调用服务端全部已读接口。
     * 3. 成功后本地刷新，把当前缓存中的消息统一改成已读状态。
     *
     * 这里采用“服务端 + 本地缓存同步”的方式，
     * 让界面在刷新前就能立即反映用户操作结果。
     */
    public final void markAllRead() {
        User user = UserDataMan.getUserDataMan().getUser();
        // With no signed-in user this returns without a request or a toast.
        if (user == null) return;

        MessageDataMan.getInstance().markAllRead(String.valueOf(user.getUserId()),new HttpModuleHandleListener() {

            @Override
            public void onEvent(Object source, String msg) {
                // The callback may come back after the page has closed; this check stops it from
                // showing a toast or touching the views of a finished activity.
                if (isFinishing() || isDestroyed()) return;
                showToast("操作失败，请检查网络");
            }

            @Override
            public void onResult(Object source, Object result) {
                if (isFinishing() || isDestroyed()) return;

                // A null result counts as failure and leaves local state as it is; any non-null
                // result counts as success, whatever it contains.
                if (result == null) {
                    showToast("操作失败");
                    return;
                }

                // Only rows that are already loaded change and nothing is fetched again, so the
                // screen shows the result at once.
                for (MessageWrapper.MessageRow row : messageRows) {
                    row.isRead = 1;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载消息列表：
     * 1. 校验用户登录态。
     * 2. 避免重复请求。
     * 3. 拉取消息列表并刷新 RecyclerView。
     *
     * 这里直接整页重新拉取最新数据，
     * 是为了让“下拉刷新”和“首次进入页面”复用同一套逻辑。
     */
    private void loadMessages() {
        User user = UserDataMan.getUserDataMan().getUser();
        // Without a user the spinner is stopped and the empty state is shown, so a pull gesture
        // while signed out does not spin forever.
        if (user == null) {
            swipeRefresh.setRefreshing(false);
            updateEmptyView(true);
            return;
        }

        // The login check comes before this check, so a signed-out refresh resets the screen even
        // while a fetch is running.
        if (loading) return;
        loading = true;

        MessageDataMan.getInstance().fetchMessageList(String.valueOf(user.getUserId()), new HttpModuleHandleListener() {

            @Override
            public void onEvent(Object source, String msg) {
                // The flag is cleared before the finishing check, so it is reset even when the
                // page is closing.
                loading = false;
                if (isFinishing() || isDestroyed()) return;
                swipeRefresh.setRefreshing(false);
                // On failure the rows loaded earlier stay on screen; the empty state appears only
                // if nothing was loaded before.
                updateEmptyView(messageRows.isEmpty());
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onResult(Object source, Object result) {
                loading = false;
                if (isFinishing() || isDestroyed()) return;
                swipeRefresh.setRefreshing(false);

                // A result that is not a MessageWrapper, or one whose list is null, clears the
                // list and leads to the empty state.
                MessageWrapper wrapper = result instanceof MessageWrapper ? (MessageWrapper) result : null;
                // clear followed by addAll replaces the list instead of appending to it, so each
                // refresh shows only the latest server list.
                messageRows.clear();
                if (wrapper != null && wrapper.getList() != null) {
                    messageRows.addAll(wrapper.getList());
                }

                adapter.notifyDataSetChanged();
                updateEmptyView(messageRows.isEmpty());
            }
        });
    }

    /**
     * 处理单条消息点击：
     * 1. 如果这条消息还没读，就顺手标记为已读。
     * 2. type=1：提取 params 里的 videoId，交给 ForwardHelper 继续处理。
     * 3. type=2：当前跳转到会员页。
     *
     * @param row 当前点击的消息实体
     */
    public final void handleMessageClick(MessageWrapper.MessageRow row) {
        if (row == null) return;

        // Only unread rows send the server request, and its result is ignored. The row is marked
        // read locally at once, whether the request succeeds and whether a user is signed in.
        if (row.isRead == 0) {
            User user = UserDataMan.getUserDataMan().getUser();
            if (user != null) {
                MessageDataMan.getInstance().markRead(String.valueOf(user.getUserId()), row.id,new HttpModuleHandleListener() {

                            @Override
                            public void onEvent(Object source, String msg) {
                            }

                            @Override
                            public void onResult(Object source, Object result) {
                            }
                    }
                );
            }
            row.isRead = 1;
            // notifyDataSetChanged rebinds every row because no position is known here.
            adapter.notifyDataSetChanged();
        }

        if (row.type == MESSAGE_TYPE_VIDEO) {
            // A video message needs a videoId that is not blank in the params JSON; otherwise a
            // toast is shown and nothing opens. For example, params {"videoId":"abc"} gives "abc".
            String videoId = extractParam(row.params, "videoId");
            if (videoId == null || videoId.trim().isEmpty()) {
                showToast("暂无可跳转的内容");
                return;
            }
            ForwardHelper.startLoadingForDigest(this, videoId);
        } else if (row.type == MESSAGE_TYPE_ACTION) {
            ForwardHelper.openSvip(this);
        }
    }

    /**
     * 从 params JSON 中提取某个字段值。
     *
     * 当前主要用于取 videoId。
     *
     * @param params JSON 字符串
     * @param key 字段名，例如 videoId
     * @return 字段值；提取失败返回 null
     */
    public final String extractParam(String params, String key) {
        // After trimming, a string shorter than two characters cannot hold even "{}", so it is
        // rejected before parsing.
        if (params == null || params.trim().length() < 2) {
            return null;
        }
        try {
            // Malformed JSON throws, and the catch turns that into null, so the caller sees the
            // same result as for a missing key.
            JSONObject obj = new JSONObject(params);
            // With a null fallback, a missing key returns null. A value that is not a string comes
            // back in string form, so a numeric 123 becomes "123".
            return obj.optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }
}
