/*
 * Extends a text view so that long text is cut to collapsedLines and ends with a coloured,
 * clickable suffix that toggles between collapsed and expanded display, with an optional bold
 * prefix. onLayout calls updateText whenever the laid-out text exceeds collapsedLines. updateText
 * rebuilds a spannable from originalText, prefixText and the current suffix, then posts setText.
 * Tapping the suffix flips expanded, rebuilds at once and sets skipNextLayout so the following
 * layout does not rebuild again. A shared CustomLinkMovementMethod records whether a touch landed
 * on a span, and onTouchEvent reports that instead of the default result.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tormevex.base.R;

public class CollapsibleTextViewNew extends AppCompatTextView {
    public final int DEFAULT_COLLAPSED_LINES = 5;
    public final int DEFAULT_SUFFIX_COLOR = Color.parseColor("#EA8010");
    public final String DEFAULT_COLLAPSE_TEXT = "收起";
    public final String DEFAULT_EXPAND_TEXT = "展开";
    public final String ELLIPSIS = "...";
    /**
     * Full text without the prefix. updateText always slices from this rather than from the
     * displayed string, so switching back and forth keeps the whole text. Within this class only
     * setTextWithPrefix and initAttributes assign it.
     */
    public String originalText;
    /**
     * Suffix appended while collapsed (the expand label by default). expandedText is the one
     * appended while expanded.
     */
    public String collapsedText;
    public String expandedText;
    public int collapsedLines;
    public int suffixColor;
    public boolean expanded;
    public boolean showEllipsis;
    public String prefixText;
    /**
     * Set by the suffix click so the next onLayout returns without calling updateText.
     */
    public boolean skipNextLayout;
    public OnTextClickListener onTextClickListener;
    public CustomLinkMovementMethod linkMovementMethod;

    public Context context;

    public CollapsibleTextViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        showEllipsis=true;
        initAttributes(context, attrs);
    }

    public CollapsibleTextViewNew(Context context) {
        super(context);
        showEllipsis=true;
        initAttributes(context, null);
    }

    public CollapsibleTextViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showEllipsis=true;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        // With no attrs, the defaults below are used and setup stops here, so the movement method
        // stays unset.
        if (attrs == null) {
            collapsedLines = DEFAULT_COLLAPSED_LINES;
            collapsedText = DEFAULT_EXPAND_TEXT;
            expandedText = DEFAULT_COLLAPSE_TEXT;
            suffixColor = DEFAULT_SUFFIX_COLOR;
            return;
        }

        // Values missing from XML fall back to the defaults, and empty suffix labels are replaced
        // below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView);
        collapsedLines = ta.getInt(R.styleable.CollapsibleTextView_collapsedLines, DEFAULT_COLLAPSED_LINES);
        collapsedText = ta.getString(R.styleable.CollapsibleTextView_collapsedText);
        expandedText = ta.getString(R.styleable.CollapsibleTextView_expandedText);
        suffixColor = ta.getInt(R.styleable.CollapsibleTextView_suffixColor, DEFAULT_SUFFIX_COLOR);
        ta.recycle();

        if (TextUtils.isEmpty(collapsedText)) {
            collapsedText = DEFAULT_EXPAND_TEXT;
        }

        if (TextUtils.isEmpty(expandedText)) {
            expandedText = DEFAULT_COLLAPSE_TEXT;
        }

        originalText = (getText() == null) ? null : getText().toString();

        // One instance is shared by every view, so touchConsumed reflects the most recent touch
        // handled by any of them.
        linkMovementMethod = CustomLinkMovementMethod.getInstance();
        setMovementMethod(linkMovementMethod);
    }

    public void setTextWithPrefix(String text, String prefix) {
        originalText = text;
        prefixText = prefix;
        // With no prefix the plain text is shown; otherwise the prefix is drawn bold and dark.
        // Either way onLayout later truncates the text if it overflows.
        if(TextUtils.isEmpty(prefix))
            setText(text);
        else {
            SpannableString coloredStr=new SpannableString(prefix+text);
            coloredStr.setSpan(new ForegroundColorSpan(0xff2e2f33), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            coloredStr.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(coloredStr);
        }
    }

    private void updateText(final boolean expand) {
        if (TextUtils.isEmpty(originalText)) {
            return;
        }

        String suffix;
        String text = originalText;

        if (expand) {
            suffix = expandedText;
            setMaxLines(1000);
        } else {
            suffix = collapsedText;
            setMaxLines(collapsedLines);
            if (collapsedLines < 1) {
                throw new RuntimeException("CollapsedLines must larger than 0");
            }


            int txtVisibleEnd = getLayout().getLineVisibleEnd(collapsedLines - 1)
                    - (TextUtils.isEmpty(prefixText) ? 0 : prefixText.length());
            if(showEllipsis) {
                // Leaves room for the suffix plus one more character before the ellipsis. With a
                // two-character suffix, 116 gives 113 characters followed by the ellipsis. If the
                // suffix would consume everything, the untrimmed end is used.
                int showLen = txtVisibleEnd - 1 - suffix.length();
                if (showLen <= 0) {
                    showLen = txtVisibleEnd;
                }
                text = text.substring(0, showLen) + ELLIPSIS;
            }else{
                // Without an ellipsis only the suffix length is trimmed, so 116 with a
                // two-character suffix keeps 114 characters.
                int showLen = txtVisibleEnd  - suffix.length();
                if (showLen <= 0) {
                    showLen = txtVisibleEnd;
                }
                text = text.substring(0, showLen);
            }

        }
        String prf = "";
        int prfLength = 0;
        if(!TextUtils.isEmpty(prefixText)){
            prf = prefixText;
            prfLength = prf.length();
        }

        final SpannableString spannableString = new SpannableString(prf + text + suffix);

        spannableString.setSpan(new ForegroundColorSpan(0xff2e2f33), 0, prfLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, prfLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The suffix range starts right after the prefix and text, so expandSpan and the suffix
        // colour cover exactly the suffix characters.
        spannableString.setSpan(expandSpan, text.length() + prfLength, text.length() + prfLength + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(suffixColor), text.length() + prfLength, text.length() + prfLength + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(onTextClickListener != null){
            // Everything before the suffix becomes clickable only when a listener is set.
            spannableString.setSpan(listenerSpan, 0, text.length() + prfLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Posting defers setText to a later message, so a rebuild called from onLayout changes the
        // text after the current layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                setText(spannableString);
            }
        });
    }

    public ClickableSpan expandSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // The resulting setText triggers a layout, and this flag stops onLayout from
            // rebuilding the text a second time.
            skipNextLayout = true;
            expanded = !expanded;
            applyExpanded(CollapsibleTextViewNew.this, expanded);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // Clears the highlight the view paints behind a pressed link.
            setHighlightColor(0);

        }
    };

    public ClickableSpan listenerSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

            if (null != onTextClickListener) {
                onTextClickListener.onTextClick(null);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setUnderlineText(false);
        }
    };

    public void setShowEllipsis(boolean showEllipsis) {
        this.showEllipsis = showEllipsis;
    }

    public void toggle() {
        // Unlike the suffix click, this leaves skipNextLayout unset, so the following layout may
        // run updateText again with the same state.
        expanded = !expanded;
        updateText(expanded);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Text that fits within collapsedLines needs no suffix, so nothing is rebuilt.
        if (getLineCount() <= collapsedLines) {
            return;
        }

        if (skipNextLayout) {
            skipNextLayout = false;
            return;
        }

        updateText(expanded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean connumed = super.onTouchEvent(event);
        // 使用自定义的LinkMovementMethod时，以其触摸结果为准
        if (linkMovementMethod != null) {
            // Touches that missed every ClickableSpan report false, so this view does not claim
            // them. Views built without attrs have no movement method and use the default result.
            return linkMovementMethod.isTouchConsumed();
        }
        return connumed;
    }

    public static void applyExpanded(CollapsibleTextViewNew ctv, boolean expanded) {
        ctv.updateText(expanded);
    }

    public void setCollapsedLines(int collapsedLines) {
        this.collapsedLines = collapsedLines;
    }

    public void setCollapsedText(String collapsedText) {
        this.collapsedText = collapsedText;
    }

    public void setExpandedText(String expandedText) {
        this.expandedText = expandedText;
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public void setSuffixColor(@ColorInt int suffixColor) {
        this.suffixColor = suffixColor;
    }

    public void setmIsneedExpanded(boolean mIsneedExpanded) {
        // Only sets the flag; the text changes at the next layout that rebuilds it.
        this.expanded = mIsneedExpanded;
    }

    /** Told when the text before the suffix is tapped. */
    public interface OnTextClickListener {
        void onTextClick(View view);
    }

    /**
     * Link movement that remembers whether the last touch hit a ClickableSpan, so the view can
     * let other touches through.
     */
    public static class CustomLinkMovementMethod extends LinkMovementMethod {
        private static CustomLinkMovementMethod instance;
        private boolean touchConsumed;

        public static CustomLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new CustomLinkMovementMethod();
            }
            return instance;
        }

        public boolean isTouchConsumed() {
            return touchConsumed;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Maps the touch into layout coordinates by removing total padding and adding scroll,
            // then finds the character offset under it.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // Only a hit on a ClickableSpan is passed to LinkMovementMethod. Every other event
            // returns false without link handling.
            touchConsumed = buffer.getSpans(offset, offset, ClickableSpan.class).length > 0;
            return touchConsumed && super.onTouchEvent(widget, buffer, event);
        }
    }

    // 点击由文本中的ClickableSpan处理，忽略外部设置的监听
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {

    }
}
