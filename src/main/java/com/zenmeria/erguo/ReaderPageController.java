/*
 * Shows a chapter's paragraphs in two RecyclerViews that a PageFlipLayout flips between, either as
 * one continuous scrolling list (mode 0) or as measured pages. Paged layout measures each
 * paragraph with an inflated scratch row, or with a StaticLayout estimate if that fails, and lets
 * ReaderPaginator split the chapter into paragraph ranges. renderPage then loads one range into
 * the recycler that PageFlipLayout reports as current. currentPage and currentPosition carry the
 * reading position across rebuilds, and a generation counter cancels stale scroll-mode restores.
 * bind must run before any layout call, because it installs the layout managers, adapters and
 * listeners that everything else uses.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the reader page: owns the two reading recyclers and their adapters,
 * paginates the paragraphs for the paged modes and keeps the
 * {@link PageFlipLayout} in step with them. Mode 0 is scroll mode, where the
 * whole chapter is shown in one recycler.
 */
public class ReaderPageController implements PageFlipLayout.Host {

    /** Reader events delivered to the hosting screen. */
    public interface Callback {
        /**
         * page is currentPage (0 in scroll mode), pageCount comes from getPageCount (at least 1),
         * and paragraphPosition is a paragraph index, not an adapter position.
         */
        void onPageChanged(int page, int pageCount, int paragraphPosition);
        /**
         * Only called with a non-empty word.
         */
        void onWordLookup(String word);
        /**
         * Fired when ReaderTapResolver maps a tap to TOGGLE_CHROME.
         */
        void onChromeToggle();
        /** Called at the edge of the page range. Return true when consumed. */
        boolean onEdgeFlip(boolean next);
    }

    /**
     * Holds the application context taken in the constructor; inflation for measuring, preferences
     * and the layout managers all use it.
     */
    public final Context context;
    public PageFlipLayout pageFlip;
    public RecyclerView primaryRecycler;
    public BookParagraphAdapter primaryAdapter;
    public RecyclerView secondaryRecycler;
    public BookParagraphAdapter secondaryAdapter;
    public ReaderLayoutManager primaryLayoutManager;
    public ReaderLayoutManager secondaryLayoutManager;
    public Callback callback;

    /**
     * Full chapter list, final and refilled in place by setParagraphs; adapters always receive
     * copies or slices of it.
     */
    public final List<BookParagraphAdapter.Para> paragraphs = new ArrayList<>();
    /**
     * Empty means either scroll mode or a fallback where the whole chapter is shown unpaged;
     * several methods branch on that.
     */
    public List<ReaderPaginator.Page> pages = new ArrayList<>();
    /**
     * Index into pages; kept at 0 in scroll mode.
     */
    public int currentPage;
    /** Paragraph index the reader is reading; survives layout rebuilds. */
    public int currentPosition;

    /**
     * chapterTitle stays null until setChapterInfo runs; measureHeader then keeps the stored
     * headerHeight, and headerCount treats null or empty as no header row.
     */
    public String chapterNo = "";
    public String chapterTitle = null;
    public String chapterSubtitle = "";
    /**
     * Header height in px fed to the paginator; set by measureHeader or setHeaderHeight.
     */
    public int headerHeight;

    /**
     * Mirrors the adapters' translation flag and decides whether measurement includes the
     * translation text.
     */
    public boolean translationVisible;
    public boolean nightMode;
    public float textSize = 15f;

    /**
     * Scroll-mode restore guard. Every pending restore captures the generation
     * at schedule time and does nothing once a layout rebuild
     * ({@link #bumpGeneration()}) or a newer restore has run.
     */
    public int layoutGeneration;
    /**
     * Non-zero while a scheduleScroll restore is in flight, so the scroll listener and
     * syncCurrentPage ignore the programmatic scroll.
     */
    public int pendingGeneration;

    /** Scratch views used by {@link #measureParagraph}. */
    public View measureView;
    /**
     * Scratch views inflated from item_book_paragraph (para_en and para_zh); if any is null,
     * measureParagraph uses the estimate.
     */
    public TextView measureEnView;
    public TextView measureZhView;

    /**
     * Used only by measureFallbackHeight: serif for the paragraph text, default sans for the
     * translation.
     */
    public final TextPaint serifPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint sansPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Counts consecutive layoutPages calls that found the recycler without size; the ninth such
     * call gives up and shows the whole chapter.
     */
    public int retryCount;

