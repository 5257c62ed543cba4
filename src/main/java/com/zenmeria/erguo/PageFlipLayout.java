/*
 * Stacks two page views and swaps their roles on each turn. flip asks the Host for the target
 * index and renders into the hidden back view. It then swaps the two references, reports the new
 * index to the Host and animates. onInterceptTouchEvent takes drags away from the children, and
 * onTouchEvent turns a drag past the touch slop into a flip and a tap into onBlankTap.
 * showCurrentOnly restores the resting layout after every animation or cancel. Every path returns
 * early while host or the views are unset, so attach must come before any turn.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the reader's two page views and turns between them. Mode 0 scrolls one page view;
 * the paged modes show one page at a time and turn by tap or swipe, drawing the turn as
 * 1 none, 2 cover, 3 slide or 4 fade. The {@link Host} renders the pages and owns the page index.
 */
public class PageFlipLayout extends FrameLayout {

    /** The page model behind the layout (see ReaderPageController). */
    public interface Host {
        void renderPage(View page, int pageIndex);
        int getCurrentPage();
        void setCurrentPage(int page);
        int getPageCount();
        /** true when the shown page may scroll vertically itself. */
        boolean canScrollBack();
        void onBlankTap(float pageXpx);
        /** A turn past the first or last page; true when consumed. */
        boolean onEdgeFlip(boolean next);
    }

    public static final int MODE_SCROLL = 0;
    public static final int MODE_NONE = 1;
    public static final int MODE_COVER = 2;
    public static final int MODE_SLIDE = 3;
    public static final int MODE_FADE = 4;

    /**
     * Milliseconds, shared by the fade, slide and cover animations.
     */
    public static final long FLIP_DURATION = 260;

    /**
     * currentPage and backPage swap on every turn, so neither field stands for a fixed view. The
     * view passed to attach as primary is current only until the first turn.
     */
    public View currentPage;
    public View backPage;
    public Host host;
    public int mode = MODE_COVER;
    public int pageColor = 0xFFFFFDF8;

    /**
     * Minimum travel in pixels before a move counts as a drag. It is also the minimum release
     * distance that triggers a turn.
     */
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;
    /**
     * Picks the axis onTouchEvent reads at release: true compares Y, false compares X.
     */
    public boolean verticalFlip;

    public PageFlipLayout(Context context) {
        this(context, null);
    }

    public PageFlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static String getModeName(int mode) {
        switch (mode) {
            case MODE_SCROLL: return "上下滚动";
            case MODE_NONE: return "无动画";
            case MODE_COVER: return "覆盖";
            case MODE_SLIDE: return "平移";
            case MODE_FADE: return "淡入淡出";
            // Unknown modes still get a label: mode 7 gives the prefix followed by 7.
            default: return "翻页 " + mode;
        }
    }

