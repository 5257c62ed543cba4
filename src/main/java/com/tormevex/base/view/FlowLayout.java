/*
 * Arranges children left to right and wraps them onto new lines, with lineSpacing pixels between
 * lines taken from the FlowLayout styleable. onMeasure and onLayout apply the same wrap rule, so
 * the measured height covers the lines that layout produces. onLayout also stores the usable line
 * width and the child count of each line. justifyLines, relayoutBestFit and keepFirstLines rebuild
 * the child list from those stored values and the children's measured widths, so they need a prior
 * layout pass; the request methods post them to the view's queue. justifyLines pads lines with
 * BlankView spacers, and both rearrangers drop those spacers before regrouping.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowLayout is a ViewGroup which layout the child with left to right,
 * just like the words. It also supports the linespacing property.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Vertical gap added between lines in both onMeasure and onLayout; 0 when the attribute is
     * absent.
     */
    public int lineSpacing = 0;
    public Context context;

    /**
     * Count of non-GONE children on each line from the latest onLayout, in order. After any layout
     * it holds at least one entry, because the final line is always appended. keepFirstLines reads
     * it.
     */
    public List<Integer> lineCounts = new ArrayList<Integer>();
    /**
     * Output buffer of selectBestFit, filled line by line across its recursive calls and emptied
     * by relayoutBestFit after re-adding.
     */
    public List<View> leftoverViews = new ArrayList<View>();
    /**
     * Set only in onLayout and read by justifyLines and selectBestFit; it is 0 before the first
     * layout.
     */
    public int lineWidth; // width available for children = right - left -
    // paddingLeft - paddingRight


    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);
        lineSpacing = a.getDimensionPixelSize(
                R.styleable.FlowLayout_lineSpacing, 0);

        a.recycle();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int leftStart = paddingLeft;
        int x = leftStart;

        int paddingTop = getPaddingTop();
        int y = paddingTop;

        lineWidth = r - l - paddingLeft - paddingRight;
        // This is a right edge in local coordinates, and x starts at paddingLeft, so comparing x
        // plus width against it is the same as fitting within lineWidth.
        int width = r - l - paddingRight;
        int lineHeight = 0;

        lineCounts.clear();
        int maxX = width;
        int currentLineCount = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            LayoutParams childLayoutParams = child.getLayoutParams();

            int childLeftMargin = 0;
            int childTopMargin = 0;
            int childRightMargin = 0;
            int childBottomMargin = 0;


            int childLeft = 0;
            int childTop = 0;
            int childRight = 0;
            int childBottom = 0;

            if (childLayoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams childMargin = (MarginLayoutParams) child.getLayoutParams();

                childLeft = x + childMargin.leftMargin;
                childLeftMargin = childMargin.leftMargin;
                childTop = y + childMargin.topMargin;
                childTopMargin = childMargin.topMargin;
                childRight = x + childMargin.leftMargin + childWidth;
                childBottom = y + childMargin.topMargin + childHeight;

                childBottomMargin = childMargin.bottomMargin;
                childRightMargin = childMargin.rightMargin;
            } else {
                childLeft = x;
                childTop = y;
                childRight = x + childWidth;
                childBottom = y + childHeight;
            }

            int childWidthWithMargins = childWidth + childLeftMargin + childRightMargin;
            int childHeightWithMargins = childHeight + childTopMargin + childBottomMargin;

            // Wraps when the child's margin box would cross the right padding edge. For example,
            // with width 200, padding 10, x at 150 and a 50 px child with 4 px of margins: 150 +
            // 54 = 204 > 190. The child moves to x = 10, and y drops by the previous line's
            // tallest box plus lineSpacing.
            if (x + childWidthWithMargins > maxX) {
                lineCounts.add(currentLineCount);
                currentLineCount = 0;
                y += lineSpacing + lineHeight;
                lineHeight = 0;
                x = leftStart;
                // Positions must be recomputed because the values above used the old line's x and
                // y.
                if (childLayoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams childMargin = (MarginLayoutParams) child.getLayoutParams();

                    childLeft = x + childMargin.leftMargin;
                    childLeftMargin = childMargin.leftMargin;

                    childTop = y + childMargin.topMargin;
                    childTopMargin = childMargin.topMargin;

                    childRight = x + childMargin.leftMargin + childWidth;
                    childBottom = y + childMargin.topMargin + childHeight;

                    childBottomMargin = childMargin.bottomMargin;
                    childRightMargin = childMargin.rightMargin;
                } else {
                    childLeft = x;
                    childTop = y;
                    childRight = x + childWidth;
                    childBottom = y + childHeight;
                }
                childWidthWithMargins = childWidth + childLeftMargin + childRightMargin;
                childHeightWithMargins = childHeight + childTopMargin + childBottomMargin;
            }
            // layout gets the bounds without margins; margins only offset the position and advance
            // x.
            child.layout(childLeft, childTop, childRight, childBottom);
            currentLineCount++;
            // The tallest margin box on this line sets how far the next wrap moves y.
            if (childHeightWithMargins > lineHeight) {
                lineHeight = childHeightWithMargins;
            }
            x += childWidthWithMargins;
        }
        // The loop records a line's count only when it wraps, so the last line is added here.
        lineCounts.add(currentLineCount);
    }


    public static void justifyOnUi(FlowLayout layout) {
        layout.justifyLines();
    }

    public static void bestFitOnUi(FlowLayout layout) {
        layout.relayoutBestFit();
    }

    /**
     * Spacer inserted by justifyLines; its width is set through MarginLayoutParams and its height
     * is 0.
     */
    public class BlankView extends View {
        public BlankView(Context context) {
            super(context);
        }
    }

    /**
     * Greedily packs views into lines of lineWidth using the widths from the last measure. Each
     * full line's spare pixels are split evenly across its gaps as BlankViews, and all children
     * are then re-added in their original order.
     */
    public final void justifyLines() {


        View[] allChildren = null;
        int[] allChildrenFixedSizeWithMargins = null;

        int numberOfViews = 0;
        int childCount = this.getChildCount();
        if (childCount == 0) return;

        // Spacers from an earlier justify are not collected, so removeAllViews discards them and
        // repeated calls do not pile up gaps.
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            if (view instanceof BlankView) continue;
            numberOfViews++;
        }
        allChildren = new View[numberOfViews];
        allChildrenFixedSizeWithMargins = new int[numberOfViews];
        int allChildIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            if (view instanceof BlankView) continue;
            allChildren[allChildIndex] = view;
            LayoutParams layoutParams = view.getLayoutParams();
            int viewWidth = view.getMeasuredWidth();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) layoutParams;
                allChildrenFixedSizeWithMargins[allChildIndex] = viewWidth + margins.leftMargin + margins.rightMargin;
            } else {
                allChildrenFixedSizeWithMargins[allChildIndex] = viewWidth;
            }
            allChildIndex++;
        }

        // Removed views are re-added with the layout params they already carry.
        this.removeAllViews();
        int proposedLineWidth = 0;
        int lineStartIndex = 0;
        for (int i = 0; i < numberOfViews; i++) {
            int nextWidth = allChildrenFixedSizeWithMargins[i] + proposedLineWidth;
            // Example: lineWidth 100 and widths 30, 30, 50. At i = 2 the total would be 110, so
            // the spare 40 goes to the single gap. The line becomes v0, a 40 px blank, v1, and v2
            // starts the next line.
            if (nextWidth > lineWidth) {
                //end of line

                //how much is left over -> how much needs to be added
                int leftOverSpace = lineWidth - proposedLineWidth;

                int lastIndex = i - 1;

                //how many gaps are there between the views of the line?
                int many = lastIndex - lineStartIndex;
                if (many >=0) {
                    //spread the left over space over the gaps
                    if (many > 0) {
                        // Integer division leaves the remainder unused at the line's end: 40 over
                        // 3 gaps gives 13 each, with 1 px left over.
                        int blank = leftOverSpace / many;
                        // One params object is shared by all the spacers of this line.
                        MarginLayoutParams params = new MarginLayoutParams(blank, 0);

                        for (int j = lineStartIndex; j < lastIndex; j++) {
                            this.addView(allChildren[j]);
                            BlankView blankView = new BlankView(context);
                            this.addView(blankView, params);
                        }
                    }

                    this.addView(allChildren[lastIndex]);

                    //start over, and this next index gets added
                    proposedLineWidth = 0;
                    lineStartIndex = i;
                    // Stepping back lets the loop's i++ revisit the overflowing view as the first
                    // one of the next line.
                    i = i-1;
                } else {
                    // many below zero means the view at lineStartIndex exceeds lineWidth on its
                    // own. It gets a line to itself without spacers, and the next line starts
                    // after it.
                    this.addView(allChildren[i]);
                    //i+1 is next
                    //swallow this view up
                    proposedLineWidth = 0;
                    lineStartIndex = i+1;
                }


            } else {
                proposedLineWidth = nextWidth;
            }

        }

        //any leftovers
        for (int i = lineStartIndex; i < numberOfViews; i++) {
            this.addView(allChildren[i]);
        }

    }

    /**
     * Reorders the children so each line is packed by selectBestFit. Spacers are ignored when the
     * views are collected and are lost when the children are removed.
     */
    public final void relayoutBestFit() {
        View[] allChildren = null;
        int[] allChildrenFixedSizeWithMargins = null;
        int[] allChildrenSizeLimit = null;

        final int childCount = this.getChildCount();
        if (childCount == 0) return;

        int numberOfViews = 0;
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            if (view instanceof BlankView) continue;
            numberOfViews++;
        }

        allChildren = new View[numberOfViews];
        allChildrenFixedSizeWithMargins = new int[numberOfViews];
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);

            if (view instanceof BlankView) continue;
            allChildren[index] = view;
            LayoutParams layoutParams = view.getLayoutParams();
            int viewWidth = view.getMeasuredWidth();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) layoutParams;
                allChildrenFixedSizeWithMargins[index] = viewWidth + margins.leftMargin + margins.rightMargin;
            } else {
                allChildrenFixedSizeWithMargins[index] = viewWidth;
            }
            index++;
        }

        // Limits are capped at lineWidth so that every view can be placed. selectBestFit's inner
        // loop starts at j = limit, which must not exceed the table's last column.
        allChildrenSizeLimit = new int[allChildrenFixedSizeWithMargins.length];
        for (int i = 0; i < allChildrenFixedSizeWithMargins.length; i++) {
            int oneAllowedSize = allChildrenFixedSizeWithMargins[i];

            if (oneAllowedSize > lineWidth) {
                oneAllowedSize = lineWidth;
            }
            allChildrenSizeLimit[i] = oneAllowedSize;
        }

        // The views to keep are collected in leftoverViews before the children are removed, then
        // re-added in that order.
        selectBestFit(allChildren, allChildrenSizeLimit);
        this.removeAllViews();
        //re-add the children in best-fit order
        for (View view : leftoverViews) {
            this.addView(view);
        }
        leftoverViews.clear();
    }


    /**
     * Each call fills a table sum[i][j] over the first i views and j pixels. It backtracks from
     * the full width to choose one line's views, appends them to leftoverViews in their original
     * order, and recurses on the rest. Backtracking at full width picks at least one view per
     * call, so the depth is at most the number of views. Memory per call is (views + 1) ×
     * (lineWidth + 1) ints.
     */
    public final void selectBestFit(View[] children, int[] childrenSizeLimit) {
        final int numberOfChildren = children.length;
        final int availablePixels = lineWidth;
        int[][] sum = new int[numberOfChildren+1][availablePixels + 1];
        int i;
        int j;
        int k;
        // initialize sum array to zero

        for (i = 0; i <= numberOfChildren; i++) {
            for (j = 0; j < availablePixels; j++) {
                sum[i][j] = 0;
            }
        }

        boolean[] ischild = new boolean[numberOfChildren];

        for (i = 0; i < numberOfChildren; i++) {
            ischild[i] = false;
        }

        // calculate sum[i][j]: best total width of the first i children within j pixels
        for (i = 1; i <= numberOfChildren; i++) {
            for (j = childrenSizeLimit[i-1]; j <= availablePixels;
                 j++) {
                // Each entry is the larger of skipping view i-1 or taking it on top of the best
                // result for j minus its limit.
                sum[i][j] = (sum[i - 1][j] > sum[i - 1][j - childrenSizeLimit[i-1]] + childrenSizeLimit[i-1]) ? sum[i - 1][j]: sum[i - 1][j - childrenSizeLimit[i-1]] + childrenSizeLimit[i-1];
            }
        }
        // Example: lineWidth 10 with limits 6, 5, 4 gives sum[3][10] = 10. Backtracking takes 4 (j
        // becomes 6), rejects 5 because sum[1][1] + 5 = 5 ≠ 6, and takes 6. The line is 6 and 4,
        // and the recursion then places 5 on its own.
        j = availablePixels;
        for (i = numberOfChildren; i > 0; i--) {
            if (j < childrenSizeLimit[i-1]) {
                continue;
            }

            // On a tie, taking the view wins.
            if (sum[i][j] == sum[i - 1][j - childrenSizeLimit[i - 1]] + childrenSizeLimit[i - 1]) {
                ischild[i-1] = true;
                j -= childrenSizeLimit[i-1];
            }
        }


        int childrenCount = numberOfChildren;

        for (i = 0; i < numberOfChildren; i++) {
            if (ischild[i]) {
                leftoverViews.add(children[i]);
                childrenCount--;
            }
        }

        // Recursion stops once every view has been placed.
        if (childrenCount == 0) {
            return;
        }

        View[] nextChildren = new View[childrenCount];
        int[] childrenSizeLimits = new int[childrenCount];
        for (i = 0, k=0; i < numberOfChildren; ++i) {
            if (ischild[i]) {
                continue;
            }
            nextChildren[k] = children[i];
            childrenSizeLimits[k] = childrenSizeLimit[i];
            ++k;
        }

        selectBestFit(nextChildren, childrenSizeLimits);
    }



    /**
     * These three overrides give children MarginLayoutParams, so the margin branches in measuring,
     * layout and width collection apply to views from XML and to views added without params.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int mWidth = 0;
        int mHeight = 0;
        // This local shadows the lineWidth field, so measuring never updates the stored width.
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams childLayoutParams = child.getLayoutParams();

            int childWidthSpace = 0;
            int childHeightSpace = 0;
            if (childLayoutParams instanceof MarginLayoutParams) {
                // heightUsed grows with each wrapped line because paddingTop doubles as the
                // running line top.
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        heightMeasureSpec, paddingTop);
                MarginLayoutParams childMargin = (MarginLayoutParams) childLayoutParams;
                childWidthSpace = childMargin.leftMargin + childMargin.rightMargin;
                childHeightSpace = childMargin.topMargin + childMargin.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            childWidth = childWidth + childWidthSpace;
            childHeight = childHeight + childHeightSpace;

            // Same wrap rule as onLayout: the counter starts at both paddings, so the lines break
            // at the same children.
            if (lineWidth + childWidth > sizeWidth) {
                paddingTop += lineHeight + lineSpacing;
                lineWidth = paddingLeft + paddingRight;
                lineHeight = 0;
            }

            if (childHeight > lineHeight) {
                lineHeight = childHeight;
            }

            lineWidth += childWidth;
        }

        // Width is the spec size whatever its mode.
        mWidth = sizeWidth;

        if (modeHeight == MeasureSpec.EXACTLY) {
            mHeight = sizeHeight;
        } else {
            // Example: padding 8 top and bottom, with two 40 px lines and spacing 10: 8 + 40 + 10
            // reaches the second line, then + 40 + 8 gives 106.
            mHeight = paddingTop + lineHeight + paddingBottom;
        }

        this.setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Posting defers the work to the UI thread after the current message. The static helpers just
     * call the instance methods.
     */
    public void requestJustify() {
        post(new Runnable() {
            @Override
            public void run() {
                FlowLayout.justifyOnUi(FlowLayout.this);
            }
        });
    }

    public void requestBestFit() {
        post(new Runnable() {
            @Override
            public void run() {

                FlowLayout.bestFitOnUi(FlowLayout.this);
            }
        });
    }

    /**
     * Best fit reorders the children first, then justify adds spacers to that order. Both run in
     * one runnable with no layout in between, so they share the same lineWidth and measured
     * widths.
     */
    public void requestRelayout() {
        post(new Runnable() {
            @Override
            public void run() {
                FlowLayout.bestFitOnUi(FlowLayout.this);
                FlowLayout.justifyOnUi(FlowLayout.this);
            }
        });
    }

    /**
     * Example: lineCounts [3, 2, 4] and layoutCount 2 give 5 visible children to keep. GONE
     * children met before the fifth visible one are kept too, and everything after it is removed.
     * The count is clamped to the number of recorded lines.
     */
    public void keepFirstLines(final int layoutCount) {
        post(new Runnable() {
            @Override
            public void run() {
                int validLines;
                if (layoutCount > lineCounts.size()) {
                    validLines = lineCounts.size();
                } else {
                    validLines = layoutCount;
                }

                int viewSize = 0;
                for (int i = 0; i < validLines; i++) {
                    viewSize += lineCounts.get(i);
                }
                List<View> keepViews = new ArrayList<>();
                // Keeps children in order until as many visible ones as the per-line totals from
                // the last onLayout add up to have been taken.
                for (int i = 0, kept = 0; i < getChildCount() && kept < viewSize; i++) {
                    View child = getChildAt(i);
                    keepViews.add(child);
                    if (child.getVisibility() != View.GONE) {
                        kept++;
                    }
                }
                removeAllViews();
                for (View view : keepViews) {
                    addView(view);
                }
            }
        });
    }
}
