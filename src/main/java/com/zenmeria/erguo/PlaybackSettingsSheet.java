/*
 * A bottom-sheet dialog fragment lets the user pick playback speed, loop mode, auto-play, the
 * network type auto-play may use, and a highlight switch, and it keeps each choice in one private
 * SharedPreferences file. When its view is created it reads the stored values into public fields,
 * finds the chip and switch views, paints them from the fields and then attaches listeners. The
 * public static handlers take the sheet explicitly, and each one updates a field, repaints the
 * chips, saves the value and tells the optional listener. Other static helpers read the same file
 * without any sheet: they store a resume position for each URL and check the active network
 * against the saved network mode.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹出式播放设置面板
 * 包含：倍速调节、循环模式、自动播放、网络类型、高亮开关
 */
public class PlaybackSettingsSheet extends BottomSheetDialogFragment {

    /**
     * These keys are shared by the sheet and the static helpers, and the same file also holds
     * resume positions under keys that start with "memory_".
     */
    public static final String PREFS_NAME = "playback_settings";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_LOOP = "loop";
    public static final String KEY_AUTO_PLAY = "auto_play";
    public static final String KEY_NET_MODE = "net_mode";
    public static final String KEY_HIGHLIGHT = "highlight";

    // 循环模式
    public static final int LOOP_NONE = 0;
    /**
     * Loop values double as indices into loopChips, because setLoopMode saves the clicked chip's
     * index and refreshUi highlights loopChips at loopMode.
     */
    public static final int LOOP_SINGLE = 1;
    public static final int LOOP_LIST = 2;

    // 网络类型
    public static final int NET_WIFI = 0;
    /**
     * Network values are also chip indices, in the order wifi, mobile, all, matching netChips.
     */
    public static final int NET_MOBILE = 1;
    public static final int NET_ALL = 2;

    // 倍速选项
    public static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    /**
     * These fields mirror the stored preferences, and loadSettings overwrites them in
     * onViewCreated, so these initial values only matter before that.
     */
    public float speed = 1.0f;
    public int loopMode = LOOP_NONE;
    public boolean autoPlay = true;
    public int netMode = NET_WIFI;
    public boolean highlight = true;

    /**
     * These view references are null until bindViews runs, so refreshUi and the handlers must not
     * be called before onViewCreated.
     */
    public TextView[] speedChips;
    public TextView[] loopChips;
    public TextView[] netChips;
    public SwitchCompat autoPlaySwitch;
    public LinearLayout networkLayout;
    public SwitchCompat highlightSwitch;

    /**
     * Each callback fires after the new value has been saved, and onAutoPlayChanged carries both
     * the auto-play flag and the network mode, so it fires for the auto-play switch and for the
     * network chips.
     */
    public interface OnSettingsChangedListener {
        void onSpeedChanged(float speed);
        void onLoopModeChanged(int loopMode);
        void onAutoPlayChanged(boolean autoPlay, int netMode);
        void onHighlightChanged(boolean highlight);
    }

    /**
     * This may be null, and then changes are only saved.
     */
    public OnSettingsChangedListener listener;

    public PlaybackSettingsSheet() {
    }

    public static PlaybackSettingsSheet newInstance() {
        return new PlaybackSettingsSheet();
    }

