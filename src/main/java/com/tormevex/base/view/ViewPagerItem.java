/*
 * A centred horizontal row of dot indicators, one ImageView per page, with the dot at index drawn
 * using the selected bitmap. Callers load both bitmaps, set count, then call selectItem, which
 * stores the index and rebuilds every dot. Setters only store values, so nothing changes on screen
 * until refreshItems runs.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewPagerItem  extends LinearLayout {
    public Context context;
    public Bitmap selectedBitmap;
    public Bitmap normalBitmap;
    public int count = 0;
    public int index = 0;
    public LinearLayout.LayoutParams layoutParams = null;
    public int margin = 5;

    public ViewPagerItem(Context context) {
        this(context, null);
    }

    public ViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * Final because the constructor calls it. Matching the parent's width lets the centre gravity
     * centre the dots.
     */
    public final void initLayout() {
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /*
     * func:选择一项
     */
    public void selectItem(int pos) {
        // Negative positions clamp to 0. There is no upper bound, so an index at or above count
        // leaves every dot normal.
        if (pos < 0) {
            pos = 0;
        }

        setIndex(pos);
        refreshItems();
    }

    /**
     * If a resource cannot be decoded, a bitmap stays null, and refreshItems then draws no dots.
     */
    public void loadBitmaps(int normalBitmapId, int selectedBitmapId) {
        try {
            normalBitmap = BitmapFactory.decodeResource(getResources(), normalBitmapId);
            selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedBitmapId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
     * 根据个数生成小点和选中
     * */
    public final void refreshItems() {
        // Each call discards the old dots and rebuilds them, so the row is left empty when either
        // bitmap is missing.
        this.removeAllViews();
        if (selectedBitmap == null || normalBitmap == null) {
            return;
        }

        for (int i = 0; i < count; i++) {
            ImageView v = new ImageView(context);
            LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin is in pixels on both sides, so neighbouring dots sit 2 * margin apart,
            // which is 10 px by default.
            pa.leftMargin = pa.rightMargin = margin;
            v.setLayoutParams(pa);
            this.addView(v, i);

            if (index == i) {
                v.setImageBitmap(selectedBitmap);
            } else {
                v.setImageBitmap(normalBitmap);
            }
        }
    }

    public void setCount(int count) {
        if (count < 0) {
            count = 0;
        }
        this.count = count;
    }

    public void setIndex(int index) {
        if (index < 0) {
            index = 0;
        }
        this.index = index;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
