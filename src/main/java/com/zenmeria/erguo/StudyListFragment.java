/*
 * Shows one favorites category as a list or a three-column grid. Items come from a network
 * favorites list, and on the "book" page locally imported books from the local book database come
 * first. newInstance stores the type in the arguments, and onViewCreated reads it, builds the
 * layout and adapter, then loads. onResume and refresh load again. Success and failure both pass
 * through buildUnits, so local books still show when the request fails. Taps open local books in
 * the reader and send everything else to UnitRouter; long presses confirm before removing either
 * kind.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.db.LocalBookDb;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习收藏列表 Fragment。
 *
 * 通过 Bundle 传入 type，列表项点击走 {@link UnitRouter#openUnit}，本地书则打开阅读页。
 */
public class StudyListFragment extends Fragment {

    /**
     * Argument key that both onViewCreated and matchesType read back.
     */
    public static final String ARG_TYPE = "type";

    /**
     * Stays empty until onViewCreated reads the arguments; buildUnits and the add-item switch
     * compare it with "book".
     */
    public String studyType = "";
    public View emptyView;
    public FavAdapter adapter;

    /** 本地书籍，仅在 book 类型下与收藏内容同页展示。 */
    public final List<LocalBookDb.Book> localBooks = new ArrayList<>();

    /**
     * A null type is stored as "", so later reads never get null from this key.
     */
    public static StudyListFragment newInstance(String type) {
        StudyListFragment f = new StudyListFragment();
        Bundle b = new Bundle();
        b.putString(ARG_TYPE, type == null ? "" : type);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        studyType = getArguments() != null ? getArguments().getString(ARG_TYPE, "") : "";
        emptyView = view.findViewById(R.id.study_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_study_list);

        // FavAdapter.isDramaOrBook decides the grid; only the grid gets 16dp side padding.
        boolean grid = FavAdapter.isDramaOrBook(studyType);
        if (grid) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setPadding(dpToPx(16), dpToPx(4), dpToPx(16), dpToPx(12));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setPadding(0, dpToPx(4), 0, dpToPx(12));
        }
        // With clipping off, rows scroll through the top and bottom padding instead of being cut
        // at it.
        recyclerView.setClipToPadding(false);
        adapter = new FavAdapter(requireContext(), grid, new FavAdapter.Listener() {
            @Override public void onItemClick(FeedUnit unit) {
                // Only rows built by buildUnits carry "localbook", with the book id as text in
                // targetId.
                if (unit != null && "localbook".equals(unit.targetType)) {
                    LocalBookReaderActivity.launch(getContext(), parseLongOrZero(unit.targetId));
                    return;
                }
                UnitRouter.openUnit(getContext(), unit);
            }
            @Override public void onItemLongClick(FeedUnit unit, int position) {
                if (unit != null && "localbook".equals(unit.targetType)) {
                    showRemoveLocalBookDialog(unit);
                    return;
                }
                showRemoveFavoriteDialog(unit, position);
            }
            @Override public void onAddClick() { openLocalImport(); }
        });
        recyclerView.setAdapter(adapter);
        // The extra add item only appears on the book page, and its click opens the import screen.
        adapter.setShowAddItem("book".equals(studyType));
        loadFavorites();
    }

    private void loadFavorites() {
        UnitFavNetMan.getInstance().loadList(
                getContext(),
                studyType,
                0,
                new UnitFavNetMan.ListCallback() {
                    @Override public void onSuccess(List<FeedUnit> data) {
                        // The answer can arrive after the fragment is detached, so it is dropped
                        // when the fragment is no longer added.
                        if (!isAdded() || adapter == null) return;
                        adapter.setItems(buildUnits(data));
                        updateEmptyView();
                    }

                    @Override public void onFail(String msg) {
                        if (!isAdded() || adapter == null) return;
                        // Passing null still yields the local books on the book page, and an empty
                        // list elsewhere.
                        adapter.setItems(buildUnits(null));
                        updateEmptyView();
                    }
                });
    }

    /**
     * Refills localBooks from scratch on each call and puts local books before network items. For
     * example, 2 local books and 3 favorites give 5 rows, and the first two have digest
     * "localbook_<id>".
     */
    public final List<FeedUnit> buildUnits(List<FeedUnit> items) {
        List<FeedUnit> all = new ArrayList<>();
        localBooks.clear();
        if ("book".equals(studyType) && getContext() != null) {
            localBooks.addAll(LocalBookDb.getInstance(getContext()).getAllBooks());
            for (LocalBookDb.Book b : localBooks) {
                FeedUnit u = new FeedUnit();
                u.digest = "localbook_" + b.id;
                u.title = b.name;
                u.subtitle = b.chapterNum + " 章 · " + formatSize(b.size);
                u.targetId = String.valueOf(b.id);
                u.targetType = "localbook";
                all.add(u);
            }
        }
        if (items != null) all.addAll(items);
        return all;
    }

    /**
     * Any parse failure, null included, gives 0. Callers treat 0 or less as "no book".
     */
    public static long parseLongOrZero(String value) {
        try { return Long.parseLong(value); } catch (Exception ignored) { return 0; }
    }

    /**
     * Integer division truncates, and small files never show 0. For example, 1,572,864 bytes gives
     * "1M", 2048 gives "2K" and 500 gives "1K".
     */
    public static String formatSize(long b) {
        if (b >= 1024 * 1024) return (b / 1024 / 1024) + "M";
        return Math.max(1, b / 1024) + "K";
    }

    /**
     * Reads the arguments rather than studyType, so it works before the view exists; a null on
     * either side counts as "".
     */
    public boolean matchesType(String type) {
        String safeType = type == null ? "" : type;
        String currentType = getArguments() == null ? "" : getArguments().getString(ARG_TYPE, "");
        return safeType.equals(currentType != null ? currentType : "");
    }

    /** 外部触发刷新。 */
    public void refresh() {
        // Does nothing before the view and adapter exist or after the fragment is detached.
        if (!isAdded() || getContext() == null || adapter == null) return;
        loadFavorites();
    }

    public final void updateEmptyView() {
        if (emptyView == null || adapter == null) return;
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) loadFavorites();
    }

    public final void showRemoveFavoriteDialog(FeedUnit unit, int position) {
        if (getContext() == null || unit == null) return;
        // Falls back to a generic name when the title is null or empty.
        String name = unit.title == null || unit.title.length() == 0 ? "这条内容" : unit.title;
        AppDialog.create(getContext())
                .setTitle("取消收藏")
                .setMessage("将「" + name + "」从收藏中移除？")
                .setNegativeButton("再想想", (AppDialog.OnClick) null)
                .setPositiveButton("移除", new AppDialog.OnClick() {
                    @Override public void onClick(AppDialog dialog) {
                        removeFavorite(unit, position);
                    }
                })
                .show();
    }

    public final void removeFavorite(FeedUnit unit, int position) {
        UnitFavNetMan.getInstance().toggleFav(getContext(), unit, false,
                new UnitFavNetMan.FavCallback() {
                    @Override public void onResult(boolean fav) {
                        if (!isAdded() || adapter == null) return;
                        // Removes by the position captured at long press, without looking the unit
                        // up again.
                        adapter.removeItem(position);
                        updateEmptyView();
                        showToast("已取消收藏");
                    }

                    // There is no isAdded check here; showToast only needs a context.
                    @Override public void onFail(String msg) {
                        showToast(msg == null ? "操作失败" : msg);
                    }
                });
    }

    public final void openLocalImport() {
        if (getContext() == null) return;
        LocalImportActivity.start(getContext());
    }

    public final void showRemoveLocalBookDialog(FeedUnit unit) {
        if (getContext() == null) return;
        // A missing or unparseable id gives 0, so no dialog is shown.
        long id = parseLongOrZero(unit.targetId);
        if (id <= 0) return;
        AppDialog.create(getContext())
                .setTitle("移除本地书籍")
                .setMessage("将《" + unit.title + "》从书架移除？\n导入的文件也会一起删掉。")
                .setNegativeButton("再想想", (AppDialog.OnClick) null)
                .setPositiveButton("移除", new AppDialog.OnClick() {
                    @Override public void onClick(AppDialog dialog) {
                        if (getContext() == null) return;
                        // Deletes the book, then reloads. The reload sends the network request
                        // again and rebuilds the local rows.
                        LocalBookDb.getInstance(getContext()).deleteBook(id);
                        showToast("已移除");
                        loadFavorites();
                    }
                })
                .show();
    }

    private void showToast(String msg) {
        if (getContext() != null && msg != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private int dpToPx(int dp) {
        // Without a context it uses a factor of 2; otherwise it rounds to nearest. For example,
        // 16dp at density 2.75 gives 44.5, stored as 44.
        if (getContext() == null) return dp * 2;
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
