/*
 * Wraps a MyPopupwindow: the constructors store the width in dp, the vertical anchor, the colour,
 * the offset and the screen height. show() then styles the popup and opens it with position
 * "bottom" or "top", depending on which half of the screen the anchor sits in. The object must be
 * constructed before show() or setOnDismissListener is called.
 */
package com.garvino.popmodule;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.PopupWindow;

public class ShowPopupwindow {
    public MyPopupwindow popupWindow;
    public int backgroundColor;
    public int offset;
    public int anchorY ;
    public int dpWidth;
    public int screenHeight;///屏幕的高

    /**
     * Delegates with default colour #2E2F33 and offset 10; the first argument fills the width slot
     * of the full constructor.
     */
    public ShowPopupwindow(int anchorX, int anchorY,Context context, MyPopupwindow popupWindow) {
        this(anchorX, anchorY, Color.parseColor("#2E2F33"), 10,context,popupWindow);
    }

    public void show() {
        showPopup();
    }

    public void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public ShowPopupwindow(int width, int anchorY, final int backgroundColor, int offset, Context context, MyPopupwindow popupWindow) {
        // Pixels to dp, rounded: width 300 at density 2.0 gives 150.5, truncated to 150.
        this.dpWidth = (int) (width / context.getResources().getDisplayMetrics().density + 0.5f);
        this.anchorY = anchorY;
        this.backgroundColor = backgroundColor;
        this.offset = offset;
        screenHeight=context.getResources().getDisplayMetrics().heightPixels;
        this.popupWindow = popupWindow;

    }

    public void showPopup() {
        // Arrow stroke width is dpWidth less 10 and the offset, e.g. 150 - 10 - 10 = 130.
        popupWindow
                .setArrowColor(backgroundColor)
                .setArrowCorner(Color.parseColor("#ffffffff"))
                .setArrowMargin(10)
                .setArrowHeight(4)////箭头的高度
                .setArrowStrokeWidth(dpWidth - 10-offset)
                .setArrowWidth(0)
                .setArrowBorder(offset)
                .setXOffset(0)
                .setDimBackground(true)///变暗
                .setDismissible(true);////外面点击消失
        // Mid-screen counts as the upper half (anchorY 960 of 1920 takes this branch), and the two
        // tests are complementary, so exactly one show() runs.
        if (anchorY <= screenHeight / 2) {////弹框下面
            popupWindow.setArrowSize(65)
                    .setGravity(Gravity.BOTTOM)
                    .setYOffset(-offset)
                    .setPosition("bottom").show();
        }
        if (anchorY > screenHeight / 2) {///弹框上面
            popupWindow.setArrowSize(80)
                    .setGravity(65)
                    .setYOffset(offset)
                    .setPosition("top").show();
        }
    }

}