    /**
     * Colours both views and resets them to the resting layout, so the secondary view starts
     * hidden.
     */
    public void attach(View primary, View secondary, Host host) {
        this.currentPage = primary;
        this.backPage = secondary;
        this.host = host;
        applyPageColor();
        showCurrentOnly();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Resets both views to the resting layout, so a change to or from scroll mode starts from the
     * current page in place.
     */
    public void setMode(int mode) {
        this.mode = mode;
        showCurrentOnly();
    }

    public View getCurrentPageView() {
        return currentPage;
    }

    public void setPageColor(int color) {
        pageColor = color;
        setBackgroundColor(color);
        applyPageColor();
    }

    public final void applyPageColor() {
        // Opaque pages, so a page sliding over another hides it.
        if (currentPage != null) currentPage.setBackgroundColor(pageColor);
        if (backPage != null) backPage.setBackgroundColor(pageColor);
    }

    public boolean flipNext() {
        return flip(true);
    }

    public boolean flipPrevious() {
        return flip(false);
    }

    public final boolean flip(boolean next) {
        // Scroll mode and an unattached layout never turn and report false.
        if (host == null || currentPage == null || backPage == null || mode == MODE_SCROLL) return false;
        int target = host.getCurrentPage() + (next ? 1 : -1);
        // Past either end the turn is handed to the Host. With 5 pages and current page 4, next
        // gives target 5, which is not below 5, so onEdgeFlip(true) decides the result and no view
        // changes.
        if (target < 0 || target >= host.getPageCount()) return host.onEdgeFlip(next);
        // A turn started during another one first snaps the old animation to rest, so the swap
        // below works on still views.
        finishAnimation();
        final View from = currentPage;
        final View to = backPage;
        // The back view gets its content before the references swap, so after the swap currentPage
        // always holds the target page.
        host.renderPage(to, target);
        currentPage = to;
        backPage = from;
        host.setCurrentPage(target);
        animateTurn(from, to, next);
        return true;
    }

    public final void animateTurn(final View from, final View to, boolean next) {
        // A width of 0, before layout, can't drive a translation, so the turn is shown at once as
        // in mode 1.
        int width = getWidth();
        to.setVisibility(View.VISIBLE);
        if (mode == MODE_NONE || width <= 0) {
            showCurrentOnly();
            return;
        }
        // Each animated turn ends in the resting layout, which also hides the view that moved off.
        Runnable end = new Runnable() {
            @Override public void run() {
                showCurrentOnly();
            }
        };
        if (mode == MODE_FADE) {
            to.bringToFront();
            to.setAlpha(0f);
            to.animate().alpha(1f).setDuration(FLIP_DURATION).withEndAction(end).start();
        } else if (mode == MODE_SLIDE) {
            // Both pages move by a full width in the same direction. On next, the new page comes
            // in from the right while the old one leaves to the left; on previous, the reverse.
            to.setTranslationX(next ? width : -width);
            to.animate().translationX(0f).setDuration(FLIP_DURATION).withEndAction(end).start();
            from.animate().translationX(next ? -width : width).setDuration(FLIP_DURATION).start();
        } else if (next) {
            // Cover: the next page slides in over the current one.
            to.bringToFront();
            to.setTranslationX(width);
            to.animate().translationX(0f).setDuration(FLIP_DURATION).withEndAction(end).start();
        } else {
            // Cover backwards: the current page slides off and uncovers the previous one.
            from.bringToFront();
            from.animate().translationX(width).setDuration(FLIP_DURATION).withEndAction(end).start();
        }
    }

    public final void finishAnimation() {
        // ViewPropertyAnimator.cancel does not run withEndAction, so the resting layout is set
        // directly below.
        if (currentPage != null) currentPage.animate().cancel();
        if (backPage != null) backPage.animate().cancel();
        showCurrentOnly();
    }

    /** Resting state: the current page shown in place, the back page hidden behind it. */
    public final void showCurrentOnly() {
        if (currentPage == null) return;
        currentPage.setTranslationX(0f);
        currentPage.setAlpha(1f);
        currentPage.setVisibility(View.VISIBLE);
        // Bringing the current page forward undoes the bringToFront of a fade or cover turn.
        currentPage.bringToFront();
        if (backPage != null) {
            backPage.setTranslationX(0f);
            backPage.setAlpha(1f);
            backPage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In scroll mode, and before attach, the children get every touch.
        if (mode == MODE_SCROLL || host == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // DOWN is never intercepted, so the children still receive taps. Interception
                // starts only once a MOVE qualifies.
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16: a move of dx 30, dy 10 is a horizontal drag. A move
                // of dx 10, dy 30 is vertical and is intercepted only when the page can't scroll
                // itself.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    verticalFlip = false;
                } else if (dy > touchSlop && dy > dx && !host.canScrollBack()) {
                    // A page that can't scroll itself turns on a vertical swipe too.
                    dragging = true;
                    verticalFlip = true;
                }
                // Returning true takes the rest of the gesture from the child, so onTouchEvent
                // receives the following moves and the release.
                return dragging;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (host == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Claiming DOWN keeps the later events of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop)) {
                    dragging = true;
                    // The axis is fixed by the first move past the slop on either axis and is not
                    // re-checked later in the gesture.
                    verticalFlip = Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP: {
                // A negative delta, meaning a move left or up, turns to the next page. For
                // example, down at x 300 and up at x 100 gives -200, so flip(true).
                float delta = verticalFlip ? ev.getY() - downY : ev.getX() - downX;
                if (!dragging) {
                    host.onBlankTap(ev.getX());
                } else if (mode != MODE_SCROLL && Math.abs(delta) > touchSlop) {
                    flip(delta < 0);
                }
                dragging = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
