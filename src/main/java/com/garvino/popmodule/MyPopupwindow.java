/*
 * Wraps PopupWindow to show an inflated layout against an anchor view, with an arrow-style
 * background drawable and an optional dimmed backdrop. Construction sets the content view, adopts
 * or creates an ArrowDrawable, calls the onViewAttached hook, restores defaults through
 * resetDefaults and then calls onInit, so subclasses configure after the defaults are in place.
 * The chainable setters only store values or forward them to the arrow drawable. show() refreshes
 * the arrow, measures the content and runs showAtAnchor either at once or posted, depending on the
 * gravity bits. showAtAnchor derives the vertical drop-down offset from anchorY, the arrow height,
 * the content height and position, then posts applyDim when dimming is on.
 */
package com.garvino.popmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.RequiresApi;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * PopupWindow wrapper. Arrow can be added into the
 * popup styling.
 *
 */

public abstract class MyPopupwindow extends PopupWindow {

    public View anchorView;
    public int xOffset;
    public int yOffset;
    public int gravity;
    /**
     * Either the content root's own ArrowDrawable background or a new one built from the root;
     * every arrow setter writes to it.
     */
    public ArrowDrawable arrowDrawable;
    /**
     * 弹窗显示在anchorY的上方（"top"）或下方
     */
    public String position = "top";

    public boolean dimBackground = false;

    public boolean dismissible = true;

    /**
     * anchorY is the vertical coordinate, taken from the cy argument, that showAtAnchor measures
     * the popup's position from.
     */
    public int anchorY, arrowWidth, arrowHeight;

    public int offset;

    /**
     * When false, offset is ignored and showAtAnchor uses 0 in its place.
     */
    public boolean offsetEnabled = false;

    public FragmentActivity activity;

    public MyPopupwindow(FragmentActivity activity, View anchor, @LayoutRes int rootViewId, int cy, int arrowWidth, int arrowHeight, boolean offsetEnabled, int offset) {
        this(anchor, LayoutInflater.from(anchor.getContext())
                .inflate(rootViewId, null), cy, arrowWidth, arrowHeight, offsetEnabled, offset);
        // activity is assigned only after the delegated constructor returns, so onViewAttached and
        // onInit run while it is still null.
        this.activity = activity;
    }

    public MyPopupwindow(FragmentActivity activity, View anchor, @LayoutRes int rootViewId, int cy, int arrowWidth, int arrowHeight) {
        this(anchor, LayoutInflater.from(anchor.getContext())
                .inflate(rootViewId, null), cy, arrowWidth, arrowHeight);
        this.activity = activity;
    }

    public MyPopupwindow(View anchor, View root, int cy, int arrowWidth, int arrowHeight, boolean offsetEnabled, int offset) {
        super(anchor.getContext());
        // The content view must be set before the background is read and before the hooks run,
        // since both go through root and getContentView().
        setContentView(root);
        this.anchorView = anchor;
        this.anchorY = cy;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.offsetEnabled = offsetEnabled;
        this.offset = offset;
        Drawable background = root.getBackground();
        if (background instanceof ArrowDrawable) {
            arrowDrawable = (ArrowDrawable) background;
        } else {
            arrowDrawable = new ArrowDrawable(root);
        }
        // The root is switched to a software layer before the hooks run, so the arrow background
        // is drawn with software rendering.
        root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        onViewAttached(root);
        // resetDefaults runs after onViewAttached, so any gravity, offsets or dismissible value
        // set in that hook are overwritten; onInit runs last and can change them safely.
        resetDefaults();
        onInit();
    }

    public MyPopupwindow(View anchor, View root, int cy, int arrowWidth, int arrowHeight) {
        super(anchor.getContext());
        setContentView(root);
        this.anchorView = anchor;
        this.anchorY = cy;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.offsetEnabled = false;
        this.offset = 0;
        Drawable background = root.getBackground();
        if (background instanceof ArrowDrawable) {
            arrowDrawable = (ArrowDrawable) background;
        } else {
            arrowDrawable = new ArrowDrawable(root);
        }
        root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        onViewAttached(root);
        resetDefaults();
        onInit();
    }

    public void onInit() {

    }

