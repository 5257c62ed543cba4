/*
 * Wraps an Android Dialog around the dialog_app_common layout and exposes its title, message,
 * button row and content container as public views, set up through chainable setters. The
 * constructor inflates the layout, finds each view, removes the window title and background, and
 * sizes the window to 82% of the screen width, centred. Button listeners run the caller's callback
 * first and then dismiss unless autoDismiss is false at click time. createListDialog builds a
 * scrolling single-choice list inside the same shell. The nested Progress class builds a separate
 * wait dialog from its own layout that cannot be cancelled.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 作用：统一的 App 风格弹窗封装类，提供统一顶部标题、主消息、底部取消与确定按钮（可仅显示一个确定按钮）。
 * 说明：基于 dialog_app_common 布局对 Dialog 进行二次封装，提供简洁的链式调用 API。
 */
public class AppDialog {
    
    // 通用交互监听
    public interface OnClick { void onClick(AppDialog dialog); }

    public final Context context;
    public final Dialog dialog;
    public final View contentView;

    /** 标题、主消息、按钮容器与两个操作按钮视图。 */
    public final TextView titleView;
    public final TextView messageView;
    public final LinearLayout buttonLayout;
    public final TextView negativeButton;
    public final TextView positiveButton;
    public final android.widget.FrameLayout contentContainer;

    /**
     * The button listeners read this when the button is clicked, not when they are attached, so
     * clearing it after setPositiveButton still keeps the dialog open.
     */
    public boolean autoDismiss = true; // 点击按钮后默认自动关闭