    /**
     * Routes adapter events into tap handling; a word click carries no coordinate (NaN) and its
     * word goes to the lookup callback.
     */
    public final BookParagraphAdapter.Listener adapterListener =
            new BookParagraphAdapter.Listener() {
                @Override
                public void onWordClick(String word) {
                    handleTap(ReaderTapResolver.TapTarget.WORD, Float.NaN, word);
                }

                @Override
                public void onParagraphTap(ReaderTapResolver.TapTarget target, float touchX) {
                    // dispatchTap treats touchX as a screen x and shifts it into PageFlipLayout
                    // coordinates.
                    dispatchTap(target, touchX);
                }
            };

    /**
     * Work applied to each non-null adapter by forEachAdapter.
     */
    public interface AdapterAction {
        void apply(BookParagraphAdapter adapter);
    }

    public ReaderPageController(Context context) {
        // Typefaces are fixed here; sizes are set on every fallback measurement.
        this.context = context.getApplicationContext();
        serifPaint.setTypeface(Typeface.SERIF);
        sansPaint.setTypeface(Typeface.DEFAULT);
    }

    /**
     * pageFlip and both recyclers are dereferenced without null checks, so all three must be
     * non-null. Fresh layout managers replace any earlier ones, and the flip mode is read from
     * ReaderPrefs before clipping is set.
     */
    public void bind(PageFlipLayout pageFlip,
                     RecyclerView primaryRecycler, BookParagraphAdapter primaryAdapter,
                     RecyclerView secondaryRecycler, BookParagraphAdapter secondaryAdapter,
                     Callback callback) {
        this.pageFlip = pageFlip;
        this.primaryRecycler = primaryRecycler;
        this.primaryAdapter = primaryAdapter;
        this.secondaryRecycler = secondaryRecycler;
        this.secondaryAdapter = secondaryAdapter;
        this.callback = callback;
        if (primaryAdapter != null) primaryAdapter.setListener(adapterListener);
        if (secondaryAdapter != null) secondaryAdapter.setListener(adapterListener);

        // The primary adapter's translation flag wins and is pushed to the secondary adapter, so
        // both pages render the same way.
        translationVisible = primaryAdapter != null && primaryAdapter.isShowTranslation();
        if (secondaryAdapter != null
                && secondaryAdapter.isShowTranslation() != translationVisible) {
            secondaryAdapter.setShowTranslation(translationVisible);
        }

        primaryLayoutManager = new ReaderLayoutManager(context);
        secondaryLayoutManager = new ReaderLayoutManager(context);
        primaryRecycler.setLayoutManager(primaryLayoutManager);
        secondaryRecycler.setLayoutManager(secondaryLayoutManager);
        primaryRecycler.setAdapter(primaryAdapter);
        secondaryRecycler.setAdapter(secondaryAdapter);
        // Keeps focus on the primary recycler.
        secondaryRecycler.setFocusable(false);

        // Registers this controller as the Host that PageFlipLayout calls for renderPage, page
        // count and edge flips.
        pageFlip.attach(primaryRecycler, secondaryRecycler, this);
        pageFlip.setMode(ReaderPrefs.getFlipMode(context));
        updateClipToPadding();
        attachTapListener(primaryRecycler);
        attachTapListener(secondaryRecycler);
        attachScrollListener(primaryRecycler);
        attachScrollListener(secondaryRecycler);
    }

    // ---- measurement ------------------------------------------------------

    public final int measureParagraph(BookParagraphAdapter.Para para, int widthPx) {
        // Measures a paragraph's real height by loading it into the scratch row and measuring at
        // the given width. A missing scratch view or any throwable while measuring falls back to
        // the StaticLayout estimate, so pagination always gets a number.
        if (measureView == null || measureEnView == null || measureZhView == null) {
            return measureFallbackHeight(para, widthPx);
        }
        try {
            // TextView.setTextSize takes sp, matching the adapters' text size.
            measureEnView.setTextSize(textSize);
            measureEnView.setText(para.text == null ? "" : para.text);

            if (translationVisible && !TextUtils.isEmpty(para.translation)) {
                measureZhView.setVisibility(View.VISIBLE);
                // Translation is 3sp smaller but never below 11sp: 15 gives 12, 13 gives 11.
                measureZhView.setTextSize(Math.max(11f, textSize - 3f));
                measureZhView.setText(para.translation);
            } else {
                measureZhView.setVisibility(View.GONE);
            }

            // Exact width with unspecified height makes the row report its full wrapped height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            measureView.measure(widthSpec, heightSpec);
            return measureView.getMeasuredHeight();
        } catch (Throwable t) {
            return measureFallbackHeight(para, widthPx);
        }
    }