    public MyPopupwindow setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /**
     * Must run after the popup is showing, because the content's parents and the window layout
     * params exist only then; showAtAnchor posts it for that reason. With a background drawable
     * set, which resetDefaults always does, the window root is the content's grandparent,
     * otherwise its parent.
     */
    public final void applyDim() {
        if (getContentView() != null) {
            View dimView = getBackground() == null ? ((View) getContentView().getParent()) : ((View) getContentView().getParent().getParent());
            WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) dimView.getLayoutParams();
            // FLAG_DIM_BEHIND is added to the flags the window already has.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.3f;
            if (wm != null) {
                wm.updateViewLayout(dimView, params);
            }
        }
    }

    /**
     * @deprecated use {@link #forceDismiss()} instead.
     */
    @Override
    @Deprecated
    public void dismiss() {
        // While dismissible is false every dismiss() call is ignored; forceDismiss goes to the
        // superclass directly and bypasses the check.
        if (dismissible) {
            super.dismiss();
        }
    }

    public void forceDismiss() {
        super.dismiss();
    }

    public MyPopupwindow setArrowColorRes(@ColorRes int resourceId) {
        arrowDrawable.setArrowColor(getContentView().getResources().getColor(resourceId));
        return this;
    }

    public MyPopupwindow setArrowColor(int color) {
        arrowDrawable.setArrowColor(color);
        return this;
    }

    public MyPopupwindow setArrowCornerRes(@ColorRes int resourceIdOfCornerColor) {
        arrowDrawable.setCornerColor(getContentView().getResources().getColor(resourceIdOfCornerColor));
        return this;
    }

    public MyPopupwindow setArrowCorner(int color) {
        arrowDrawable.setCornerColor(color);
        return this;
    }

    public MyPopupwindow setArrowHeight(int px) {
        // Unlike the Res variants, which already get pixels from getDimensionPixelOffset, the
        // plain setters pass their value through ArrowDrawable.dp2px with the content's context.
        arrowDrawable.setArrowHeight(ArrowDrawable.dp2px(getContentView().getContext(), px));
        return this;
    }

    public MyPopupwindow setArrowHeightRes(@DimenRes int resourceId) {
        arrowDrawable.setArrowHeight(getContentView().getResources().getDimensionPixelOffset(resourceId));
        return this;
    }

    public MyPopupwindow setArrowWidth(int px) {
        arrowDrawable.setArrowWidth(ArrowDrawable.dp2px(getContentView().getContext(), px));
        return this;
    }

    public MyPopupwindow setArrowWidthRes(@DimenRes int resourceId) {
        arrowDrawable.setArrowWidth(getContentView().getResources().getDimensionPixelOffset(resourceId));
        return this;
    }

    public MyPopupwindow setArrowSize(int size) {
        arrowDrawable.setArrowSize(size);
        return this;
    }

    public MyPopupwindow setArrowBorderRes(@DimenRes int resourceId) {
        arrowDrawable.setArrowBorder(getContentView().getResources().getDimensionPixelOffset(resourceId));
        return this;
    }

    public MyPopupwindow setArrowBorder(int px) {
        arrowDrawable.setArrowBorder(ArrowDrawable.dp2px(getContentView().getContext(), px));
        return this;
    }

    public MyPopupwindow setArrowMarginRes(@DimenRes int resourceId) {
        arrowDrawable.setArrowMargin(getContentView().getResources().getDimensionPixelOffset(resourceId));
        return this;
    }

    public MyPopupwindow setArrowMargin(int px) {
        arrowDrawable.setArrowMargin(ArrowDrawable.dp2px(getContentView().getContext(), px));
        return this;
    }

    public MyPopupwindow setArrowStrokeWidthRes(@DimenRes int resourceId) {
        arrowDrawable.setStrokeWidth(getContentView().getResources().getDimensionPixelOffset(resourceId));
        return this;
    }

    public MyPopupwindow setArrowStrokeWidth(int px) {
        arrowDrawable.setStrokeWidth(ArrowDrawable.dp2px(getContentView().getContext(), px));
        return this;
    }

    public MyPopupwindow setPosition(String position) {
        this.position = position;
        return this;
    }

    /**
     * @param gravity - Flag about position and gravity for arrow and window.
     * @return current instance
     */
    public MyPopupwindow setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MyPopupwindow setXOffset(int dp) {
        this.xOffset = ArrowDrawable.dp2px(getContentView().getContext(), dp);
        return this;
    }

    public MyPopupwindow setXOffsetRes(@DimenRes int resourceId) {
        this.xOffset = anchorView.getResources().getDimensionPixelOffset(resourceId);
        return this;
    }

    public MyPopupwindow setYOffset(int dp) {
        this.yOffset = ArrowDrawable.dp2px(getContentView().getContext(), dp);
        return this;
    }

    public MyPopupwindow setYOffsetRes(@DimenRes int resourceId) {
        this.yOffset = anchorView.getResources().getDimensionPixelOffset(resourceId);
        return this;
    }

    /**
     * 是否允许点击外部消失
     */
    public MyPopupwindow setDismissible(boolean enable) {
        this.dismissible = enable;
        return this;
    }

    public void onViewAttached(View root) {
    }

    public final boolean hasFlag(int flags, int flag) {
        // All bits of flag must be set in flags: with the default gravity 129, hasFlag(129, 128)
        // and hasFlag(129, 1) are true while hasFlag(129, 2) is false.
        return (flags & flag) == flag;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public MyPopupwindow show() {
        // The arrow is updated and the content measured before placement, since the offset helpers
        // read the measured width and height.
        updateArrow();
        getContentView().measure(toMeasureSpec(WindowManager.LayoutParams.WRAP_CONTENT)
                , toMeasureSpec(WindowManager.LayoutParams.WRAP_CONTENT));
        // If gravity carries any of bits 4, 2, 1, 128 or 256, placement is posted to the anchor's
        // message queue; the default 129 has bits 1 and 128, so it is posted. show() returns this
        // either way, so the popup may not be visible yet when it returns.
        if (!hasFlag(gravity, 4)
                && !hasFlag(gravity, 2)
                && !hasFlag(gravity, 1)
                && !hasFlag(gravity, 128)
                && !hasFlag(gravity, 256)) {
            showAtAnchor();
            return this;
        } else {
            anchorView.post(new Runnable() {

                @Override
                public void run() {
                    showAtAnchor();
                }
            });
            return this;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showAtAnchor() {
        // Each axis checks its bits in fixed order and the first match wins, so with gravity 129
        // the vertical branch takes bit 1 and the horizontal branch takes bit 128.
        int yOff = getDefaultOffset();
        // y方向位置计算
        if(hasFlag(gravity, 1)) {
            yOff = getAboveAnchorOffset(anchorView);
        }
        else if(hasFlag(gravity, 2)) {
            yOff = getAnchorHeightOffset(anchorView);
        }
        else if(hasFlag(gravity, 4)) {
            yOff = getCenterYOffset(anchorView);
        }
        else if (hasFlag(gravity, 8)) {
            yOff = getOffsetAbove();
        }
        else if (hasFlag(gravity, 16)) {
            yOff = getDefaultOffset();
        }

        // x方向位置计算
        int xOff = getCenterXOffset(anchorView);
        int mAnchorGravity = Gravity.START;
        if(hasFlag(gravity, 32)) {
            xOff = getLeftOffset();
        }
        else if(hasFlag(gravity, 64)) {
            xOff =  getStartOffset();
        }
        else if(hasFlag(gravity, 128)) {
            xOff =  getCenterXOffset(anchorView);
        }
        else if(hasFlag(gravity, 256)) {
            xOff =  getRightAlignOffset(anchorView);
        }
        else if(hasFlag(gravity, 512)) {
            xOff =  getEndOffset();
            // Bit 512 is the only branch that switches to END gravity, which also makes xPos start
            // at the anchor's right edge.
            mAnchorGravity = Gravity.END;
        }


        Point  outSize = new Point();
        // getDisplay() is read from the anchor, so the anchor has to be attached to a window when
        // this runs.
        anchorView.getDisplay().getSize(outSize);

        int widthNow = outSize.x;
        int heightNow = outSize.y;
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int xPos = location[0];
        if(mAnchorGravity == Gravity.END) {
            xPos = xPos + anchorView.getWidth();
        }
        boolean notFit = xPos + xOff + xOffset + getContentView().getMeasuredWidth() > widthNow;
        if(notFit) {
            getContentView().getMeasuredWidth();
        }
        boolean notFitY = location[1] + anchorView.getHeight() + (yOff + yOffset) + getContentView().getMeasuredHeight() > heightNow;
        if(notFitY) {
            getContentView().getMeasuredHeight();
        }

        int offseth = offsetEnabled?offset:0;

        // Worked example for "top" with anchorY 500, arrowHeight 20, content height 200 and offset
        // disabled: 500 - 20 - 200 - 0 = 280; below instead gives 500 + 20 - 0 + 20 = 540.
        int yPos = "top".equals(position)?anchorY-(arrowHeight)-(getContentView().getMeasuredHeight())-offseth:anchorY+arrowHeight-offseth+20;
        // showAsDropDown measures its y offset from the anchor's bottom edge, so subtracting the
        // anchor height makes yPos relative to the anchor's top; with a 100 px anchor, 280 becomes
        // 180.
        yPos -= anchorView.getHeight();
        PopupWindowCompat.showAsDropDown(this, anchorView, 0, yPos, mAnchorGravity);

        Log.e("===pop", "x="+0+",y="+yPos+",cy="+anchorY);

        Log.e("===pop2", "width="+anchorView.getWidth()+",height="+anchorView.getHeight());

        if(dimBackground) {
            // Dimming is posted so it runs after the window created by showAsDropDown exists.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    applyDim();
                }
            });
        }

    }


    /**
     * @return a offset which y axis set to the anchor view's top
     */
    public final int getOffsetAbove() {
        return -getContentView().getMeasuredHeight();
    }

    public final int getEndOffset() {
        return 0;
    }

    public final int getStartOffset() {
        return 0;
    }

    public final int getLeftOffset() {
        return -getContentView().getMeasuredWidth();
    }

    /**
     * @param view anchor view
     * @return A offset which y axis set to the top of the anchor view;
     */
    public final int getAnchorHeightOffset(View view) {
        return -view.getHeight();
    }

    /**
     * @param view anchor view
     * @return a offset which y axis set to the anchor view's top
     */
    public final int getAboveAnchorOffset(View view) {
        return -(view.getHeight() + getContentView().getMeasuredHeight());
    }

    public final int getDefaultOffset() {
        return 0;
    }

    /**
     * @param view anchor view
     * @return A offset which x axis alignment with the anchor view's right.
     */
    public final int getRightAlignOffset(View view) {
        return view.getWidth() - getContentView().getMeasuredWidth();
    }

    public final int getCenterXOffset(View view) {
        // Integer division truncates: an anchor 100 wide and content 61 wide give (100 - 61) / 2 =
        // 19.
        int x = (view.getWidth() - getContentView().getMeasuredWidth()) / 2;
        if(x < 0) {
            // When the content is wider than the anchor, the negative centre offset is replaced by
            // half the display width, read through the anchor view's window manager.
            return ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
        }
        return x;
    }

    /**
     * @param view anchor view
     * @return A offset which y axis alignment with the anchor view's center
     */
    public final int getCenterYOffset(View view) {
        // The negation applies before the division, so an anchor height of 40 and a content height
        // of 101 give -141 / 2 = -70, truncated toward zero.
        return -(view.getHeight()+getContentView().getMeasuredHeight()) / 2;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void updateArrow() {
        View root = getContentView();
        Drawable background = root.getBackground();
        // Only an ArrowDrawable set as the root's own background is refreshed; a drawable created
        // separately in the constructor is not updated here.
        if (!(background instanceof ArrowDrawable)) {
            return;
        }
        ((ArrowDrawable) background).update(root);
    }

    public final void resetDefaults() {
        // 129 sets bits 128 and 1, selecting the centred horizontal offset and the above-anchor
        // vertical offset, and makes show() post its placement.
        gravity = 129;
        xOffset = 0;
        yOffset = 0;
        this.dismissible = true;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping disabled the window may extend past the screen edges, and MATCH_PARENT
        // width lets the content span the full window width.
        setClippingEnabled(false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static int toMeasureSpec(int size) {
        // Only WRAP_CONTENT becomes AT_MOST; getSize(-2) keeps the low 30 bits, 0x3FFFFFFE, so the
        // content is measured almost without bound. Any other value becomes EXACTLY with its own
        // low 30 bits.
        int mode = (size == WindowManager.LayoutParams.WRAP_CONTENT)
                ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;

        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

}
