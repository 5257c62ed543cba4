/*
 * Shows a book's chapter list in a bottom sheet and reports the chapter the user taps. newInstance
 * stores the book id and the current chapter id as arguments, keeps the listener in a field and
 * shows the sheet. onViewCreated then wires up the list and requests the book detail through
 * BookNetMan. The callback either fills the list, marks the current chapter and scrolls to it, or
 * replaces the list with a message.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenmeria.erguo.expose.BookChapter;
import com.zenmeria.erguo.expose.BookDetail;

import java.util.List;

public class ChapterCatalogSheet extends BottomSheetDialogFragment {

    /**
     * Receives the tapped chapter just before the sheet dismisses itself.
     */
    public interface Listener {
        void onChapterSelected(BookChapter chapter);
    }

    public static final String ARG_BOOK_ID = "bookId";
    public static final String ARG_CURRENT = "current";

    public RecyclerView catalogList;
    public BookChapterAdapter adapter;
    public Listener listener;
    public TextView emptyView;

    /**
     * Shows the sheet immediately, so callers get an instance that is already displayed. Null ids
     * are stored as empty strings, which onViewCreated treats as a missing book.
     */
    public static ChapterCatalogSheet newInstance(FragmentManager fm, String bookId, String current, Listener listener) {
        ChapterCatalogSheet sheet = new ChapterCatalogSheet();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BOOK_ID, bookId == null ? "" : bookId);
        bundle.putString(ARG_CURRENT, current == null ? "" : current);
        sheet.setArguments(bundle);
        sheet.listener = listener;
        sheet.show(fm, "chapter_catalog");
        return sheet;
    }

    /**
     * An empty or null message hides the message view and shows the list, and any other text does
     * the reverse. It does nothing before onViewCreated has found the views.
     */
    private void showEmptyMessage(String message) {
        if (emptyView == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            emptyView.setVisibility(View.GONE);
            if (catalogList != null) {
                catalogList.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
            if (catalogList != null) {
                catalogList.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_book_catalog, container, false);
    }

    /**
     * Sizes the sheet to 70% of the screen height and opens it fully expanded, so a 2000 px tall
     * screen gives a 1400 px sheet.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            if (dialog != null && getContext() != null) {
                View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (sheet != null) {
                    sheet.getLayoutParams().height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7f);
                    sheet.requestLayout();
                    BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        catalogList = view.findViewById(R.id.catalog_list);
        emptyView = view.findViewById(R.id.catalog_empty);
        // Missing arguments fall back to empty strings, so the checks below never see null.
        String bookId = getArguments() == null ? "" : getArguments().getString(ARG_BOOK_ID, "");
        String current = getArguments() == null ? "" : getArguments().getString(ARG_CURRENT, "");

        catalogList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BookChapterAdapter();
        adapter.setClickListener(new BookChapterAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(BookChapter chapter, int position) {
                // A null chapter is ignored and leaves the sheet open.
                if (chapter == null) return;
                if (listener != null) {
                    listener.onChapterSelected(chapter);
                }
                // Dismissing with state loss allowed means a tap that arrives after the state is
                // saved does not throw.
                dismissAllowingStateLoss();
            }
        });
        catalogList.setAdapter(adapter);

        view.findViewById(R.id.catalog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // With no book id, no request is made and only the message is shown.
        if (TextUtils.isEmpty(bookId)) {
            showEmptyMessage("拿不到书籍信息");
            return;
        }

        final String currentIdForCallback = current;
        BookNetMan.getInstance().loadDetail(bookId, new BookNetMan.DetailCallback() {
            @Override
            public void onSuccess(BookDetail detail) {
                // The response may arrive after the sheet is gone, and isAdded stops it from
                // touching detached views.
                if (!isAdded() || adapter == null) return;
                List<BookChapter> chapters = detail == null ? null : detail.chapters;
                if (chapters == null || chapters.isEmpty()) {
                    showEmptyMessage("这本书还没有章节");
                    return;
                }
                // Restores the list's visibility in case an earlier message hid it.
                showEmptyMessage(null);
                adapter.setChapters(chapters);
                // An empty current id marks nothing, and scrollToChapter then leaves the list
                // where it is.
                adapter.setCurrentId(currentIdForCallback);
                scrollToChapter(chapters, currentIdForCallback);
            }

            @Override
            public void onFail(String message) {
                if (!isAdded()) return;
                // A blank failure message is replaced by a fixed fallback text.
                showEmptyMessage(TextUtils.isEmpty(message) ? "目录加载失败" : message);
            }
        });
    }

    // Scrolls the current chapter into view, a third of the list height from the top.
    public final void scrollToChapter(List<BookChapter> chapters, String currentId) {
        // Only the first chapter whose id matches is scrolled to, and no match means no scroll.
        if (catalogList == null || TextUtils.isEmpty(currentId)) return;
        for (int i = 0; i < chapters.size(); i++) {
            BookChapter chapter = chapters.get(i);
            if (chapter != null && currentId.equals(chapter.id)) {
                final int position = i;
                // The scroll is posted so it runs once the list has been laid out and has a real
                // height. For a 900 px tall list, the chapter lands 300 px below the top.
                catalogList.post(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager manager = catalogList.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, catalogList.getHeight() / 3);
                        }
                    }
                });
                return;
            }
        }
    }
}