    public final int measureFallbackHeight(BookParagraphAdapter.Para para, int widthPx) {
        // Estimates height without views. Sizes in sp are converted to px through scaledDensity,
        // text is laid out with StaticLayout at the row's line spacings, and fixed dp gaps are
        // added.
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        serifPaint.setTextSize(textSize * scaledDensity);
        sansPaint.setTextSize(Math.max(11f, textSize - 3f) * scaledDensity);

        int height = measureTextHeight(para.text, serifPaint, widthPx, 1.95f);
        if (translationVisible && !TextUtils.isEmpty(para.translation)) {
            // A 10dp gap separates the text from the translation (20px at density 2).
            height += (int) (density * 10)
                    + measureTextHeight(para.translation, sansPaint, widthPx, 1.8f);
        }
        // 22dp for the row's vertical padding, e.g. 44px at density 2.
        height += (int) (22 * density);
        return height;
    }

    public static int measureTextHeight(String text, TextPaint paint, int widthPx, float lineSpacingMultiplier) {
        // Empty text or a non-positive width contributes nothing.
        if (TextUtils.isEmpty(text) || widthPx <= 0) return 0;
        try {
            // Spacing multiplier only, no extra spacing; includePad adds font padding at the top
            // and bottom.
            StaticLayout layout = new StaticLayout(text, paint, widthPx,
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 0f, true);
            return layout.getHeight();
        } catch (Throwable t) {
            // If layout fails, one line at the given spacing is assumed.
            return (int) (paint.getTextSize() * lineSpacingMultiplier);
        }
    }

    // ---- page layout ------------------------------------------------------

    /**
     * Re-paginates content for the current view width/height, restoring the reading
     * position. In scroll mode the recycler keeps showing the full chapter.
     */
    public void layoutPages(int preferredPosition) {
        // Does nothing until bind has supplied an adapter and recycler.
        if (primaryAdapter == null || primaryRecycler == null) return;
        // clampPage clamps to the paragraph range: with 10 paragraphs, 25 becomes 9 and -3 becomes
        // 0; an empty list gives 0.
        currentPosition = clampPage(preferredPosition);

        // Scroll mode keeps no pages; the scheduled restore reloads the whole chapter and scrolls
        // to the paragraph.
        if (getMode() == 0) {
            pages.clear();
            currentPage = 0;
            scheduleScroll(currentPosition);
            notifyPageChanged();
            return;
        }

        RecyclerView recycler = activeRecycler();
        if (recycler == null) return;
        // Usable size is the recycler minus padding, with 8dp less height as slack; e.g. 1600px
        // tall, 40px padding top and bottom, density 2, gives 1504px.
        int widthPx = recycler.getWidth() - recycler.getPaddingLeft() - recycler.getPaddingRight();
        float density = context.getResources().getDisplayMetrics().density;
        int heightPx = recycler.getHeight() - recycler.getPaddingTop()
                - recycler.getPaddingBottom() - (int) (8 * density);
        if (widthPx <= 0 || heightPx <= 0) {
            // Not laid out yet: retry a few times, then show the whole chapter.
            if (++retryCount <= 8) {
                // The position is captured so the posted retry keeps it.
                final int pending = currentPosition;
                recycler.post(new Runnable() {
                    @Override public void run() {
                        layoutPages(pending);
                    }
                });
            } else {
                // After eight posted retries the chapter is shown unpaged with scrolling enabled,
                // so the reader still sees content.
                retryCount = 0;
                pages.clear();
                RecyclerView current = activeRecycler();
                setPagingEnabled(current, true);
                BookParagraphAdapter adapter = adapterFor(current);
                // A copy, so later changes to paragraphs do not reach the adapter's list.
                if (adapter != null) adapter.setParagraphs(new ArrayList<>(paragraphs));
                notifyPageChanged();
            }
            return;
        }
        // A successful size resets the retry budget.
        retryCount = 0;
        // The header is measured first because its height counts against the first page.
        headerHeight = measureHeader(widthPx);
        pages = ReaderPaginator.paginate(
                paragraphs.size(), heightPx, 0, headerHeight, createMeasurer(widthPx));
        // Picks the page that holds currentPosition, so a rebuild keeps the reader on the same
        // text.
        currentPage = ReaderPaginator.findPageIndex(pages, currentPosition);
        renderPage(pageFlip != null ? pageFlip.getCurrentPageView() : primaryRecycler, currentPage);
        // Snaps to the page's first paragraph: if the page spans 12 to 17 and the position was 15,
        // it becomes 12.
        currentPosition = currentPageStart();
        notifyPageChanged();
    }

