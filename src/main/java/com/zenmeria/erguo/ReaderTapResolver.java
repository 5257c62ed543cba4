/*
 * Maps a tap to one reader action from what was hit, the reading mode and the tap's horizontal
 * position on the page.
 */
package com.zenmeria.erguo;

/**
 * Turns a tap on the reader page into an action: a word looks it up; in the paged modes the left
 * third of the page goes back, the right third goes on and the middle shows or hides the bars;
 * in scroll mode every other tap shows or hides the bars.
 */
public final class ReaderTapResolver {

    /** What the finger landed on. */
    public enum TapTarget { WORD, BLANK, TRANSLATION }

    public enum TapAction { NONE, NEXT_PAGE, PREVIOUS_PAGE, TOGGLE_CHROME, LOOKUP_WORD }

    private ReaderTapResolver() {
    }

    /**
     * pageX is the tap's x on the page in px (NaN when unknown); pageWidth is the page's width.
     */
    public static TapAction resolve(TapTarget target, boolean scrollMode, float pageX, int pageWidth) {
        // TRANSLATION taps fall through to the same rules as BLANK.
        if (target == null) return TapAction.NONE;
        if (target == TapTarget.WORD) return TapAction.LOOKUP_WORD;
        // Without a usable width or x position, the page cannot be split into thirds, so the tap
        // shows or hides the bars.
        if (scrollMode || pageWidth <= 0 || Float.isNaN(pageX)) return TapAction.TOGGLE_CHROME;
        // For a width of 300, x = 90 goes back and x = 250 goes on. The boundaries 100 and 200
        // themselves fall in the middle and toggle the bars.
        if (pageX < pageWidth / 3f) return TapAction.PREVIOUS_PAGE;
        if (pageX > pageWidth * 2f / 3f) return TapAction.NEXT_PAGE;
        return TapAction.TOGGLE_CHROME;
    }
}
