/*
 * Sells SVIP plans. loadPlans fills the plans list that PlanAdapter shares. onOpenVipClick creates
 * an order for plans[selectedIndex] on payChannel, and pay hands that order to PayUtils. The
 * PayResultListener callbacks end in a server check of currentOrderId or in the failure toast. The
 * activity registers with PayListenerUtils in onCreate and unregisters in onDestroy, so it gets
 * payment results only while it exists. The paying flag blocks a second order while one is being
 * created.
 */
package com.zenmeria.erguo;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.GoodsData;
import com.tormevex.ebase.data.OrderBean;
import com.tormevex.ebase.data.OrderStatusBean;
import com.tormevex.pay.PayListenerUtils;
import com.tormevex.pay.PayResultListener;
import com.tormevex.pay.PayUtils;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SVIP purchase: the plans come from CiGuoDataMan.queryEngGoods, the order from createOrder, and
 * the payment goes through PayUtils (Alipay or WeChat Pay). Success reported by PayListenerUtils is
 * checked against the order on the server before the VIP state is refreshed.
 */
public class SvipActivity extends AppCompatActivity implements ContinuePayVip, PayResultListener {

    /**
     * Channel codes sent to createOrder and compared in pay.
     */
    public static final String CHANNEL_ALI = "ali";
    public static final String CHANNEL_WX = "wx";

    public RecyclerView planList;
    public PlanAdapter adapter;
    public final List<GoodsData> plans = new ArrayList<>();
    /**
     * Position in plans. It is reset to 0 on every load and changed only by selectPlan.
     */
    public int selectedIndex = 0;
    public View emptyView;
    public TextView openButton;
    public CompoundButton alipayCheck;
    public CompoundButton wechatCheck;
    /**
     * Starts as ali to match the Alipay box checked in onCreate.
     */
    public String payChannel = CHANNEL_ALI;
    /**
     * Set only after an order is created. onPaySuccess does nothing while it is null.
     */
    public String currentOrderId;
    /**
     * True only from sending the order request until its reply; it does not cover the time spent
     * in the payment app.
     */
    public boolean paying;

    /** Told which plan row the user picked. */
    public interface OnPlanSelectListener {
        void onPlanSelected(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svip);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View root = findViewById(R.id.root_layout);
        // Takes the layout's own padding before any inset applies, so each dispatch adds insets to
        // that base.
        ViewCompat.setOnApplyWindowInsetsListener(root,
                new SvipInsetsListener(root.getPaddingTop(), root.getPaddingBottom()));

        planList = findViewById(R.id.recycler_plans);
        emptyView = findViewById(R.id.layout_empty);
        openButton = findViewById(R.id.btn_open_vip);
        alipayCheck = findViewById(R.id.rb_alipay);
        wechatCheck = findViewById(R.id.rb_wechat);

        // The adapter shares the plans list by reference, so showPlans updates it in place and
        // notifies it.
        adapter = new PlanAdapter(plans, new SvipPlanSelectListener(this));
        planList.setLayoutManager(new LinearLayoutManager(this));
        planList.setAdapter(adapter);

        findViewById(R.id.btn_close).setOnClickListener(new SvipClickListener(this));
        openButton.setOnClickListener(new SvipClickListener(this));
        findViewById(R.id.row_alipay).setOnClickListener(new SvipActivityClick(this));
        alipayCheck.setOnCheckedChangeListener(new SvipCheckedChangeListener(this));
        wechatCheck.setOnCheckedChangeListener(new SvipCheckedChangeListener2(this));
        emptyView.setOnClickListener(new SvipActivityAltClick(this));
        findViewById(R.id.tv_svip_content).setOnClickListener(new SvipClickListener2(this));
        // Checked after the change listeners are set, so they also see this starting state.
        alipayCheck.setChecked(true);

        // Must stay paired with removeListener in onDestroy, so a finished activity receives no
        // results.
        PayListenerUtils.getInstance(this).addListener(this);
        loadPlans();
    }

    @Override
    public void onDestroy() {
        PayListenerUtils.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    /**
     * Adds the status bar height to the base padding. For example, a base of 20 and a bar of 60
     * give 80, and the result never grows across dispatches.
     */
    public static WindowInsetsCompat applyTopInset(int inset, View v, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        v.setPadding(v.getPaddingLeft(), inset + top, v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    /**
     * Works like the top inset, but for the navigation bar at the bottom.
     */
    public static WindowInsetsCompat applyBottomInset(int bottomPadding, View v, WindowInsetsCompat insets) {
        int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomPadding + bottom);
        return insets;
    }

    public final void loadPlans() {
        User user = UserDataMan.getUserDataMan().getUser();
        // The empty view is hidden while loading, so a retry doesn't keep showing the old error.
        emptyView.setVisibility(View.GONE);
        // A logged-out user queries with a null open id and login type.
        CiGuoDataMan.getInstance().queryEngGoods(user == null ? null : user.getOpenId(),
                user == null ? null : user.getLoginType(), new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object sender, Object result) {
                        // Replies that arrive after the activity starts finishing are dropped,
                        // because showPlans touches its views.
                        if (isFinishing()) return;
                        // The goods arrive as plain maps; they are read again as GoodsData.
                        List<GoodsData> goods = ETMan.getInstance().getGson().fromJson(
                                ETMan.getInstance().getGson().toJson(result),
                                new TypeToken<List<GoodsData>>() {}.getType());
                        showPlans(goods);
                    }

                    @Override
                    public void onEvent(Object sender, String message) {
                        if (isFinishing()) return;
                        // A failed request shows the empty view, and a tap on it calls loadPlans
                        // again.
                        showPlans(null);
                    }
                });
    }