    /**
     * Indexes outside the list or null entries measure 0; widthPx is fixed for the whole pass.
     */
    public final ReaderPaginator.Measurer createMeasurer(final int widthPx) {
        // The scratch row must exist before the measurer runs, or every paragraph takes the
        // estimate.
        ensureMeasureView();
        return new ReaderPaginator.Measurer() {
            @Override
            public int measure(int paragraphIndex) {
                if (paragraphIndex < 0 || paragraphIndex >= paragraphs.size()) return 0;
                BookParagraphAdapter.Para para = paragraphs.get(paragraphIndex);
                if (para == null) return 0;
                return measureParagraph(para, widthPx);
            }
        };
    }

    /**
     * Inflates once with no parent; if inflation throws, measureView stays null and measurement
     * uses the estimate.
     */
    public final void ensureMeasureView() {
        if (measureView == null) {
            try {
                measureView = LayoutInflater.from(context)
                        .inflate(R.layout.item_book_paragraph, null, false);
                measureEnView = measureView.findViewById(R.id.para_en);
                measureZhView = measureView.findViewById(R.id.para_zh);
            } catch (Throwable ignored) {
                measureView = null;
            }
        }
    }

    /**
     * Inflates a fresh header each call to measure it at the given width. When no chapter info has
     * been set or measuring throws, the previous headerHeight is kept.
     */
    public final int measureHeader(int widthPx) {
        if (chapterTitle == null) return headerHeight;
        try {
            View header = LayoutInflater.from(context)
                    .inflate(R.layout.item_book_chapter_header, null, false);
            TextView no = header.findViewById(R.id.reader_chapter_no);
            TextView title = header.findViewById(R.id.reader_chapter_title);
            if (no != null) no.setText(chapterNo);
            if (title != null) title.setText(chapterTitle);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            return header.getMeasuredHeight();
        } catch (Throwable t) {
            return headerHeight;
        }
    }

    /**
     * Renders one page into the given reading recycler.
     */
    @Override
    public void renderPage(View recyclerView, final int pageIndex) {
        // An unknown view resolves to the primary adapter and primary recycler.
        final BookParagraphAdapter adapter = adapterFor(recyclerView);
        final RecyclerView recycler = (recyclerView == secondaryRecycler)
                ? secondaryRecycler : primaryRecycler;
        if (adapter == null) return;

        // No pages means the full chapter is shown with its header and free scrolling.
        if (pages.isEmpty()) {
            // Paging disabled: the plain adapter lays out every paragraph.
            setPagingEnabled(recycler, true);
            adapter.setHeaderEnabled(true);
            adapter.setParagraphs(new ArrayList<>(paragraphs));
            return;
        }
        // Out-of-range page indexes are ignored, leaving the current content.
        if (pageIndex < 0 || pageIndex >= pages.size()) return;

        final ReaderPaginator.Page page = pages.get(pageIndex);
        List<BookParagraphAdapter.Para> pageData = new ArrayList<>();
        // The page covers paragraphs from start up to but not including end, and is also cut at
        // the list size.
        for (int index = page.start; index < page.end && index < paragraphs.size(); index++) {
            pageData.add(paragraphs.get(index));
        }
        // Only an oversized page, taller than the viewport, may scroll inside itself; other pages
        // stay fixed.
        setPagingEnabled(recycler, page.oversized);

        // A recycler that is laying out cannot accept an adapter swap.
        if (recycler != null && recycler.isComputingLayout()) {
            recycler.post(new Runnable() {
                @Override public void run() {
                    renderPage(recyclerView, pageIndex);
                }
            });
            return;
        }

        // Adapter failures are logged so a bad page does not crash the reader.
        try {
            // The chapter header is shown on the first page only.
            adapter.setHeaderEnabled(pageIndex == 0);
            adapter.setParagraphs(pageData);
            // Each new page starts at its top.
            if (recycler != null) recycler.scrollToPosition(0);
        } catch (Throwable t) {
            Log.w("ReaderPage", "renderInto: " + t.getMessage());
        }
    }

    /**
     * Allows the recycler to scroll vertically outside scroll mode.
     */
    public final void setPagingEnabled(RecyclerView recycler, boolean enabled) {
        // Ignored for views that are not one of the two recyclers.
        ReaderLayoutManager manager = layoutManagerFor(recycler);
        if (manager != null) manager.setPagingEnabled(enabled);
    }

