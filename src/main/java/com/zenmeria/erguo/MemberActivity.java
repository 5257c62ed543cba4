/*
 * Shows the membership screen: a member/regular-user badge with an expiry date, plus a fixed table
 * comparing member and regular-user benefits. onCreate sets up an edge-to-edge window, binds the
 * views, asks UserDataMan for the VIP status and fills the benefit table, then logs a page view.
 * The VIP query's response is handled by MemberActivity$1, and updateMembership writes the result
 * into the badge and expiry views. The views must be bound before the status query and table
 * rendering, since both write to the view fields.
 */
package com.zenmeria.erguo;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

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

public class MemberActivity extends AppCompatActivity {

    public View btnBack;
    public TextView tvMemberType;
    public TextView tvExpireDate;
    public LinearLayout layoutBenefitRows;

    /**
     * ARGB values with full alpha; styleValueText and updateMembership choose among them by cell
     * value and membership state.
     */
    public static final int COLOR_GREEN = 0xFF1D9E75; // 清爽的绿色
    public static final int COLOR_ORANGE = 0xFFEF9F27; // 醒目的橙色
    public static final int COLOR_GRAY = 0xFFD3D1C7; // 淡雅的灰色
    public static final int COLOR_TEXT_DARK = 0xFF1A3A28; // 深色文字
    public static final int COLOR_ACCENT = 0xFF7ABFA0; // 低调强调色
    /**
     * styleValueText matches cell text against these three strings with equals, so table data must
     * use these constants exactly to get their special styling.
     */
    public static final String CHECK_MARK = "✓";
    public static final String CROSS_MARK = "✕";
    public static final String UNLIMITED_LABEL = "无限";

    /**
     * One table row: the label, the part of the label to highlight, and the member and
     * regular-user cells. The category only takes effect if it appears inside the title.
     */
    public static class BenefitItem {
        public final String title;
        public final String category;
        public final String svipValue;
        public final String normalValue;

        public BenefitItem(String title, String category, String svipValue, String normalValue) {
            this.title = title;
            this.category = category;
            this.svipValue = svipValue;
            this.normalValue = normalValue;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setupStatusBar();
        setupWindowInsets();
        // Must run before loadUserVipStatus and renderBenefitRows, which dereference the view
        // fields it assigns.
        initViews();
        loadUserVipStatus();
        renderBenefitRows();
        
        // 行为日志：页面曝光（使用 BehaviourLogUtils）
        String userId = UserDataMan.getUserDataMan().getUserId();
        // Falls back to "1.0.0" when the private prefs have no stored version.
        String appVersion = getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0");
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", userId)
                .putIfNotNull("page_name", "会员页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", appVersion)
        );
    }

    private void setupStatusBar() {
        // Lets content draw under the status bar; setupWindowInsets then pads the root down by the
        // bar height so nothing is hidden.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);

        // The insets-controller API only exists from API 30; older releases go through
        // StatusBarHelper instead. Both paths ask for dark status-bar icons over the transparent
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    private void setupWindowInsets() {
        View rootLayout = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new MemberInsetsListener());
    }

    /**
     * Replaces the top padding with the status-bar height and keeps the other three sides. Any top
     * padding set in the layout is overwritten, not added to. The insets are returned unconsumed,
     * so child views still receive them.
     */
    public static WindowInsetsCompat applyTopInset(View v, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        v.setPadding(
            v.getPaddingLeft(),
            barInsets.top,
            v.getPaddingRight(),
            v.getPaddingBottom()
        );
        return insets;
    }

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        tvMemberType = findViewById(R.id.tv_member_type);
        tvExpireDate = findViewById(R.id.tv_expire_date);
        layoutBenefitRows = findViewById(R.id.layout_benefit_rows);

