/*
 * Hosts a horizontal swipe-to-reveal row: a front content view slides left through translationX to
 * expose a back view, and the back view's width sets how far it slides. Touch events enter through
 * onInterceptTouchEvent and onTouchEvent, which share handleDown, detectDirection and beginDrag to
 * track one gesture in the public fields. When the gesture ends, settle or settleOnRelease chooses
 * open() or close(), and both animate through animateContentTo. setOpenState notifies the listener
 * only when the state really changes. Until bindViews supplies both views, touch handling falls
 * back to FrameLayout and open/close do nothing.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 轻量级水平滑出面板容器。
 *
 * <p>使用方式：将面板内容放在 contentView（默认可见层），
 * 将删除按钮等放在 backView（滑动后露出层），
 * Java 侧通过 {@link #bindViews} 传入引用。
 */
public class WordSpeedSwipeLayout extends FrameLayout {

    public interface OnSwipeStateChangeListener {
        void onSwipeOpened(@NonNull WordSpeedSwipeLayout layout);

        void onSwipeClosed(@NonNull WordSpeedSwipeLayout layout);
    }

    public static final long ANIMATION_DURATION = 200L;
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_HORIZONTAL = 1;
    public static final int DIRECTION_VERTICAL = 2;

    /**
     * Distance in pixels, scaled for the display, that the finger must move on one axis before the
     * gesture's direction is decided.
     */
    public final int touchSlop;

    public View contentView;
    public View backView;

    public OnSwipeStateChangeListener stateListener;

    public float downX;
    public float downY;
    public float startTranslationX;
    /**
     * Set at most once per gesture by detectDirection, and cleared by handleDown and resetGesture.
     */
    public int gestureDirection = DIRECTION_NONE;
    public boolean isSwiping;
    public boolean isOpen;
    /**
     * Records isOpen at ACTION_DOWN, so a cancelled or intercepted gesture can return to the state
     * it started in.
     */
    public boolean wasOpenOnDown;

    public WordSpeedSwipeLayout(@NonNull Context context) {
        this(context, null);
    }

    public WordSpeedSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordSpeedSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 传入需要操作的两个子 View，并将面板重置为收起状态。
     */
    public void bindViews(@NonNull View content, @NonNull View back) {
        contentView = content;
        backView = back;
        // Cancelling first stops a running animation from overwriting the reset translation below.
        content.animate().cancel();
        content.setTranslationX(0f);
        back.setVisibility(View.INVISIBLE);
        // Assigned directly rather than through setOpenState, so rebinding never notifies the
        // listener.
        isOpen = false;
        resetGesture();
    }

    public void setOnSwipeStateChangeListener(@Nullable OnSwipeStateChangeListener listener) {
        stateListener = listener;
    }

    public boolean isSwipeOpen() {
        return isOpen;
    }

    /**
     * 程序化展开面板，等同于用户完整滑动。
     * 面板宽度尚未布局时（getRevealWidth() == 0）会在下一帧重试。
     */
    public void open() {
        if (contentView == null || backView == null) {
            return;
        }
        backView.setVisibility(View.VISIBLE);
        // The state and listener update happen before the width check, so a retry posted for an
        // unmeasured back view still finds isOpen true.
        setOpenState(true);
        int width = getRevealWidth();
        if (width <= 0) {
            backView.post(new WordSpeedSwipeRefreshRunnable(this));
            return;
        }
        // A negative target slides the content left by exactly the back view's width; for example,
        // a 180 px back view gives -180.
        animateContentTo(-width, false);
    }