    /**
     * Null for any other view.
     */
    public final ReaderLayoutManager layoutManagerFor(View recycler) {
        if (recycler == primaryRecycler) return primaryLayoutManager;
        if (recycler == secondaryRecycler) return secondaryLayoutManager;
        return null;
    }

    /**
     * Unlike layoutManagerFor, an unknown view falls back to the primary adapter.
     */
    public final BookParagraphAdapter adapterFor(View recycler) {
        if (recycler == primaryRecycler) return primaryAdapter;
        if (recycler == secondaryRecycler) return secondaryAdapter;
        return primaryAdapter;
    }

    // ---- user-facing settings ---------------------------------------------

    public void setTextSize(float value) {
        // Text size changes paragraph heights, so the adapters are updated and the chapter
        // repaginates from the current reading position.
        textSize = value;
        forEachAdapter(new AdapterAction() {
            @Override public void apply(BookParagraphAdapter adapter) {
                adapter.setTextSize(textSize);
            }
        });
        layoutPages(resolveCurrentPosition());
    }

    public void setNightMode(boolean night) {
        // Colours only, so no repagination.
        nightMode = night;
        forEachAdapter(new AdapterAction() {
            @Override public void apply(BookParagraphAdapter adapter) {
                adapter.setNightMode(nightMode);
            }
        });
    }

    public void setTranslationVisible(boolean visible) {
        // Translation changes heights, so this repaginates too.
        translationVisible = visible;
        forEachAdapter(new AdapterAction() {
            @Override public void apply(BookParagraphAdapter adapter) {
                adapter.setShowTranslation(translationVisible);
            }
        });
        layoutPages(resolveCurrentPosition());
    }

    public boolean isTranslationVisible() {
        return translationVisible;
    }

    public void setChapterInfo(final String no, final String title, final String subtitle) {
        // Null arguments are stored as "", but the adapters receive the raw arguments. Nothing
        // repaginates here; the header is measured on the next layoutPages.
        chapterNo = no == null ? "" : no;
        chapterTitle = title == null ? "" : title;
        chapterSubtitle = subtitle == null ? "" : subtitle;
        forEachAdapter(new AdapterAction() {
            @Override public void apply(BookParagraphAdapter adapter) {
                adapter.setChapterHeader(no, title, subtitle);
            }
        });
    }

    public void setHeaderHeight(int heightPx) {
        // Negative heights become 0.
        headerHeight = Math.max(0, heightPx);
    }

    /**
     * Replaces the paragraph list and repaginates.
     */
    public void setParagraphs(List<BookParagraphAdapter.Para> items, int position) {
        // Null items leaves an empty chapter; the position is clamped to the new list.
        paragraphs.clear();
        if (items != null) paragraphs.addAll(items);
        currentPosition = clampPage(position);
        layoutPages(currentPosition);
    }