        btnBack.setOnClickListener(new MemberClickListener(this));
    }

    public static void handleClick(MemberActivity activity, View v) {
        activity.finish();
    }

    public final void loadUserVipStatus() {
        User user = UserDataMan.getUserDataMan().getUser();
        // Asynchronous: the screen first shows whatever the layout defines until the callback
        // delivers a status.
        UserDataMan.getUserDataMan().queryVipStatus(user.getOpenId(), user.getLoginType(), new MemberActivity$1(this));
    }

    /**
     * A timestamp above zero wins over the day count. For example, expireDate 0 and expireDuration
     * 30 gives today plus 30 days; expireDuration 0 gives today's date; a negative expireDuration
     * with no timestamp shows the unknown label.
     */
    public final void updateMembership(boolean isVip, int expireDuration, long expireDate) {
        if (isVip) {
            tvMemberType.setText("会员");
            tvMemberType.setTextColor(COLOR_ORANGE);
            
            // 优先使用 expireTime（时间戳），如果没有再使用 expireDays（天数）
            String expireDateStr;
            if (expireDate > 0) {
                // expireTime 是时间戳，直接格式化为日期字符串
                expireDateStr = formatTimestamp(expireDate);
                Log.d("MemberActivity", "VIP expire time from timestamp: " + expireDateStr);
            } else if (expireDuration >= 0) {
                // expireDays 是天数，计算从今天开始的未来日期
                expireDateStr = formatExpireDateFromDays(expireDuration);
                Log.d("MemberActivity", "VIP expire time from days (" + expireDuration + "): " + expireDateStr);
            } else {
                expireDateStr = "未知";
                Log.w("MemberActivity", "No valid expire information available");
            }
            
            tvExpireDate.setText("有效期至 " + expireDateStr);
            tvExpireDate.setTextColor(COLOR_GREEN);

        } else {
            tvMemberType.setText("普通用户");
            tvMemberType.setTextColor(COLOR_GRAY);
            // Clears any expiry text left from an earlier member state, because this method can be
            // called again with a different status.
            tvExpireDate.setText("");
        }
    }

    public final void renderBenefitRows() {
        List<BenefitItem> items = getBenefitItems();
        // Clearing first means calling this again rebuilds the table instead of appending
        // duplicate rows.
        layoutBenefitRows.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            BenefitItem item = items.get(i);
            // Inflating with attachToRoot false keeps the parent's layout params, and addView at
            // the end attaches the row once.
            View row = LayoutInflater.from(this).inflate(R.layout.item_benefit_row, layoutBenefitRows, false);

            row.findViewById(R.id.row_divider)
                .setVisibility(i == 0 ? View.GONE : View.VISIBLE);

            TextView tvLabel = row.findViewById(R.id.tv_benefit_label);
            tvLabel.setText(buildHighlightedLabel(item.title, item.category, COLOR_ORANGE));

            TextView tvSvipValue = row.findViewById(R.id.tv_svip_value);
            styleValueText(tvSvipValue, item.svipValue);

            TextView tvNormalValue = row.findViewById(R.id.tv_normal_value);
            styleValueText(tvNormalValue, item.normalValue);

            layoutBenefitRows.addView(row);
        }
    }

    /**
     * Highlights only the first occurrence of category. For example, "AI口语评分" with "口语" gives
     * indexOf 2 and a span over characters 2 to 4. A null, empty or absent category returns the
     * label unstyled.
     */
    public final SpannableString buildHighlightedLabel(String label, String category, int highlightColor) {
        SpannableString ss = new SpannableString(label);
        if (category != null && !category.isEmpty()) {
            int start = label.indexOf(category);
            if (start >= 0) {
                ss.setSpan(new ForegroundColorSpan(highlightColor),
                    start, start + category.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    public final void styleValueText(TextView textView, String value) {
        textView.setText(value);
        // A switch on a String throws NullPointerException for null, so value must be non-null.
        switch (value) {
            case CHECK_MARK:
                textView.setTextColor(COLOR_GREEN);
                // setTextSize(float) is in scaled pixels, so these sizes follow the user's font
                // scale.
                textView.setTextSize(15);
                break;
            case UNLIMITED_LABEL:
                textView.setTextColor(COLOR_ORANGE);
                textView.setTextSize(12);
                break;
            case CROSS_MARK:
                textView.setTextColor(COLOR_GRAY);
                textView.setTextSize(14);
                break;
            default:
                textView.setTextColor(COLOR_TEXT_DARK);
                textView.setTextSize(13);
                break;
        }
    }

    /**
     * Builds a new list on every call. The third argument fills the member column and the fourth
     * fills the regular-user column.
     */
    public final List<BenefitItem> getBenefitItems() {
        List<BenefitItem> items = new ArrayList<>();
        items.add(new BenefitItem("精品视频免费观看", "视频", CHECK_MARK, CROSS_MARK));
        items.add(new BenefitItem("经典名著免费观看", "名著", CHECK_MARK, CROSS_MARK));
        items.add(new BenefitItem("英语实时跟读", "跟读", UNLIMITED_LABEL, CROSS_MARK));
        items.add(new BenefitItem("AI口语评分", "口语", UNLIMITED_LABEL, CROSS_MARK));
        items.add(new BenefitItem("每集课后习题", "习题", UNLIMITED_LABEL, CROSS_MARK));
        items.add(new BenefitItem("经典词典查询", "词典", CHECK_MARK, CHECK_MARK));
        items.add(new BenefitItem("AI解析长难句", "长难句", CHECK_MARK, CROSS_MARK));
        items.add(new BenefitItem("智能英语单词本", "单词本", CHECK_MARK, CHECK_MARK));
        items.add(new BenefitItem("AI学习报告", "报告", CHECK_MARK, CROSS_MARK));
        return items;
    }

    /**
     * 根据时间戳格式化为日期字符串
     * @param timestamp 时间戳（毫秒）
     * @return 日期字符串，格式：yyyy-MM-dd
     */
    public final String formatTimestamp(long timestamp) {
        try {
            // Uses the device's default time zone, so the same millisecond timestamp can show
            // different dates in different zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date(timestamp);
            return sdf.format(date);
        } catch (Exception e) {
            Log.e("MemberActivity", "Failed to format timestamp: " + timestamp, e);
            // Same fallback text as the unknown branch in updateMembership, so a failure looks
            // like missing data.
            return "未知";
        }
    }

    /**
     * 根据剩余天数计算未来到期日期
     * @param remainingDays 剩余天数（从今天开始）
     * @return 日期字符串，格式：yyyy-MM-dd
     */
    public final String formatExpireDateFromDays(int remainingDays) {
        try {
            Calendar calendar = Calendar.getInstance();
            // add carries into the month and year, so for example December 30 plus 5 days gives
            // January 4 of the next year.
            calendar.add(Calendar.DAY_OF_YEAR, remainingDays);
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("MemberActivity", "Failed to calculate expire date from days: " + remainingDays, e);
            return "未知";
        }
    }
}
