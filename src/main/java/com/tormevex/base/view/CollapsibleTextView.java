/*
 * Shows a description in an inflated text view capped at three lines, with a second text view
 * acting as the toggle control. setContent resets to the collapsed state. A tap on the toggle
 * clears layoutPending and requests layout, and the next onLayout either hides the toggle when the
 * text fits in three lines or posts InnerRunnable. That runnable swaps the line cap and toggle
 * label between collapsed and expanded. The shared state field decides which way the runnable
 * switches.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.R;

/**
 * 可展开的文本显示View
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    // 收起的最大行数
    public static final int MAX_COLLAPSED_LINES = 3;
    /**
     * STATE_NONE marks text that fits without truncation, and InnerRunnable leaves it unchanged.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_EXPANDED = 2;
    public TextView descTv;
    public TextView descOpTv;
    public String shrinkUpText;
    public String spreadText;
    public int state;

    /**
     * True means onLayout skips the line check. Only a toggle tap clears it, and onLayout sets it
     * back at once, so each tap is handled by a single layout pass.
     */
    public boolean layoutPending = true;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shrinkUpText = context.getString(R.string.desc_shrinkup);
        spreadText = context.getString(R.string.desc_spread);

        View view = View.inflate(context, R.layout.base_collapsible_textview, this);
        // Inflating with this as root returns this layout, so the one-pixel negative top padding
        // shifts the whole content up.
        view.setPadding(0, -1, 0, 0);


        descTv = view.findViewById(R.id.desc_tv);
        descOpTv = view.findViewById(R.id.desc_op_tv);
        descOpTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        layoutPending = false;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutPending) {
            layoutPending = true;
            if (descTv.getLineCount() <= MAX_COLLAPSED_LINES) {
                state = STATE_NONE;
                descOpTv.setVisibility(View.GONE);
                // Lifts the cap one above the collapsed count so text that already fits is no
                // longer held at the collapsed limit.
                descTv.setMaxLines(MAX_COLLAPSED_LINES + 1);
                return;
            }
            // 使之在ui线程最后绘制
            post(new InnerRunnable());
        }
    }

    public final void setDescOpTextColor(String color) {
        descOpTv.setTextColor(Color.parseColor(color));
    }

    public final void setDescTextColor(String color) {
        descTv.setTextColor(Color.parseColor(color));
    }

    public final void setContent(CharSequence content, TextView.BufferType type) {
        descTv.setText(content, type);
        state = STATE_COLLAPSED;
        descTv.setMaxLines(MAX_COLLAPSED_LINES);
        // 暂无简介时，不显示操作按钮
        if (content.equals("暂无简介")) {
            descOpTv.setVisibility(View.GONE);
        } else {
            descOpTv.setVisibility(View.VISIBLE);
            descOpTv.setText(spreadText);
        }
        requestLayout();
    }

    public class InnerRunnable implements Runnable {
        @Override
        public void run() {
            // 当前已展开，则收缩文本
            if (state == STATE_EXPANDED) {
                descTv.setMaxLines(MAX_COLLAPSED_LINES);
                descOpTv.setVisibility(View.VISIBLE);
                descOpTv.setText(spreadText);
                state = STATE_COLLAPSED;
            } else if (state == STATE_COLLAPSED) {
                descTv.setMaxLines(Integer.MAX_VALUE);
                descOpTv.setVisibility(View.VISIBLE);
                descOpTv.setText(shrinkUpText);
                state = STATE_EXPANDED;
            }
        }
    }
}