    public final void showPlans(List<GoodsData> goods) {
        plans.clear();
        if (goods != null) {
            plans.addAll(goods);
        }
        // The activity and the adapter each keep a selection, so both are reset to the first plan.
        selectedIndex = 0;
        adapter.selected = 0;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
        planList.setVisibility(plans.isEmpty() ? View.GONE : View.VISIBLE);
        updateOpenButton();
    }

    public final void updateOpenButton() {
        if (plans.isEmpty()) {
            openButton.setText("立即开通");
            return;
        }
        // Safe to index because the list is not empty and selectedIndex comes either from a reset
        // to 0 or from an adapter position.
        GoodsData plan = plans.get(selectedIndex);
        openButton.setText(String.format(Locale.getDefault(), "立即开通 ¥%s", formatPrice(plan.getInfactPrice())));
    }

    /**
     * 30.0 shows as "30" and 29.9 as "29.90". Locale.US keeps the decimal point a dot.
     */
    public static String formatPrice(double price) {
        return price == Math.rint(price) ? String.valueOf((long) price) : String.format(Locale.US, "%.2f", price);
    }

    /**
     * Called with the adapter position, which keeps the button's price in step with the marked
     * row.
     */
    public static void selectPlan(SvipActivity activity, int position) {
        activity.selectedIndex = position;
        activity.updateOpenButton();
    }

    public static void selectAlipay(SvipActivity activity, View v) {
        // Tapping the Alipay row checks the box, and the change listener does the rest.
        activity.alipayCheck.setChecked(true);
    }

    /**
     * Only a box being checked changes the channel. Checking Alipay unchecks WeChat, and the
     * reverse happens below, so exactly one stays checked.
     */
    public static void onAlipayCheckedChanged(SvipActivity activity, CompoundButton button, boolean checked) {
        if (checked) {
            activity.payChannel = CHANNEL_ALI;
            activity.wechatCheck.setChecked(false);
        }
    }

    public static void onWechatCheckedChanged(SvipActivity activity, CompoundButton button, boolean checked) {
        if (checked) {
            activity.payChannel = CHANNEL_WX;
            activity.alipayCheck.setChecked(false);
        }
    }

    /**
     * Retries after the empty view is tapped.
     */
    public static void onEmptyClick(SvipActivity activity, View v) {
        activity.loadPlans();
    }

    /** The line under the plans leads to the VIP content that membership opens. */
    public static void onSvipClick(SvipActivity activity, View v) {
        ForwardHelper.openVip(activity);
    }

    /** Leaving asks once more, in a dialog whose two buttons stay or leave. */
    public static void closeActivity(SvipActivity activity, View v) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_svip_leave, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        content.findViewById(R.id.btn_stay).setOnClickListener(new SvipDialogClickListener(dialog));
        content.findViewById(R.id.btn_leave).setOnClickListener(new SvipActionClickListener(activity, dialog));
        dialog.show();
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void dismissDialogAndFinish(SvipActivity activity, AlertDialog dialog, View v) {
        dialog.dismiss();
        activity.finish();
    }

    /** Creates an unpaid order for the chosen plan and hands it to the chosen payment. */
    public static void onOpenVipClick(SvipActivity activity, View v) {
        // A user who is not logged in is sent to login, and no order is made.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ForwardHelper.startLoginWithVipPending(activity);
            return;
        }
        // Nothing happens with no plans, or while an order request is already in flight.
        if (activity.plans.isEmpty() || activity.paying) {
            return;
        }
        activity.paying = true;
        GoodsData plan = activity.plans.get(activity.selectedIndex);
        // Fixed now, so switching the box during the request doesn't change how this order is
        // paid.
        final String channel = activity.payChannel;
        CiGuoDataMan.getInstance().createOrder("1", UserDataMan.getUserDataMan().getUserId(), plan.getId(), channel,
                new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object sender, Object result) {
                        // Cleared in both callbacks, so a later tap can try again.
                        activity.paying = false;
                        OrderBean order = (OrderBean) result;
                        // Only code 200 with order data goes on. Otherwise the server's message is
                        // shown.
                        if (order.getCode() != 200 || order.getDatas() == null) {
                            activity.showToast("订单创建失败：" + order.getMsg());
                            return;
                        }
                        // Stored before paying so that onPaySuccess can check this order with the
                        // server.
                        activity.currentOrderId = order.getDatas().getOrderId();
                        activity.pay(channel, order.getDatas());
                    }

