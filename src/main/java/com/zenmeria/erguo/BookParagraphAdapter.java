/*
 * Shows a chapter as a scrolling list: an optional header row, then one row per paragraph with its
 * text and, optionally, a translation. Adapter positions are shifted by one whenever hasHeader()
 * is true, and every method that converts between a position and a paragraph index applies that
 * same offset. The paragraph holding selectedIndex gets a highlighted background and text colour,
 * and findParagraphIndex maps a playback time to the paragraph to select. Touches on a word span
 * go through WordTapTouchListener to onWordClick. Other taps on a row or its translation reach
 * onParagraphTap along with the tap's screen X.
 */
package com.zenmeria.erguo;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookParagraphAdapter extends RecyclerView.Adapter<BookParagraphAdapter.ParagraphViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_PARAGRAPH = 1;

    /**
     * One paragraph of the chapter, with timing in milliseconds; -1 in startTime means untimed,
     * and a negative endTime means the paragraph runs with no end.
     */
    public static class Para {
        public String text = "";
        public String translation = "";
        public long startTime = -1;
        public long endTime = -1;

        public boolean hasStartTime() {
            return startTime >= 0;
        }

        /**
         * Half-open interval [startTime, endTime): with start 1000 and end 4000, 3999 is inside
         * and 4000 is not; with end -1, any time from 1000 on is inside.
         */
        public boolean containsTime(long timeMs) {
            if (startTime < 0) {
                return false;
            }
            if (timeMs < startTime) {
                return false;
            }
            return endTime < 0 || timeMs < endTime;
        }
    }

    public interface Listener {
        void onWordClick(String word);
        /**
         * screenX is an absolute screen coordinate, taken on ACTION_DOWN before the click fires.
         */
        void onParagraphTap(ReaderTapResolver.TapTarget target, float screenX);
    }

    public String chapterNo = "";
    public String chapterTitle = "";
    public String chapterSubtitle = "";
    public boolean hasChapterTitle = false;
    public boolean showHeader = true;
    public final List<Para> paragraphs = new ArrayList<>();

    public boolean showTranslation = true;
    public boolean nightMode = false;
    public float textSize = 15f;
    public Listener listener;

    /**
     * A paragraph index, not an adapter position; -1 means no row is highlighted.
     */
    public int selectedIndex = -1;

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen; null just empties it.
     */
    public void setParagraphs(List<Para> list) {
        paragraphs.clear();
        if (list != null) paragraphs.addAll(list);
        notifyDataSetChanged();
    }

    public void setChapterHeader(String no, String title, String subtitle) {
        chapterNo = no != null ? no : "";
        chapterTitle = title != null ? title : "";
        chapterSubtitle = subtitle != null ? subtitle : "";
        // Only a non-empty title enables the header; a number or subtitle alone does not.
        hasChapterTitle = chapterTitle.length() > 0;
        notifyDataSetChanged();
    }

    public void setHeaderEnabled(boolean enabled) {
        if (showHeader == enabled) return;
        showHeader = enabled;
        notifyDataSetChanged();
    }

    public Para getParagraph(int index) {
        if (index < 0 || index >= paragraphs.size()) return null;
        return paragraphs.get(index);
    }

    public int getParagraphCount() {
        return paragraphs.size();
    }

    public boolean hasTimestamps() {
        for (Para para : paragraphs) {
            if (para != null && para.hasStartTime()) {
                return true;
            }
        }
        return false;
    }

    // Binary search for the paragraph covering the time; otherwise the last timed one that started before it.
    public int findParagraphIndex(long timeMs) {
        // Relies on timed entries being in ascending startTime order. Example with [0,1000),
        // [1000,2000), [3000,open) and 2500: mid 1 starts before 2500, so result=1 and low=2; mid
        // 2 starts at 3000, so high=1 and 1 is returned.
        int low = 0;
        int high = paragraphs.size() - 1;
        int result = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int probe = mid;
            Para para = paragraphs.get(probe);
            // Null and untimed entries give no bound, so the nearest timed entry to their left is
            // used instead; if there is none in range, the search moves right past them.
            while (para == null || !para.hasStartTime()) {
                // Stepping below low leaves probe at low-1, which the next check treats as
                // "nothing timed in [low, mid]".
                if (--probe < low) break;
                para = paragraphs.get(probe);
            }
            if (probe < low) {
                low = mid + 1;
                continue;
            }
            if (para.containsTime(timeMs)) {
                return probe;
            }
            if (timeMs < para.startTime) {
                // Uses probe rather than mid because the entries between probe and mid are untimed
                // and cannot hold the answer.
                high = probe - 1;
            } else {
                result = probe;
                low = mid + 1;
            }
        }
        return result;
    }

    public void setShowTranslation(boolean show) {
        showTranslation = show;
        notifyDataSetChanged();
    }

    public boolean isShowTranslation() {
        return showTranslation;
    }

    public void setNightMode(boolean night) {
        nightMode = night;
        notifyDataSetChanged();
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setTextSize(float sp) {
        // The tolerance skips a full rebind when the size differs only by float rounding.
        if (Math.abs(textSize - sp) < 0.01f) return;
        textSize = sp;
        notifyDataSetChanged();
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Steps by 2sp and wraps: 15 gives 17, 19, 21, then 23 exceeds 21 and becomes 13.
     */
    public float cycleTextSize() {
        textSize += 2f;
        if (textSize > 21f) {
            textSize = 13f;
        }
        notifyDataSetChanged();
        return textSize;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    /**
     * Converts paragraph indices to adapter positions and rebinds only the old and new rows, not
     * the whole list.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex == index) return;
        int previous = selectedIndex;
        selectedIndex = index;
        int offset = hasHeader() ? 1 : 0;
        if (previous >= 0) {
            notifyItemChanged(previous + offset);
        }
        if (index >= 0) {
            notifyItemChanged(index + offset);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public final boolean hasHeader() {
        return hasChapterTitle && showHeader;
    }

    @Override
    public int getItemCount() {
        return paragraphs.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) return TYPE_HEADER;
        return TYPE_PARAGRAPH;
    }

    @NonNull
    @Override
    public ParagraphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_HEADER
                ? R.layout.item_book_chapter_header
                : R.layout.item_book_paragraph;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ParagraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParagraphViewHolder holder, int position) {
        // Runs for paragraph rows too, so a tap anywhere on a row that is not taken by a word or
        // the translation reports BLANK.
        bindHeaderTouch(holder);
        boolean headerRow = getItemViewType(position) == TYPE_HEADER;
        if (headerRow) {
            if (holder.chapterNoView != null) {
                holder.chapterNoView.setText(chapterNo);
            }
            if (holder.chapterTitleView != null) {
                holder.chapterTitleView.setText(chapterTitle);
                holder.chapterTitleView.setTextColor(nightMode ? 0xFFE8E5DE : 0xFF2A241C);
            }
            return;
        }
        // Undoes the header offset; position 0 is paragraph 0 only when there is no header.
        int paraIndex = hasHeader() ? position - 1 : position;
        Para para = paragraphs.get(paraIndex);
        if (para == null) return;
        boolean selected = paraIndex == selectedIndex;
        // Setting null on unselected rows clears a highlight left on a recycled view.
        holder.itemView.setBackground(selected ? createPlayingBackground(nightMode) : null);

        int enColor;
        int zhColor;
        if (selected) {
            enColor = nightMode ? 0xFFFFE9B0 : 0xFF0F3D2E;
        } else {
            enColor = nightMode ? 0xFFD8D5CE : 0xFF26221C;
        }
        zhColor = nightMode ? 0xFF8B8880 : 0xFF9AA0A0;
        holder.textView.setTextSize(textSize);
        // The translation is 3sp smaller but never below 11sp: size 13 gives 11, and size 21 gives
        // 18.
        holder.translationView.setTextSize(Math.max(11f, textSize - 3f));

        WordSpanHelper.setClickableWords(
                holder.textView,
                para.text,
                enColor,
                word -> {
                    if (listener != null) listener.onWordClick(word);
                }
        );
        // Clearing the movement method and clickability leaves span clicks to WordTapTouchListener
        // alone, so touches it declines can fall through to the row's click listener.
        holder.textView.setMovementMethod(null);
        holder.textView.setClickable(false);
        holder.textView.setLongClickable(false);
        // A fresh listener per bind keeps the pressed-span state tied to this row's current text.
        holder.textView.setOnTouchListener(new WordTapTouchListener());
        bindTranslationTouch(holder);
        // The translation shows only when the flag is on and the text is non-empty; otherwise GONE
        // removes its space.
        if (showTranslation && !TextUtils.isEmpty(para.translation)) {
            holder.translationView.setVisibility(View.VISIBLE);
            holder.translationView.setText(para.translation);
            holder.translationView.setTextColor(zhColor);
        } else {
            holder.translationView.setVisibility(View.GONE);
        }
    }

    /**
     * The touch listener only records X on ACTION_DOWN and returns false, so normal click handling
     * still runs and the click sends that X with BLANK.
     */
    public final void bindHeaderTouch(ParagraphViewHolder holder) {
        holder.itemView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                holder.touchX = getScreenTouchX(v, event);
            }
            return false;
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onParagraphTap(ReaderTapResolver.TapTarget.BLANK, holder.touchX);
        });
    }

    public final void bindTranslationTouch(ParagraphViewHolder holder) {
        if (holder.translationView == null) return;
        holder.translationView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                holder.translationTouchX = getScreenTouchX(v, event);
            }
            return false;
        });
        holder.translationView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onParagraphTap(ReaderTapResolver.TapTarget.TRANSLATION, holder.translationTouchX);
            }
        });
    }

    public static float getScreenTouchX(View view, MotionEvent event) {
        return getRawTouchX(view, event);
    }

    /**
     * View's left edge on screen plus the event's view-relative X gives the screen X without using
     * raw event coordinates.
     */
    public static float getRawTouchX(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + event.getX();
    }

    public final Drawable createPlayingBackground(boolean night) {
        // Uses system display density so the radius is 6dp and the accent bar 3dp wide.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return new PlayingBg(night, density);
    }

    public static class PlayingBg extends Drawable {
        public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final float radius;
        public final float barWidth;

        public PlayingBg(boolean night, float density) {
            fillPaint.setColor(night ? 0xFF2E3A33 : 0xFFE8F5EE);
            accentPaint.setColor(0xFF1D9E75);
            radius = 6f * density;
            barWidth = 3f * density;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            RectF rect = new RectF(bounds);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            // A square-cornered accent bar is drawn over the left edge of the rounded fill.
            canvas.drawRect(bounds.left, bounds.top, bounds.left + barWidth, bounds.bottom, accentPaint);
        }

        /**
         * Alpha and colour filters are ignored; the paints are never changed after construction.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }

    public final class WordTapTouchListener implements View.OnTouchListener {
        public ClickableSpan pressedSpan;
        public float downX;
        public float downY;
        public int touchSlop;
        public boolean moved;

        public WordTapTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Touches on views other than TextViews are declined.
            if (!(view instanceof TextView)) return false;
            TextView textView = (TextView) view;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                pressedSpan = spanAtTouch(textView, event);
                // Returning false on ACTION_DOWN means this listener gets no more events of the
                // gesture, so taps off words fall through to normal handling.
                if (pressedSpan == null) return false;
                downX = event.getX();
                downY = event.getY();
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                moved = false;
                return true;
            }
            if (pressedSpan == null) {
                return false;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                // Once the finger strays past the system touch slop on either axis, the gesture
                // can no longer count as a tap.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan currentSpan = spanAtTouch(textView, event);
                // A click fires only if the finger stayed within the slop and lifted over the same
                // span it pressed.
                if (!moved && currentSpan == pressedSpan) {
                    pressedSpan.onClick(textView);
                }
                reset();
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                reset();
                return true;
            }
            // Other actions, such as extra pointers, are consumed while a span is pressed.
            return true;
        }

        public final void reset() {
            pressedSpan = null;
            moved = false;
        }
    }

    public static ClickableSpan spanAtTouch(TextView textView, MotionEvent event) {
        return spanAtPoint(textView, event);
    }

    public static ClickableSpan spanAtPoint(TextView textView, MotionEvent event) {
        CharSequence text = textView.getText();
        Layout layout = textView.getLayout();
        if (!(text instanceof Spanned) || layout == null || text.length() == 0) return null;
        // Turns view coordinates into layout coordinates by removing padding and adding scroll.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        // Rejects touches in the padding above or left of the text, or below its last line.
        if (x < 0 || y < 0 || y > layout.getHeight()) return null;
        int line = layout.getLineForVertical(y);
        // Rejects taps in the blank space beside a line shorter than the view.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null;
        int offset = layout.getOffsetForHorizontal(line, x);
        // Clamps to the last character, since the offset can equal the text length at a line end.
        if (offset >= text.length()) offset = text.length() - 1;
        // Only ASCII letters, apostrophes and hyphens count, so a tap on a space or punctuation
        // returns no span even if a span covers it.
        if (!isWordChar(text.charAt(offset))) return null;
        // Looks only at spans covering the one tapped character and takes the first one found.
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, Math.min(text.length(), offset + 1), ClickableSpan.class);
        return spans.length == 0 ? null : spans[0];
    }

    public static boolean isWordChar(char ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || ch == '\'' || ch == '-';
    }

    public static class ParagraphViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView translationView;
        public TextView chapterNoView;
        public TextView chapterTitleView;
        public float touchX;
        public float translationTouchX;

        /**
         * Both layouts share this holder; findViewById returns null for ids a layout lacks, which
         * is why the header binding null-checks its views.
         */
        public ParagraphViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.para_en);
            translationView = itemView.findViewById(R.id.para_zh);
            chapterNoView = itemView.findViewById(R.id.reader_chapter_no);
            chapterTitleView = itemView.findViewById(R.id.reader_chapter_title);
        }
    }
}
