/*
 * A tab title for a MagicIndicator CommonNavigator, showing text with an optional VIP icon.
 * Styling is driven by swipe progress through onEnter and onLeave, switching between the selected
 * and normal colour and size at changePercent, while onSelected and onDeselected do nothing. Most
 * setters only store values that take effect on the next enter or leave call, but setText,
 * setShowVip and setNormalColor act at once.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class VipPagerTitleView extends FrameLayout implements IPagerTitleView {
    public TextView titleText;
    public ImageView vipIcon;
    public int selectedColor;
    public int normalColor;
    /**
     * With 0.5, an entering title turns selected once the swipe is at least halfway, and a leaving
     * one turns normal at the same point.
     */
    public float changePercent = 0.5f;/*标题字体大小变化的百分比位置*/
    /**
     * TextView.setTextSize(float) treats these values as scaled pixels.
     */
    public float selectedTextSize = 16;
    public float normalTextSize = 14;

    public VipPagerTitleView(Context context) {
        this(context, null);
    }

    public VipPagerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must provide title_text and vip_icon, because every setter
        // dereferences these fields without a null check.
        LayoutInflater.from(context).inflate(R.layout.base_custom_pager_title_layout, this);
        titleText = (TextView) findViewById(R.id.title_text);
        vipIcon = (ImageView) findViewById(R.id.vip_icon);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // For example, an enterPercent of 0.6 is at least 0.5 and applies the selected style,
        // while 0.4 applies the normal style. Both branches set bold, so only colour and size ever
        // change.
        if (enterPercent >= changePercent) {
            titleText.setTextColor(selectedColor);
            titleText.setTextSize(selectedTextSize);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleText.setTextSize(normalTextSize);
            titleText.setTextColor(normalColor);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // This mirrors onEnter: at or above changePercent the title goes back to the normal style.
        if (leavePercent >= changePercent) {
            titleText.setTextColor(normalColor);
            titleText.setTextSize(normalTextSize);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleText.setTextColor(selectedColor);
            titleText.setTextSize(selectedTextSize);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * The value is read on every onEnter and onLeave call, so a change applies to the next swipe
     * step.
     */
    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    /**
     * The normal colour is applied at once. The selected colour shows only on the next onEnter or
     * onLeave call.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        titleText.setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setShowVip(boolean isVip) {
        // GONE removes the icon from layout, so the frame no longer reserves space for it.
        vipIcon.setVisibility(isVip ? VISIBLE : GONE);
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    public void setTextSizeOnNormal(float size) {
        // invalidate does not resize the text. The new size appears on the next onEnter or onLeave call.
        this.normalTextSize = size;
        invalidate();
    }

    public void setTextSizeOnSelected(float size) {
        this.selectedTextSize = size;
        // As with the normal size, the new value shows only on the next onEnter or onLeave call.
        invalidate();
    }
}