                    @Override
                    public void onEvent(Object sender, String message) {
                        activity.paying = false;
                        activity.showToast("订单创建失败，请稍后重试");
                    }
                });
    }

    /**
     * WeChat needs the wx payload, and every other channel uses the Alipay order string. A missing
     * payload ends in the failure toast without opening a payment.
     */
    public final void pay(String channel, OrderBean.DatasBean order) {
        if (CHANNEL_WX.equals(channel)) {
            OrderBean.DatasBean.WxBean wx = order.getWx();
            if (wx == null) {
                onPayFailure();
                return;
            }
            PayUtils.getInstance(this).wxPay(wx.getAppId(), wx.getPartnerid(), wx.getPrepayId(), wx.getPaySign(),
                    wx.getNonceStr(), String.valueOf(wx.getTimestamp()), wx.getSignType(), wx.getPkg());
            return;
        }
        if (TextUtils.isEmpty(order.getAli())) {
            onPayFailure();
            return;
        }
        PayUtils.getInstance(this).aliPay(order.getAli());
    }

    @Override
    public void onPaySuccess2() {
        onPaySuccess();
    }

    /**
     * Cancelling and failing both show the same unpaid message.
     */
    @Override
    public void onPayCancel() {
        onPayFailure();
    }

    @Override
    public void onPayFailed(String msg) {
        onPayFailure();
    }

    /** A payment reported as done counts only once the server shows the order paid. */
    @Override
    public void onPaySuccess() {
        // With no order created, a success report is ignored and shows nothing.
        if (currentOrderId == null) {
            return;
        }
        OrderDataMan.getInstance().queryOrderById(currentOrderId, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object sender, Object result) {
                OrderStatusBean.DatasBean order = (OrderStatusBean.DatasBean) result;
                // Only an effective or paid status counts. Any other status shows the failure
                // message.
                if (order.getStatus() != OrderListActivity.STATUS_EFFECTIVE
                        && order.getStatus() != OrderListActivity.STATUS_PAID) {
                    onPayFailure();
                    return;
                }
                User user = UserDataMan.getUserDataMan().getUser();
                // Refreshes the VIP status, then reports success and closes whether or not that
                // refresh works, because the order is already confirmed paid.
                UserDataMan.getUserDataMan().queryVipStatus(user.getOpenId(), user.getLoginType(),
                        new HttpModuleHandleListener() {
                            @Override
                            public void onResult(Object sender, Object result) {
                                showToast("会员开通成功");
                                finish();
                            }

                            @Override
                            public void onEvent(Object sender, String message) {
                                showToast("会员开通成功");
                                finish();
                            }
                        });
            }

            @Override
            public void onEvent(Object sender, String message) {
                // If the order status cannot be fetched, the payment counts as not done.
                onPayFailure();
            }
        });
    }

    @Override
    public void onPayFailure() {
        showToast("支付未完成，订单未支付");
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The plan rows; the picked row is marked and reported to the listener. */
    public static class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.VH> {
        /**
         * The same list object as the activity's plans, so the item count follows each reload.
         */
        public final List<GoodsData> plans;
        public final OnPlanSelectListener listener;
        /**
         * Position of the marked row. The activity resets it to 0 on reload.
         */
        public int selected;

        public PlanAdapter(List<GoodsData> plans, OnPlanSelectListener listener) {
            this.plans = plans;
            this.listener = listener;
        }

        /**
         * Marks the row, redraws all rows so the previous mark clears, then reports the position.
         */
        public static void onItemClick(PlanAdapter adapter, int position, View v) {
            adapter.selected = position;
            adapter.notifyDataSetChanged();
            adapter.listener.onPlanSelected(position);
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_svip_plan, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            GoodsData plan = plans.get(position);
            holder.title.setText(plan.getTitle());
            holder.price.setText("¥" + formatPrice(plan.getInfactPrice()));
            holder.originPrice.setText("¥" + formatPrice(plan.getOriginPrice()));
            // The strike-through flag is added to the existing flags, so other text flags stay.
            holder.originPrice.setPaintFlags(holder.originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.detail.setText(plan.getDetail());
            // Set on every bind, so a recycled row doesn't keep an old mark.
            holder.itemView.setSelected(position == selected);
            // A new listener is set on every bind so that it carries this row's current position.
            holder.itemView.setOnClickListener(new SvipPlanClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }

        public static class VH extends RecyclerView.ViewHolder {
            public final TextView title;
            public final TextView price;
            public final TextView originPrice;
            public final TextView detail;

            public VH(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_plan_title);
                price = itemView.findViewById(R.id.tv_plan_price);
                originPrice = itemView.findViewById(R.id.tv_plan_origin_price);
                detail = itemView.findViewById(R.id.tv_plan_detail);
            }
        }
    }
}
