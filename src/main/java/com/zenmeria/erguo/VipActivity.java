/*
 * Shows the VIP page: an edge-to-edge white window, a header banner chosen by login and VIP state,
 * and a two-column grid of books from a fixed category. onCreate wires these in order: window,
 * layout, insets, buttons, banner, grid, then a page-view event. For VIP users the banner is first
 * filled from the local User and UserConfig.isVip, then an asynchronous status query may rewrite
 * the expiry line through showExpire. The book list arrives asynchronously too; each answer
 * replaces the grid's adapter.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VipActivity extends Activity {

    /**
     * Category passed to loadCategoryVideos; its list fills the grid.
     */
    public static final String CATEGORY_KEY = "jingxuan";
    /**
     * Default for a missing expireDays; showExpire treats any negative day count as no
     * information.
     */
    public static final int NO_VALUE = -1;

    /**
     * Reached from the anonymous listener in loadBooks through getRecycler, which swaps its
     * adapter.
     */
    public RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor no longer fits system windows, so content draws under the status bar;
        // setupInsetsListener supplies the top padding.
        setupWindow();
        setContentView(R.layout.activity_vip);

        // Must follow setContentView, since it looks up vip_root; before that the lookup is null
        // and no listener is set.
        setupInsetsListener();

        findViewById(R.id.vip_btn_back).setOnClickListener(v -> finish());
        // One listener serves both the open and renew buttons.
        View.OnClickListener openVip = v -> ForwardHelper.openSvip(this);
        findViewById(R.id.vip_btn_open).setOnClickListener(openVip);
        findViewById(R.id.vip_btn_renew).setOnClickListener(openVip);

        // Assumes the layout has both banner views; if either is missing, setVisibility throws.
        refreshVipStatus();

        recycler = findViewById(R.id.vip_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // 11 dp becomes 22 px at density 2.0.
        recycler.addItemDecoration(new GridSpace(dpToPx(11)));
        // An initial adapter keeps the grid attached until loadBooks installs one built from the
        // loaded list.
        recycler.setAdapter(new VipBookAdapter(null, true));
        loadBooks();

        // Exposure event; app_version falls back to "1.0.0" when the preference was never written.
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "vip精选页")
                .putIfNotNull("platform", "Android")
                // 从SharedPreferences读取版本号
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    public final void setupWindow() {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(0xFFFFFFFF);
        window.setNavigationBarColor(0xFFFFFFFF);

        WindowInsetsControllerCompat ctrl =
                WindowCompat.getInsetsController(window, window.getDecorView());
        // Light bars mean dark icons, readable on the white bar colours set above.
        ctrl.setAppearanceLightStatusBars(true);
        ctrl.setAppearanceLightNavigationBars(true);
    }

    public final void setupInsetsListener() {
        View root = findViewById(R.id.vip_root);
        // A layout without vip_root gets no insets handling and no top padding.
        if (root == null) return;

        ViewCompat.setOnApplyWindowInsetsListener(root, new VipInsetsListener());
    }

    public final void refreshVipStatus() {
        View offBanner = findViewById(R.id.vip_banner_off);
        View onBanner  = findViewById(R.id.vip_banner_on);

        User user;
        // Any failure reading the user counts as logged out.
        try {
            user = UserDataMan.getUserDataMan().getUser();
        } catch (Throwable t) {
            user = null;
        }

        if (user == null) {
            Log.w("VipActivity", "User is null, cannot query VIP status");
            offBanner.setVisibility(View.VISIBLE);
            onBanner.setVisibility(View.GONE);
            return;
        }

        // The local flag decides the banner; non-VIP users never trigger the server query, so
        // their banner is never revised here.
        if (UserConfig.isVip) {
            offBanner.setVisibility(View.GONE);
            onBanner.setVisibility(View.VISIBLE);

            TextView tvUname = findViewById(R.id.vip_uname);
            TextView tvExpire = findViewById(R.id.vip_expire);

            tvUname.setText(nonNullText(user.getNickname()));
            long vipExpire = user.getVipExpire();
            // Read as epoch milliseconds; 0 or negative shows the generic benefits text instead of
            // a date.
            if (vipExpire > 0) {
                String ds = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(new Date(vipExpire));
                tvExpire.setText("会员有效期至 " + ds);
            } else {
                tvExpire.setText("尊享 VIP 会员权益");
            }

            loadImage(R.id.vip_avatar, user.getHeadImgUrl());

            Log.d("VipActivity", "Querying VIP status for user: " + user.getOpenId());
            // Asynchronous; the callback keeps a strong reference to this activity until it
            // answers.
            UserDataMan.getUserDataMan().queryVipStatus(
                    user.getOpenId(),
                    user.getLoginType(),
                    new VipDataCallback(this)
            );
        } else {
            offBanner.setVisibility(View.VISIBLE);
            onBanner.setVisibility(View.GONE);
        }
    }

    /** Answer of the VIP status query; both callbacks go on to the main thread. */
    public static class VipDataCallback implements HttpModuleHandleListener {
        public final VipActivity activity;

        public VipDataCallback(VipActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Object tag, Object data) {
            // The raw answer goes to VipActivityRunnable on the main thread.
            activity.runOnUiThread(new VipActivityRunnable(this, data));
        }

        @Override
        public void onEvent(Object tag, String msg) {
            activity.runOnUiThread(new VipTrialRunnable(msg));
        }

        /**
         * Non-Map data is ignored without a log. Fields of the wrong type keep their defaults:
         * isVip false, expireDays -1, expireTime -1.
         */
        public static void parseVipData(VipDataCallback callback, Object data) {
            // Logs the global UserConfig values, not the ones parsed below.
            Log.d("VipActivity", "VIP query completed - FLAG: " + UserConfig.isVip + ", EXPIRE_DAY: " + UserConfig.expireDays);

            try {
                if (data instanceof Map) {
                    Map<String, Object> vipData = (Map<String, Object>) data;

                    // 检查是否为VIP用户
                    boolean isVip = false;
                    int expireDays = NO_VALUE;
                    long expireTime = -1;

                    // 检查isVip字段
                    if (vipData.containsKey("isVip")) {
                        Object isVipValue = vipData.get("isVip");
                        if (isVipValue instanceof Boolean) {
                            isVip = (Boolean) isVipValue;
                        } else if (isVipValue instanceof Number) {
                            // Numbers count as true when their int part is nonzero: 2.5 gives
                            // true, 0.5 truncates to 0 and gives false.
                            isVip = ((Number) isVipValue).intValue() != 0;
                        }
                    }

                    // 获取expireDays（如果存在）
                    if (vipData.containsKey("expireDays")) {
                        Object expireDaysValue = vipData.get("expireDays");
                        if (expireDaysValue instanceof Number) {
                            // Fractions truncate, so 3.9 days becomes 3.
                            expireDays = ((Number) expireDaysValue).intValue();
                        }
                    }

                    // 获取expireTime（如果存在）
                    if (vipData.containsKey("expireTime")) {
                        Object expireTimeValue = vipData.get("expireTime");
                        if (expireTimeValue instanceof Number) {
                            expireTime = ((Number) expireTimeValue).longValue();
                        }
                    }

                    Log.d("VipActivity", "Parsed VIP data - isVip: " + isVip + ", expireDays: " + expireDays + ", expireTime: " + expireTime);

                    // 更新UI显示
                    applyVipStatus(callback.activity, isVip, expireDays, expireTime);
                }
            } catch (Exception e) {
                Log.e("VipActivity", "Failed to parse VIP data", e);
            }
        }
    }

    /**
     * Pads the root by the system bars' top inset only. Returning CONSUMED stops child views from
     * receiving the insets again.
     */
    public static WindowInsetsCompat applyInsetsPadding(View root, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        // Replaces any padding from the layout, zeroing the left, right and bottom sides.
        root.setPadding(0, top, 0, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    public final void loadImage(int resId, String url) {
        try {
            ImageView iv = findViewById(resId);
            // A missing view or an empty URL leaves the layout's default image. Any Glide error is
            // swallowed.
            if (iv != null && url != null && !url.isEmpty()) {
                // Glide.with(iv) ties the request to the view's lifecycle; circleCrop makes a
                // round avatar.
                Glide.with(iv).load(url).circleCrop().into(iv);
            }
        } catch (Throwable ignore) {}
    }

    public final String nonNullText(String s) {
        return s == null ? "" : s;
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 rounds to nearest: 11 dp at density 1.5 is 16.5, plus 0.5 gives 17 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    public static RecyclerView getRecycler(VipActivity activity) {
        return activity.recycler;
    }

    public final void loadBooks() {
        CategoryDataMan.getInstance().loadCategoryVideos(CATEGORY_KEY, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object tag, Object data) {
                // A reply after finish() leaves the views alone.
                if (isFinishing()) return;
                List items;
                // Null gives an empty grid; data that is not a List would throw a
                // ClassCastException here.
                if (data != null) {
                    items = (List) data;
                } else {
                    items = new ArrayList<>();
                }
                // A new adapter replaces the old one rather than updating it.
                getRecycler(VipActivity.this).setAdapter(new VipBookAdapter(items));
            }

            @Override
            public void onEvent(Object tag, String msg) {
                if (isFinishing()) return;
                // On an error the grid is emptied and the message discarded.
                List items = new ArrayList();
                getRecycler(VipActivity.this).setAdapter(new VipBookAdapter(items));
            }
        });
    }

    public static void applyVipStatus(VipActivity activity, boolean isVipUser, int expireDays, long expireTime) {
        activity.showExpire(isVipUser, expireDays, expireTime);
    }

    public final void showExpire(boolean isVipUser, int expireDays, long expireTime) {
        TextView tvExpire = findViewById(R.id.vip_expire);
        // Silently skipped if the layout has no expiry view.
        if (tvExpire == null) return;

        if (isVipUser) {
            String expireDate;
            // A timestamp wins over a day count. For example, expireTime 0 with expireDays 30
            // shows today plus 30 days.
            if (expireTime > 0) {
                // 如果有具体的过期时间戳，直接格式化显示
                expireDate = formatTimestamp(expireTime);
                Log.d("VipActivity", "VIP expire time from timestamp: " + expireDate);
            } else if (expireDays >= 0) {
                // 如果只有过期天数，计算到期日期
                expireDate = formatExpireDays(expireDays);
                Log.d("VipActivity", "VIP expire time from days (" + expireDays + "): " + expireDate);
            } else {
                Log.w("VipActivity", "No valid expire information available");
                expireDate = "未知";
            }

            tvExpire.setText("会员有效期至 " + expireDate);
        } else {
            tvExpire.setText("开通会员享更多权益");
            Log.d("VipActivity", "Non-VIP user");
        }
    }

    public final String formatTimestamp(long timestamp) {
        try {
            // A new formatter per call, since SimpleDateFormat keeps mutable state. It uses the
            // device's locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(new Date(timestamp));
        } catch (Exception e) {
            Log.e("VipActivity", "Failed to format timestamp: " + timestamp, e);
            return "未知";
        }
    }

    public final String formatExpireDays(int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            // add() carries into the year, so 20 December plus 30 days gives 19 January of the
            // next year.
            calendar.add(Calendar.DAY_OF_YEAR, days);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("VipActivity", "Failed to calculate expire date from days: " + days, e);
            return "未知";
        }
    }

    /**
     * Assumes two columns, matching the GridLayoutManager span set in onCreate.
     */
    public static class GridSpace extends RecyclerView.ItemDecoration {
        public final int spacing;
        public GridSpace(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            // Even positions are the left column. A view being removed can report -1, and -1 % 2
            // is -1 in Java, so it gets right-column offsets.
            int columnIndex = parent.getChildAdapterPosition(view) % 2;
            // Each side of the gutter gets half the spacing: with 22 px, 11 px on each, making the
            // full 22 px gap. There is no top offset; each row gets 22 px below.
            outRect.left  = columnIndex == 0 ? 0 : spacing / 2;
            outRect.right = columnIndex == 0 ? spacing / 2 : 0;
            outRect.bottom = spacing;
        }
    }
}