    public void refreshAdapters() {
        // Redraws without repaginating.
        forEachAdapter(new AdapterAction() {
            @Override public void apply(BookParagraphAdapter adapter) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    // ---- page / position state --------------------------------------------

    public final int currentPageStart() {
        // First paragraph of the current page, or the clamped position when there are no pages.
        if (pages.isEmpty()) return clampPage(currentPosition);
        return pages.get(clampPageIndex()).start;
    }

    public int resolveCurrentPosition() {
        // Scroll mode reads the first visible row without notifying; paged modes use the current
        // page's start.
        if (getMode() == 0) {
            syncCurrentPage(activeRecycler(), false);
            return clampPage(currentPosition);
        }
        currentPosition = currentPageStart();
        return currentPosition;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setCurrentPage(int page) {
        // Stored without a range check; currentPageStart clamps it when reading.
        currentPage = page;
        currentPosition = currentPageStart();
        notifyPageChanged();
    }

    @Override
    public int getPageCount() {
        // Scroll mode and unpaged fallback count as one page.
        if (pages.isEmpty()) return 1;
        return pages.size();
    }

    public boolean isFirstPage() {
        // With no pages both ends are reached at once, so either flip direction is at an edge.
        return pages.isEmpty() || currentPage <= 0;
    }

    public boolean isLastPage() {
        return pages.isEmpty() || currentPage >= pages.size() - 1;
    }

    /** Jumps to the last page without re-paginating. */
    public void showLastPage() {
        // Renders into the flip's current view directly; no animation happens here.
        if (pages.isEmpty()) return;
        currentPage = pages.size() - 1;
        renderPage(pageFlip != null ? pageFlip.getCurrentPageView() : primaryRecycler, currentPage);
        currentPosition = currentPageStart();
        notifyPageChanged();
    }

    /** Shows the page that holds the given paragraph. */
    public void goToParagraph(int position) {
        // Stays put if the paragraph is already on the current page.
        if (pages.isEmpty()) return;
        int pageIndex = findPageIndex(position);
        if (pageIndex == currentPage) return;
        currentPage = pageIndex;
        renderPage(pageFlip != null ? pageFlip.getCurrentPageView() : primaryRecycler, pageIndex);
        currentPosition = currentPageStart();
        notifyPageChanged();
    }

    /** Scroll mode: scrolls the paragraph to a third of the recycler's height. */
    public void scrollToPosition(int position) {
        // Scroll mode only. With a header row, paragraph 5 maps to adapter position 6, and on a
        // 1500px recycler it lands 500px from the top.
        if (getMode() != 0 || paragraphs.isEmpty()) return;
        RecyclerView recycler = activeRecycler();
        if (recycler == null) return;
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            currentPosition = clampPage(position);
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(
                    pageToPosition(currentPosition), recycler.getHeight() / 3);
        }
    }

    /** @return true when the scheduled restore may still run. */
    public final boolean isPageSettled(RecyclerView recycler, int generation) {
        // A restore runs only if no rebuild or newer restore has started, the mode is still scroll
        // mode, and its recycler is still the current page view.
        return generation == layoutGeneration
                && pendingGeneration == generation
                && getMode() == 0
                && recycler == activeRecycler();
    }

    /**
     * Restores scroll mode in three frame steps, each checking the generation. It reloads the full
     * chapter, then scrolls the paragraph to the top a frame later once the rows exist, then
     * clears pendingGeneration one more frame later so the scroll listener resumes.
     */
    public final void scheduleScroll(final int position) {
        final RecyclerView recycler = activeRecycler();
        final BookParagraphAdapter adapter = adapterFor(recycler);
        if (recycler == null || adapter == null) return;

        final int clamped = clampPage(position);
        // Starting a restore invalidates any earlier restore still in flight.
        int generation = ++layoutGeneration;
        pendingGeneration = generation;
        final int scheduledGeneration = generation;
        Runnable align = new Runnable() {
            @Override public void run() {
                if (!isPageSettled(recycler, scheduledGeneration)) return;
                recycler.stopScroll();
                adapter.setHeaderEnabled(true);
                adapter.setParagraphs(new ArrayList<>(paragraphs));
                recycler.post(new Runnable() {
                    @Override public void run() {
                        if (!isPageSettled(recycler, scheduledGeneration)) return;
                        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            LinearLayoutManager llm = (LinearLayoutManager) lm;
                            llm.scrollToPositionWithOffset(pageToPosition(clamped), 0);
                        }
                        recycler.post(new Runnable() {
                            @Override public void run() {
                                // pendingGeneration is only cleared if no rebuild has happened
                                // since, so a newer state is left alone.
                                if (scheduledGeneration == layoutGeneration) {
                                    pendingGeneration = 0;
                                }
                            }
                        });
                    }
                });
            }
        };
        // Adapter changes are deferred while the recycler is computing layout.
        if (recycler.isComputingLayout()) {
            recycler.post(align);
        } else {
            align.run();
        }
    }

    /**
     * Records the reading position when the user's scroll comes to rest. Only idle states, scroll
     * mode, the current recycler and no pending restore count.
     */
    public final void attachScrollListener(final RecyclerView recycler) {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (getMode() != 0) return;
                if (recycler != activeRecycler()) return;
                if (pendingGeneration != 0) return;
                syncCurrentPage(recycler, true);
            }
        });
    }

    /**
     * Converts the first visible adapter row to a paragraph index through positionToPage, so the
     * header row maps to paragraph 0. Skips while a restore is pending and only notifies on
     * change.
     */
    public final void syncCurrentPage(RecyclerView recycler, boolean notify) {
        if (recycler == null || pendingGeneration != 0) return;
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int firstVisible = llm.findFirstVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION) return;
        int pageIndex = positionToPage(firstVisible);
        if (pageIndex == currentPosition) return;
        currentPosition = pageIndex;
        if (notify) notifyPageChanged();
    }

    public int toLocalOffset(int page) {
        // Paragraph index relative to the current page: on a page starting at 12, paragraph 15
        // gives 3. With no pages the value is unchanged.
        return page - (pages.isEmpty() ? 0 : pages.get(clampPageIndex()).start);
    }

    public void selectParagraph(final int pageIndex) {
        // A negative index clears the selection in both adapters.
        if (pageIndex < 0) {
            forEachAdapter(new AdapterAction() {
                @Override public void apply(BookParagraphAdapter adapter) {
                    adapter.setSelectedIndex(-1);
                }
            });
            return;
        }
        BookParagraphAdapter adapter = activeAdapter();
        if (adapter == null) return;
        int local = pageIndex - (pages.isEmpty() ? 0 : pages.get(clampPageIndex()).start);
        // Paragraphs not on the shown page clear the selection with -1.
        if (local < 0 || local >= adapter.getParagraphCount()) local = -1;
        adapter.setSelectedIndex(local);
    }

    // ---- tap resolution & PageFlipLayout host ----------------------------

    public final void attachTapListener(final RecyclerView recycler) {
        // Detects taps on empty recycler space; onDown returning true lets the detector follow the
        // gesture to onSingleTapUp.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override public boolean onSingleTapUp(MotionEvent event) {
                if (recycler != activeRecycler()) return false;
                // Taps on a row are left to the row, which reports them through the adapter
                // listener.
                if (recycler.findChildViewUnder(event.getX(), event.getY()) != null) return false;
                handleTap(ReaderTapResolver.TapTarget.BLANK, toPageX(recycler, event.getX()), null);
                return true;
            }
        });
        recycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            // Only the ACTION_UP of a detected blank tap is intercepted, so scrolls and row
            // touches pass through.
            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                boolean handled = detector.onTouchEvent(event);
                return event.getActionMasked() == MotionEvent.ACTION_UP && handled;
            }
        });
    }

    public final void dispatchTap(ReaderTapResolver.TapTarget target, float localX) {
        // Unbound controllers ignore paragraph taps.
        if (pageFlip == null) return;
        int[] flipLoc = new int[2];
        pageFlip.getLocationOnScreen(flipLoc);
        handleTap(target, localX - flipLoc[0], null);
    }

    /**
     * Recycler-local x goes through screen coordinates into PageFlipLayout coordinates: recycler
     * at screen x 40, flip at 0 and local x 100 give 140. NaN when unbound.
     */
    public final float toPageX(RecyclerView recycler, float localX) {
        if (pageFlip == null || recycler == null) return Float.NaN;
        int[] recyclerLoc = new int[2];
        int[] flipLoc = new int[2];
        recycler.getLocationOnScreen(recyclerLoc);
        pageFlip.getLocationOnScreen(flipLoc);
        return recyclerLoc[0] + localX - flipLoc[0];
    }

    public final void handleTap(ReaderTapResolver.TapTarget target, float pageXpx, String word) {
        // Page width is 0 when no PageFlipLayout is bound; ReaderTapResolver decides the action
        // from target, mode, x and width.
        int pageWidth = pageFlip == null ? 0 : pageFlip.getWidth();
        boolean scrollMode = getMode() == 0;
        ReaderTapResolver.TapAction action =
                ReaderTapResolver.resolve(target, scrollMode, pageXpx, pageWidth);
        switch (action) {
            // The flip results are not used here.
            case NEXT_PAGE: canFlipForward(); break;
            case PREVIOUS_PAGE: canFlipBackward(); break;
            case TOGGLE_CHROME: {
                if (callback != null) callback.onChromeToggle();
                break;
            }
            case LOOKUP_WORD: {
                if (callback != null && !TextUtils.isEmpty(word)) {
                    callback.onWordLookup(word);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Performs the flip and returns whether PageFlipLayout did it; false when unbound.
     */
    public boolean canFlipForward() {
        return pageFlip != null && pageFlip.flipNext();
    }

    public boolean canFlipBackward() {
        return pageFlip != null && pageFlip.flipPrevious();
    }

    @Override
    public boolean canScrollBack() {
        // Scroll mode always scrolls; in paged modes only a page with scrolling enabled does.
        if (getMode() == 0) return true;
        ReaderLayoutManager manager = layoutManagerFor(activeRecycler());
        return manager != null && manager.isPagingEnabled();
    }

    @Override
    public void onBlankTap(float pageXpx) {
        // PageFlipLayout's own blank taps follow the same resolution as recycler taps.
        handleTap(ReaderTapResolver.TapTarget.BLANK, pageXpx, null);
    }

    /**
     * Switches the read mode and re-paginates from the current reading position.
     */
    public void setReadMode(final int mode) {
        if (pageFlip == null) return;
        // The position is captured even when the mode does not change.
        int previous = getMode();
        // Capture the live position before the mode changes.
        if (previous == 0) {
            syncCurrentPage(activeRecycler(), false);
        } else {
            currentPosition = currentPageStart();
        }
        if (previous == mode) return;
        // Cancels any scroll-mode restore before the mode switch, so an old restore cannot scroll
        // the new layout.
        bumpGeneration();
        pageFlip.setMode(mode);
        // The chosen mode is saved and read again on the next bind.
        ReaderPrefs.setFlipMode(context, mode);
        updateClipToPadding();
        layoutPages(currentPosition);
    }

    public final void bumpGeneration() {
        // Moves layoutGeneration past every scheduled restore and clears pendingGeneration so
        // position tracking resumes.
        layoutGeneration++;
        pendingGeneration = 0;
    }

    public final void updateClipToPadding() {
        // Paged modes clip the recycler to its padding; scroll mode does not.
        boolean paged = getMode() != 0;
        // Scroll mode lets rows draw into the padding while scrolling.
        if (primaryRecycler != null) primaryRecycler.setClipToPadding(paged);
        if (secondaryRecycler != null) secondaryRecycler.setClipToPadding(paged);
    }

    public int getMode() {
        // Unbound controllers report scroll mode.
        return pageFlip == null ? 0 : pageFlip.getMode();
    }

    // ---- helpers -----------------------------------------------------------

    public final int clampPage(int value) {
        // Clamps to a paragraph index, not a page index.
        if (paragraphs.isEmpty()) return 0;
        return Math.max(0, Math.min(value, paragraphs.size() - 1));
    }

    public final int clampPageIndex() {
        // Keeps currentPage inside pages; 0 when there are none.
        if (pages.isEmpty()) return 0;
        return Math.max(0, Math.min(currentPage, pages.size() - 1));
    }

    public final BookParagraphAdapter activeAdapter() {
        // The adapter behind whichever recycler PageFlipLayout currently shows.
        if (pageFlip == null) return primaryAdapter;
        return adapterFor(pageFlip.getCurrentPageView());
    }

    public final RecyclerView activeRecycler() {
        if (pageFlip == null) return primaryRecycler;
        View page = pageFlip.getCurrentPageView();
        // Any view other than the secondary recycler resolves to the primary one.
        return page == secondaryRecycler ? secondaryRecycler : primaryRecycler;
    }

    public final int pageToPosition(int pageIndex) {
        // Paragraph index to adapter position: with a header row, paragraph 0 is position 1.
        if (paragraphs.isEmpty()) return 0;
        return clampPage(pageIndex) + headerCount();
    }

    public final int positionToPage(int position) {
        // Adapter position to paragraph index; the header row at 0 maps to paragraph 0.
        return clampPage(Math.max(0, position - headerCount()));
    }

    public final int headerCount() {
        // One header row when a non-empty chapter title is set.
        return TextUtils.isEmpty(chapterTitle) ? 0 : 1;
    }

    public final void notifyPageChanged() {
        // Reports current state on every page or position change; nothing is sent before bind sets
        // the callback.
        if (callback != null) {
            callback.onPageChanged(currentPage, getPageCount(), currentPosition);
        }
    }

    public final void forEachAdapter(AdapterAction action) {
        // Primary first, then secondary, skipping null adapters.
        if (primaryAdapter != null) action.apply(primaryAdapter);
        if (secondaryAdapter != null) action.apply(secondaryAdapter);
    }

    @Override
    public boolean onEdgeFlip(boolean next) {
        // Without a callback an edge flip is not consumed.
        return callback != null && callback.onEdgeFlip(next);
    }

    public List<BookParagraphAdapter.Para> getParagraphs() {
        // The live list; changing it does not repaginate.
        return paragraphs;
    }

    public int findPageIndex(int paragraphIndex) {
        // Uses the current pages; the result is meaningless while pages is empty.
        return ReaderPaginator.findPageIndex(pages, paragraphIndex);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Layout manager that scrolls vertically in scroll mode, or in paged modes
     * when paging scroll has been enabled for the current page.
     */
    public class ReaderLayoutManager extends LinearLayoutManager {
        /**
         * Set per page by renderPage and read by canScrollBack.
         */
        public boolean pagingEnabled;

        public ReaderLayoutManager(Context ctx) {
            super(ctx);
        }

        @Override
        public boolean canScrollVertically() {
            // Scroll mode always scrolls vertically; paged modes scroll only when this page allows
            // it.
            return getMode() == 0 || pagingEnabled;
        }

        public boolean isPagingEnabled() {
            return pagingEnabled;
        }

        public void setPagingEnabled(boolean value) {
            pagingEnabled = value;
        }
    }
}