    public void setListener(OnSettingsChangedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_playback_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            View bottomSheet = getDialog().findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                // The peek height is 85% of the screen height, so a 2400 px screen gives 2040 px;
                // the state is then forced to expanded so the sheet opens fully.
                behavior.setPeekHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.85f));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: settings load before the refresh so the chips show stored values, and
        // views are bound before the refresh and the listeners, which both use the arrays.
        // Listeners come last so that setChecked in refreshUi does not fire the toggle handlers
        // and save the values again.
        loadSettings();
        bindViews(view);
        refreshUi();
        bindListeners();
    }

    public final void loadSettings() {
        SharedPreferences prefs = prefs();
        // These defaults match the field initializers and the defaults used by the static helpers.
        speed = prefs.getFloat(KEY_SPEED, 1.0f);
        loopMode = prefs.getInt(KEY_LOOP, LOOP_NONE);
        autoPlay = prefs.getBoolean(KEY_AUTO_PLAY, true);
        netMode = prefs.getInt(KEY_NET_MODE, NET_WIFI);
        highlight = prefs.getBoolean(KEY_HIGHLIGHT, true);
    }

    private void bindViews(View view) {
        // The chip order must match SPEEDS, because a clicked chip's index is used directly as a
        // SPEEDS index.
        speedChips = new TextView[]{
                view.findViewById(R.id.chip075),
                view.findViewById(R.id.chip100),
                view.findViewById(R.id.chip125),
                view.findViewById(R.id.chip150),
                view.findViewById(R.id.chip200)
        };
        loopChips = new TextView[]{
                view.findViewById(R.id.chipLoopNone),
                view.findViewById(R.id.chipLoopSingle),
                view.findViewById(R.id.chipLoopList)
        };
        netChips = new TextView[]{
                view.findViewById(R.id.chipNetWifi),
                view.findViewById(R.id.chipNetMobile),
                view.findViewById(R.id.chipNetAll)
        };
        autoPlaySwitch = view.findViewById(R.id.switchAutoPlay);
        highlightSwitch = view.findViewById(R.id.switchHighlight);
        networkLayout = view.findViewById(R.id.layoutAutoPlayNetwork);
    }

    public final void refreshUi() {
        // 倍速按钮高亮
        int speedIndex = 1; // default 1.0
        for (int i = 0; i < SPEEDS.length; i++) {
            // Floats are compared with a 0.01 tolerance. A stored speed that is not in SPEEDS,
            // such as 1.1, keeps index 1, so the 1.0x chip is highlighted while the speed field
            // stays 1.1.
            if (Math.abs(SPEEDS[i] - speed) < 0.01f) {
                speedIndex = i;
                break;
            }
        }
        highlightChip(speedChips, speedIndex);

        // 循环模式
        highlightChip(loopChips, loopMode);

        // 自动播放
        autoPlaySwitch.setChecked(autoPlay);
        // The network choices are visible only while auto-play is on, but the network chip is
        // still highlighted while the row is hidden.
        networkLayout.setVisibility(autoPlay ? View.VISIBLE : View.GONE);
        highlightChip(netChips, netMode);

        // 高亮开关
        highlightSwitch.setChecked(highlight);
    }

    private void bindListeners() {
        // 倍速
        for (int i = 0; i < speedChips.length; i++) {
            // Each chip's position is passed along with the sheet so that the click can be mapped
            // back to its option.
            speedChips[i].setOnClickListener(new PlaybackSettingsClickListener3(this, i));
        }

        // 循环模式
        for (int i = 0; i < loopChips.length; i++) {
            loopChips[i].setOnClickListener(new PlaybackSettingsClickListener(this, i));
        }

        // 自动播放
        autoPlaySwitch.setOnCheckedChangeListener(new PlaybackSettingsCheckedListener(this));

        // 网络类型
        for (int i = 0; i < netChips.length; i++) {
            netChips[i].setOnClickListener(new PlaybackSettingsClickListener2(this, i));
        }

        // 高亮开关
        highlightSwitch.setOnCheckedChangeListener(new HighlightToggleListener(this));
    }

    /**
     * Each handler follows the same steps: set the field, update the view, save with apply(), then
     * notify the listener.
     */
    public static void onHighlightToggled(PlaybackSettingsSheet sheet, CompoundButton btn, boolean checked) {
        sheet.highlight = checked;
        sheet.prefs().edit().putBoolean(KEY_HIGHLIGHT, sheet.highlight).apply();
        if (sheet.listener != null) sheet.listener.onHighlightChanged(sheet.highlight);
    }

    public static void onSpeedItemClick(PlaybackSettingsSheet sheet, int index, View v) {
        // The index must be between 0 and 4, since any other value throws when SPEEDS is read.
        sheet.speed = SPEEDS[index];
        sheet.highlightChip(sheet.speedChips, index);
        sheet.prefs().edit().putFloat(KEY_SPEED, sheet.speed).apply();
        if (sheet.listener != null) sheet.listener.onSpeedChanged(sheet.speed);
    }

    public static void setLoopMode(PlaybackSettingsSheet sheet, int index, View v) {
        // The chip index is saved as the loop mode unchanged, which relies on the LOOP_ values
        // matching the chip order.
        sheet.loopMode = index;
        sheet.highlightChip(sheet.loopChips, sheet.loopMode);
        sheet.prefs().edit().putInt(KEY_LOOP, sheet.loopMode).apply();
        if (sheet.listener != null) sheet.listener.onLoopModeChanged(sheet.loopMode);
    }

    public static void onAutoPlayToggled(PlaybackSettingsSheet sheet, CompoundButton btn, boolean checked) {
        sheet.autoPlay = checked;
        // The listener gets the current netMode unchanged together with the new flag.
        sheet.networkLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        sheet.prefs().edit().putBoolean(KEY_AUTO_PLAY, sheet.autoPlay).apply();
        if (sheet.listener != null) sheet.listener.onAutoPlayChanged(sheet.autoPlay, sheet.netMode);
    }

    public static void selectNetMode(PlaybackSettingsSheet sheet, int index, View v) {
        sheet.netMode = index;
        sheet.highlightChip(sheet.netChips, sheet.netMode);
        sheet.prefs().edit().putInt(KEY_NET_MODE, sheet.netMode).apply();
        // A network change is reported through onAutoPlayChanged even while auto-play is off.
        if (sheet.listener != null) sheet.listener.onAutoPlayChanged(sheet.autoPlay, sheet.netMode);
    }

    /**
     * An index outside the array, such as a stored loop value of 5, leaves every chip in the
     * normal style. Selected chips get opaque green text, and the others get white text at alpha
     * 0x99, which is about 60%.
     */
    public final void highlightChip(TextView[] chips, int selectedIndex) {
        for (int i = 0; i < chips.length; i++) {
            if (i == selectedIndex) {
                chips[i].setBackgroundResource(R.drawable.bg_speed_btn_selected);
                chips[i].setTextColor(0xFF4CBA7E);
            } else {
                chips[i].setBackgroundResource(R.drawable.bg_speed_btn_normal);
                chips[i].setTextColor(0x99FFFFFF);
            }
        }
    }

    /**
     * requireContext throws if the fragment is not attached, so the handlers only work while the
     * sheet is attached.
     */
    public final SharedPreferences prefs() {
        return requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ==================== 外部静态访问方法 ====================

    /** 获取保存的播放记忆位置，未保存时为 0 */
    public static long getMemoryPosition(Context context, String videoUrl) {
        // The key is "memory_" followed by the URL, so each URL keeps its own position, and 0 is
        // returned when nothing is saved.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong("memory_" + videoUrl, 0);
    }

    /** 保存播放记忆位置 */
    public static void saveMemoryPosition(Context context, String videoUrl, long positionMs) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong("memory_" + videoUrl, positionMs).apply();
    }

    /** 检查当前网络是否允许自动播放 */
    public static boolean shouldAutoPlay(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When auto-play is off this returns false whatever the network is.
        if (!prefs.getBoolean(KEY_AUTO_PLAY, true)) return false;
        int netMode = prefs.getInt(KEY_NET_MODE, NET_WIFI);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, playback is allowed.
        if (cm == null) return true;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active connection, or one that is not connected, auto-play is denied.
        if (activeNetwork == null || !activeNetwork.isConnected()) return false;
        if (netMode == NET_ALL) return true;
        // Only TYPE_WIFI counts as wifi here, so ethernet falls on the non-wifi side, while
        // isNetworkAllowed counts it as wifi.
        boolean isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        // For example, with NET_MOBILE saved and the device on wifi, the check below returns
        // false.
        if (netMode == NET_WIFI) return isWifi;
        // NET_MOBILE: allow mobile, deny wifi
        return !isWifi;
    }

    /** 检查当前网络是否允许播放视频 */
    public static boolean isNetworkAllowed(Context context) {
        // The auto-play flag is ignored here, and only the saved network mode is checked.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int netMode = prefs.getInt(KEY_NET_MODE, NET_WIFI);
        // NET_ALL returns before any network lookup, so it gives true even with no connection.
        if (netMode == NET_ALL) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return true;
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps == null) return false;
        // Ethernet is grouped with wifi, so NET_WIFI allows it and NET_MOBILE denies it.
        boolean isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        if (netMode == NET_WIFI) return isWifi;
        // NET_MOBILE: allow mobile, deny wifi
        return !isWifi;
    }
}