    public void close() {
        if (contentView == null || backView == null) {
            return;
        }
        setOpenState(false);
        animateContentTo(0, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (contentView == null || backView == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                // Returning false on DOWN leaves children free to handle taps until a horizontal
                // move is seen.
                return false;
            case MotionEvent.ACTION_MOVE:
                detectDirection(event);
                if (gestureDirection == DIRECTION_HORIZONTAL) {
                    beginDrag();
                    // Once the gesture is horizontal, intercepting takes the rest of it, so later
                    // moves arrive in onTouchEvent.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This path runs when a child kept the gesture; any leftover offset is returned to
                // the state held at DOWN.
                settle();
                resetGesture();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null || backView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                // Returning true claims the gesture, so MOVE and UP come here when no child
                // consumed DOWN.
                return true;
            case MotionEvent.ACTION_MOVE:
                detectDirection(event);
                if (gestureDirection == DIRECTION_HORIZONTAL) {
                    beginDrag();
                    // The offset is measured from the DOWN point and applied to startTranslationX,
                    // not accumulated per event.
                    dragBy(event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isSwiping) {
                    settleOnRelease();
                } else {
                    // A touch that never became a horizontal drag counts as a click.
                    performClick();
                }
                resetGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping) {
                    if (wasOpenOnDown) open();
                    else close();
                }
                resetGesture();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public final void handleDown(MotionEvent event) {
        // 未展开却残留偏移时直接归位并隐藏背面，否则只停止正在播放的动画，
        // 这样 ACTION_MOVE 到达时 contentView 已在正确起始位置，不会产生跳变。
        if (!isOpen && contentView.getTranslationX() != 0f) {
            contentView.animate().cancel();
            contentView.setTranslationX(0f);
            backView.setVisibility(View.INVISIBLE);
        } else {
            contentView.animate().cancel();
        }
        downX = event.getX();
        downY = event.getY();
        // This is read after the snap above, so a drag starts from 0 when closed or from the open
        // offset when open.
        startTranslationX = contentView.getTranslationX();
        gestureDirection = DIRECTION_NONE;
        isSwiping = false;
        wasOpenOnDown = isOpen;
    }

    public final void detectDirection(MotionEvent event) {
        if (gestureDirection != DIRECTION_NONE) return;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        // With touchSlop 8, a move of dx 6, dy 5 decides nothing; dx 12, dy 5 locks horizontal. A
        // tie locks vertical.
        if (absDx <= touchSlop && absDy <= touchSlop) {
            return; // 尚未超过触发阈值，继续等待
        }
        gestureDirection = absDx > absDy ? DIRECTION_HORIZONTAL : DIRECTION_VERTICAL;
    }

    public final void beginDrag() {
        if (isSwiping) return;
        isSwiping = true;
        backView.setVisibility(View.VISIBLE);
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps ancestors such as a scrolling list from taking the gesture once the swipe has
            // begun.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public final void dragBy(float delta) {
        int reveal = getRevealWidth();
        if (reveal <= 0) return;
        // The position is clamped to [-reveal, 0]. With reveal 180 and start -180, a delta of -40
        // gives -220, clamped to -180. A delta of 300 gives 120, clamped to 0.
        float newX = Math.max(-reveal, Math.min(0f, startTranslationX + delta));
        contentView.setTranslationX(newX); // 不叠加任何额外偏移
    }

    public final void settle() {
        if (wasOpenOnDown) {
            // 按下时已展开：若未停在完全展开的位置，则重新展开
            int reveal = getRevealWidth();
            // The 0.5 px tolerance keeps float rounding near -reveal from restarting the
            // animation.
            if (reveal > 0 && Math.abs(contentView.getTranslationX() + reveal) > 0.5f) {
                open();
            }
        } else {
            if (Math.abs(contentView.getTranslationX()) > 0.5f) {
                close();
            }
        }
    }

    public final void settleOnRelease() {
        int reveal = getRevealWidth();
        // The panel opens when dragged at least halfway: with reveal 180, -90 or further opens and
        // -89 closes. A back view with zero width always closes.
        if (reveal > 0 && contentView.getTranslationX() <= -reveal / 2f) {
            open();
        } else {
            close();
        }
    }

    public final void animateContentTo(float translationX, boolean afterMove) {
        // Cancelling first makes a new target replace any animation already running instead of
        // following it.
        contentView.animate().cancel();
        contentView.animate()
                .translationX(translationX)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(new WordSpeedSwipeEnabledRunnable(this, afterMove))
                .start();
    }

    static void onSettled(WordSpeedSwipeLayout layout, boolean afterMove) {
        if (afterMove) {
            // The back view is hidden only if the panel is still closed and exactly at rest, so an
            // open() started mid-close leaves it visible.
            if (!layout.isOpen && layout.contentView.getTranslationX() == 0f) {
                layout.backView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void resetGesture() {
        gestureDirection = DIRECTION_NONE;
        isSwiping = false;
        ViewParent parent = getParent();
        if (parent != null) {
            // Releases the hold taken in beginDrag so ancestors can intercept the next gesture.
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    private int getRevealWidth() {
        // Returns 0 both before binding and before layout; callers treat 0 as no reveal distance.
        return backView == null ? 0 : backView.getWidth();
    }

    private void setOpenState(boolean open) {
        // A repeated value is ignored, so the listener hears each open or close once.
        if (isOpen == open) return;
        isOpen = open;
        if (stateListener != null) {
            if (open) stateListener.onSwipeOpened(this);
            else stateListener.onSwipeClosed(this);
        }
    }

    static void restoreOpenPosition(WordSpeedSwipeLayout l) {
        int w = l.getRevealWidth();
        // Replays the open animation only when the panel is still open and the back view now has a
        // width; otherwise it does nothing.
        if (l.isOpen && w > 0) {
            l.animateContentTo(-w, false);
        }
    }

}
