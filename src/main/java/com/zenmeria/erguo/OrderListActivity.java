/*
 * Shows the signed-in user's orders as a list. onCreate sets up an edge-to-edge window, binds the
 * views and starts an asynchronous query through OrderDataMan, whose callback hands the fetched
 * list to showOrders or falls back to showEmptyState. recyclerOrders and layoutEmpty are always
 * switched together, so either the list or the empty panel shows. OrderAdapter turns each
 * MyOrderBean into a row using the static formatters for title, channel, amount, time and status.
 */
package com.zenmeria.erguo;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.expose.MyOrderBean;
import com.zenmeria.erguo.expose.MyOrderListWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderListActivity extends AppCompatActivity {

    /**
     * Shared by every bound row; it renders gmtCreate, read as epoch milliseconds, in the device's
     * default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    // 订单状态
    public static final int STATUS_PENDING = 0;   // 待支付
    /**
     * Codes 3 and 4 have no constant here, so they land in the default 已完成 branch of bind, as does
     * any other unlisted code; a null status is shown as STATUS_EFFECTIVE.
     */
    public static final int STATUS_EFFECTIVE = 1; // 生效中
    public static final int STATUS_PAID = 2;      // 已支付
    public static final int STATUS_REFUNDED = 5;  // 已退款

    public View btnBack;
    public RecyclerView recyclerOrders;
    public View layoutEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_list);

        setupStatusBar();
        setupWindowInsets();
        // initViews must come before loadOrders: with no logged-in user, loadOrders calls
        // showEmptyState at once, and that reads recyclerOrders and layoutEmpty.
        initViews();
        loadOrders();

        // 埋点：页面曝光
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "订单列表页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                        .getString("current_version", "1.0.0")));
    }

    private void setupWindowInsets() {
        // Needed because setupStatusBar turns off decor fitting; without an insets listener on
        // root_layout the content would sit under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new OrderListInsetsListener());
    }

    /**
     * Replaces the top padding with the status bar height rather than adding to it, so repeated
     * dispatches keep it at e.g. 72 px instead of growing; the other paddings are kept and the
     * insets are returned unconsumed for child views.
     */
    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        v.setPadding(v.getPaddingLeft(), topInset,
                v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        recyclerOrders = findViewById(R.id.recycler_orders);
        layoutEmpty = findViewById(R.id.layout_empty);

        btnBack.setOnClickListener(new OrderListClickListener(this));

        recyclerOrders.setLayoutManager(new LinearLayoutManager(this));
    }

    public static void finishActivity(OrderListActivity activity, View v) {
        activity.finish();
    }

    /**
     * With no cached user it shows the empty panel and sends no request; otherwise openId and
     * loginType go to queryOrderList, and the answer arrives later in onEvent as a failure message
     * or in onResult with the payload.
     */
    public final void loadOrders() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            showEmptyState();
            return;
        }

        String openId = user.getOpenId();
        String loginType = user.getLoginType();

        OrderDataMan.getInstance().queryOrderList(openId, loginType, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object object, String msg) {
                // The response can arrive after the user has left the screen; returning here
                // avoids a toast and view changes on a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Toast.makeText(OrderListActivity.this, "订单加载失败：" + msg, Toast.LENGTH_SHORT).show();
                showEmptyState();
            }

            @Override
            public void onResult(Object object, Object t) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Any payload that is not a MyOrderListWrapper, including null, is treated as no
                // orders.
                if (t instanceof MyOrderListWrapper) {
                    MyOrderListWrapper wrapper = (MyOrderListWrapper) t;
                    showOrders(wrapper.getDatas());
                } else {
                    showEmptyState();
                }
            }
        });
    }

    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.VH> {

        public final List<MyOrderBean> orders;

        public OrderAdapter(List<MyOrderBean> orders) {
            // A null list becomes an empty one, so getItemCount returns 0 instead of throwing; a
            // non-null list is kept as the same object.
            this.orders = orders == null ? new ArrayList<>() : orders;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.bind(orders.get(position));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView statusView;
            public TextView channelView;
            public TextView amountView;
            public TextView timeView;

            public VH(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_order_name);
                statusView = itemView.findViewById(R.id.tv_order_status);
                channelView = itemView.findViewById(R.id.tv_member_type);
                amountView = itemView.findViewById(R.id.tv_amount);
                timeView = itemView.findViewById(R.id.tv_order_time);
            }

            /**
             * Every field is set on every bind, including the "--" fallbacks, because a recycled
             * holder would otherwise keep showing the previous order's values.
             */
            public void bind(MyOrderBean bean) {
                nameView.setText(formatGoodsTitle(bean.getGoodsTitle()));
                channelView.setText(formatPayChannel(bean.getPayChannel()));

                Integer price = bean.getTotalPrice();
                if (price != null) {
                    // The integer total is shown as-is with two decimals, e.g. 1999 becomes
                    // "1999.00元" and 0 becomes "0.00元"; a null total shows "--".
                    double actualPrice = price + 0.0;
                    amountView.setText(String.format(Locale.getDefault(), "%.2f元", actualPrice));
                } else {
                    amountView.setText("--");
                }

                Long created = bean.getGmtCreate();
                // Null, zero or negative timestamps show "--"; any positive value is taken as
                // epoch milliseconds.
                if (created != null && created > 0) {
                    timeView.setText(DATE_FORMAT.format(new Date(created)));
                } else {
                    timeView.setText("--");
                }

                // Effective gets its own text color, pending, paid and refunded share a second
                // one, and every unlisted code shows 已完成 in a third.
                int status = bean.getStatus() != null ? bean.getStatus() : STATUS_EFFECTIVE;
                switch (status) {
                    case STATUS_EFFECTIVE:
                        statusView.setText("生效中");
                        statusView.setTextColor(0xFFEF9F27);
                        break;
                    case STATUS_PENDING:
                        statusView.setText("待支付");
                        statusView.setTextColor(0xFF888780);
                        break;
                    case STATUS_PAID:
                        statusView.setText("已支付");
                        statusView.setTextColor(0xFF888780);
                        break;
                    case STATUS_REFUNDED:
                        statusView.setText("已退款");
                        statusView.setTextColor(0xFF888780);
                        break;
                    default:
                        statusView.setText("已完成");
                        statusView.setTextColor(0xFF1D9E75);
                        break;
                }
            }
        }
    }

    /**
     * Null or empty lists route to showEmptyState; otherwise the list is shown, the empty panel
     * hidden, and a fresh adapter replaces any adapter a previous call set.
     */
    public final void showOrders(List<MyOrderBean> orders) {
        if (orders == null || orders.isEmpty()) {
            showEmptyState();
            return;
        }

        recyclerOrders.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);

        OrderAdapter adapter = new OrderAdapter(orders);
        recyclerOrders.setAdapter(adapter);
    }

    public final void showEmptyState() {
        recyclerOrders.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
    }

    public static String formatGoodsTitle(String title) {
        return nullToEmpty(title);
    }

    public static String formatPayChannel(String channel) {
        return translatePayChannel(channel);
    }

    /**
     * Matches the two known codes ignoring case, e.g. "WX" gives 微信支付 and "Ali" gives 支付宝; null
     * gives an empty string and any other code is shown unchanged.
     */
    public static String translatePayChannel(String channel) {
        if (channel == null) return "";
        if ("ali".equalsIgnoreCase(channel)) return "支付宝";
        if ("wx".equalsIgnoreCase(channel)) return "微信支付";
        return channel;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 配置状态栏：透明底 + 深色图标。
     */
    private void setupStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0x00000000);

        // setSystemBarsAppearance takes the value and then the mask, so passing the flag twice
        // turns on only that bit; versions below API 30 use the system UI flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