    /** 构建对话框并填充布局，计算宽度为屏幕82%、居中显示。 */
    public AppDialog(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(R.layout.dialog_app_common, null);
        this.titleView = contentView.findViewById(R.id.ad_title);
        this.messageView = contentView.findViewById(R.id.ad_message);
        this.negativeButton = contentView.findViewById(R.id.ad_negative);
        this.positiveButton = contentView.findViewById(R.id.ad_positive);
        this.contentContainer = contentView.findViewById(R.id.ad_content);
        this.buttonLayout = contentView.findViewById(R.id.ad_buttons);

        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(contentView);
        Window window = this.dialog.getWindow();
        if (window != null) {
            // A fully transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is truncated to an int, for example a 1080 px wide screen gives 1080 ×
            // 0.82 = 885.6, so 885 px.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.82f);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    /** 创建弹窗构建器实例。 */
    public static AppDialog create(Context context) {
        return new AppDialog(context);
    }

    /** 设置标题文本，空则隐藏标题。 */
    public AppDialog setTitle(String title) {
        // Null is shown as empty text, and both null and "" hide the title entirely.
        titleView.setText(title == null ? "" : title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** 设置主消息文本。 */
    public AppDialog setMessage(String message) {
        messageView.setText(message == null ? "" : message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** 设置取消按钮（左侧）点击回调；点击后依据 autoDismiss 决定是否自动关闭。 */
    public AppDialog setNegativeButton(String text, OnClick listener) {
        // Null text falls back to the default cancel label. A null listener still shows the
        // button, which then only dismisses.
        negativeButton.setText(text == null ? "取消" : text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(v -> {
            // The callback runs before the dismiss check, so a listener can call
            // disableAutoDismiss to keep this click from closing the dialog.
            if (listener != null) listener.onClick(AppDialog.this);
            if (isAutoDismiss(AppDialog.this)) dismiss();
        });
        return this;
    }

    /** 设置确认按钮（右侧）点击回调；点击后依据 autoDismiss 决定是否自动关闭。 */
    public AppDialog setPositiveButton(String text, OnClick listener) {
        positiveButton.setText(text == null ? "确定" : text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(v -> {
            if (listener != null) listener.onClick(AppDialog.this);
            if (isAutoDismiss(AppDialog.this)) dismiss();
        });
        return this;
    }

    /** 关闭弹窗。 */
    public void dismiss() {
        // Any exception from dismissing is swallowed, so calling this on a dialog that cannot be
        // dismissed has no effect.
        try {
            dialog.dismiss();
        } catch (Throwable ignore) {}
    }

    /** 弹窗是否正在展示。 */
    public boolean isShowing() {
        // Reports false instead of throwing if the dialog state cannot be read.
        try { return dialog.isShowing(); } catch (Throwable ignore) { return false; }
    }

    /** 显示弹窗。 */
    public AppDialog show() {
        // A failed show is swallowed, and the same instance is still returned for chaining.
        try { dialog.show(); } catch (Throwable ignore) {}
        return this;
    }

    /**
     * dp 单位转换为像素单位
     * @param context 获取屏幕密度所需的 context 对象
     * @param dpValue 需要转换的 dp 值
     * @return 返回 int 类型表示的像素值
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, so 26 px.
        return (int) (dpValue * scale + 0.5f);
    }

    // ====== 样式配置能力 ======
    public AppDialog setCancelable(boolean cancelable) {
        // One flag controls both back-key cancellation and cancellation by touching outside the
        // dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** 设置取消监听（例如返回键、点击外部）。 */
    public AppDialog setOnCancelListener(OnClick listener) {
        // Fires only when the dialog is cancelled, not when dismiss() is called, and replaces any
        // earlier cancel listener.
        dialog.setOnCancelListener(d -> { if (listener != null) listener.onClick(this); });
        return this;
    }

    public interface OnItem { void onItemClick(int index, String value); }

    // 判断是否自动关闭（用于按钮回调后的默认行为）
    public static boolean isAutoDismiss(AppDialog dialog) { return dialog.autoDismiss; }
    // 暴露像素转换，供内部 lambda 或布局调用
    public static int dpToPixels(Context ctx, int dp) { return dpToPx(ctx, dp); }

    /**
     * 创建列表型对话框：隐藏底部按钮，仅展示标题 + 可点击的列表。
     * - 点击后通过 OnItem 回调返回索引与文本，并自动关闭弹窗。
     * - 列表区域高度为屏幕高度的一半，选中项会被滚动到可见位置。
     */
    public static AppDialog createListDialog(Context context, String title, List<String> items, int selectedIndex, OnItem listener) {
        final AppDialog dialog = new AppDialog(context);
        dialog.setTitle(title);
        // With the buttons hidden, the dialog closes only through an item tap or cancellation.
        dialog.buttonLayout.setVisibility(View.GONE);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final String text = items.get(i);
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextSize(15f);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            // Only the row at selectedIndex gets the accent colour, and an out-of-range index
            // leaves every row in the normal colour.
            item.setTextColor(i == selectedIndex ? 0xFF1D9E75 : 0xFF1B2621);
            item.setPadding(dpToPx(context, 24), dpToPx(context, 14), dpToPx(context, 24), dpToPx(context, 14));
            // If the theme lookup fails this receives 0, which leaves the row without a
            // background.
            item.setBackgroundResource(getSelectableItemBackground(context));
            item.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(index, text);
                // List rows always dismiss after the callback and ignore autoDismiss.
                dialog.dismiss();
            });
            list.addView(item);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.addView(list);

        // 高度：屏幕高度的一半（长列表可滚动）
        final int maxH = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        // The height is fixed at half the screen even for short lists, for example 2000 px tall
        // gives a 1000 px list area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxH);
        scrollView.setLayoutParams(lp);

        // Clears whatever the layout's content container held before inserting the list.
        dialog.contentContainer.removeAllViews();
        dialog.contentContainer.addView(scrollView);

        // 让当前选中项进入视口
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            // Posting waits until the view is laid out, so the scroll applies to measured content.
            scrollView.post(() -> {
                // 估算每行高度，定位到选中项附近
                int approxItem = dpToPixels(context, 47);
                // This subtracts 120 dp so the selected row sits below the top edge. At density 3
                // and index 10 it gives 141 × 10 − 360 = 1050 px, and small indices clamp to 0.
                int y = Math.max(0, selectedIndex * approxItem - dpToPixels(context, 120));
                scrollView.scrollTo(0, y);
            });
        }

        return dialog;
    }

    /**
     * Resolves the theme's selectable-item background resource ID, returning 0 when it is not
     * found or lookup throws.
     */
    public static int getSelectableItemBackground(Context context) {
        try {
            final TypedValue out = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, out, true);
            return out.resourceId;
        } catch (Throwable ignore) { return 0; }
    }

    /** 设置自定义内容视图：替换默认消息区域，内容将位于标题与操作区之间。 */
    public AppDialog setContentView(View view) {
        // Only the container changes and messageView keeps its current visibility. Null leaves the
        // container empty.
        contentContainer.removeAllViews();
        if (view != null) {
            contentContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /** 禁用点击按钮后的自动关闭行为（需要手动 dismiss）。 */
    public AppDialog disableAutoDismiss() { this.autoDismiss = false; return this; }

    /** 隐藏取消按钮（仅保留确定按钮）。 */
    public AppDialog hideNegativeButton() {
        // A later setNegativeButton call makes the button visible again.
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * 简化构建的进度弹窗，
     * 可自定义消息文本。
     */
    public static class Progress {
        public final Dialog dialog;
        public final TextView messageView;

        /** 创建进度弹窗；message 为空时显示“请稍候…”。 */
        public Progress(Context context, String message) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_app_progress, null);
            messageView = view.findViewById(R.id.ap_message);
            // Only null gets the default waiting text, and an empty string is shown as it is.
            messageView.setText(message == null ? "请稍候…" : message);

            this.dialog = new Dialog(context);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(view);
            // With cancellation off, the back key does nothing and only dismiss() closes it.
            this.dialog.setCancelable(false);
            Window window = this.dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                WindowManager.LayoutParams lp = window.getAttributes();
                // The window wraps its content instead of stretching to the screen width.
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        /** 设置进度消息文本。 */
        public void setMessage(String message) {
            // Null is ignored and keeps the previous text.
            if (this.messageView != null && message != null) this.messageView.setText(message);
        }
        /** 显示进度弹窗。 */
        public void show() { try { this.dialog.show(); } catch (Throwable ignore) {} }
        /** 关闭进度弹窗。 */
        public void dismiss() { try { if (this.dialog.isShowing()) this.dialog.dismiss(); } catch (Throwable ignore) {} }
        /** 是否正在展示。 */
        public boolean isShowing() { try { return dialog.isShowing(); } catch (Throwable ignore) { return false; } }
    }
}
