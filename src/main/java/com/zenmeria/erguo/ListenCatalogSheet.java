/*
 * Shows a bottom sheet that lists the articles of one album, loaded by menu id, and reports which
 * article the user picks. showCatalog stores the menu id and current article id as arguments, then
 * onViewCreated wires up the list and starts loadCatalog. A successful load fills the adapter and
 * the count and scrolls the current article into view; a failed load turns the state text into a
 * retry button. requestId is shared by loads, callbacks and onDestroyView, so only the newest
 * request on a live view updates the screen. Views and the adapter are nulled when the view is
 * destroyed, and the listener is cleared on detach.
 */
package com.zenmeria.erguo;

import android.content.Context;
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
import com.zenmeria.erguo.expose.ListenAlbum;
import com.zenmeria.erguo.expose.ListenArticle;

import java.util.List;

public class ListenCatalogSheet extends BottomSheetDialogFragment {

    /**
     * Called only when the tapped article's id differs from the current article id; tapping the
     * current article just closes the sheet.
     */
    public interface Listener {
        void onArticleSelected(ListenArticle article);
    }

    public static final String TAG = "listen_catalog";

    public static final String ARG_MENU_ID = "menuId";
    public static final String ARG_CURRENT_ARTICLE_ID = "currentArticleId";

    public RecyclerView recyclerView;
    public TextView stateView;
    public TextView countView;

    public ListenArticleAdapter adapter;
    public Listener listener;
    // Bumped on every load and on view destruction so stale callbacks are ignored.
    public int requestId;
    /**
     * True only while the failure message is showing, so taps on the loading, empty or unavailable
     * text do not restart a load.
     */
    public boolean retryEnabled;

    public static void showCatalog(FragmentManager manager, String menuId,
            String currentArticleId, Listener listener) {
        // Only one sheet can exist per manager: if a fragment with TAG is already present, the
        // call returns and the new listener is dropped.
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }
        ListenCatalogSheet sheet = new ListenCatalogSheet();
        Bundle args = new Bundle();
        // Nulls are stored as empty strings, so readArgument never sees null, and a null menu id
        // leads to the unavailable state.
        args.putString(ARG_MENU_ID, nonNullString(menuId));
        args.putString(ARG_CURRENT_ARTICLE_ID, nonNullString(currentArticleId));
        sheet.setArguments(args);
        // The listener is kept only in this field, not in the arguments; onAttach runs after show
        // and replaces it when the hosting context implements Listener.
        sheet.listener = listener;
        sheet.show(manager, TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_listen_catalog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.listen_catalog_list);
        stateView = view.findViewById(R.id.listen_catalog_state);
        countView = view.findViewById(R.id.listen_catalog_count);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ListenArticleAdapter(requireContext());
        adapter.setClickListener(new ListenArticleAdapter.OnArticleClickListener() {
            @Override
            public void onArticleClick(ListenArticle article, int position) {
                if (article == null) {
                    return;
                }
                // Any tap closes the sheet, but the selection callback is skipped when the article
                // is already the current one.
                String current = readArgument(ARG_CURRENT_ARTICLE_ID);
                if (!TextUtils.equals(current, article.id) && listener != null) {
                    listener.onArticleSelected(article);
                }
                dismissAllowingStateLoss();
            }
        });
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.listen_catalog_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryEnabled) {
                    loadCatalog();
                }
            }
        });
        loadCatalog();
    }

    private void loadCatalog() {
        final String menuId = readArgument(ARG_MENU_ID);
        // An empty menu id shows a message that cannot be tapped, and no request is ever started.
        if (TextUtils.isEmpty(menuId)) {
            showState(R.string.listen_catalog_unavailable, false);
            return;
        }
        // Each load takes a new id: the first load gets 1 and a retry gets 2, so a late reply for
        // load 1 fails the comparison with requestId and is dropped.
        final int currentRequestId = ++requestId;
        showState(R.string.listen_catalog_loading, false);
        ListenAlbumNetMan.getInstance().loadAlbum(menuId, new ListenAlbumNetMan.Callback() {
            @Override
            public void onSuccess(ListenAlbum album) {
                // isAdded and the null adapter check catch replies that arrive after the fragment
                // or its view is gone, when the view fields are already null.
                if (!isAdded() || adapter == null || currentRequestId != requestId) {
                    return;
                }
                List<ListenArticle> articles = album == null ? null : album.items;
                if (articles == null || articles.isEmpty()) {
                    showState(R.string.listen_catalog_empty, false);
                    return;
                }
                // Fills gaps in each article from the album, changing the articles in place. The
                // menu id falls back to the album id, then to the requested menu id; the album
                // name and image come from the album.
                for (ListenArticle article : articles) {
                    if (article == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(article.menuId)) {
                        article.menuId = TextUtils.isEmpty(album.id) ? menuId : album.id;
                    }
                    if (TextUtils.isEmpty(article.albumName)) {
                        article.albumName = album.name;
                    }
                    if (TextUtils.isEmpty(article.imgUrl)) {
                        article.imgUrl = album.imgUrl;
                    }
                }
                // Clears retry so a tap on the now hidden state view cannot reload.
                retryEnabled = false;
                stateView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setArticles(articles);
                String currentArticleId = readArgument(ARG_CURRENT_ARTICLE_ID);
                adapter.setPlayingId(currentArticleId);
                countView.setText(getString(R.string.listen_catalog_count_format, articles.size()));
                scrollToArticle(articles, currentArticleId);
            }

            @Override
            public void onError(String message) {
                if (!isAdded() || currentRequestId != requestId) {
                    return;
                }
                // Only a failure makes the state text clickable, turning it into a retry for
                // loadCatalog.
                showState(R.string.listen_catalog_load_failed, true);
            }
        });
    }

    /**
     * Shows one message in place of the list and clears the count. Each view is null-checked
     * because onDestroyView nulls the view fields.
     */
    public final void showState(int resId, boolean clickable) {
        retryEnabled = clickable;
        if (stateView != null) {
            stateView.setText(resId);
            stateView.setClickable(clickable);
            stateView.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (countView != null) {
            countView.setText("");
        }
    }

    private void scrollToArticle(List<ListenArticle> articles, String currentArticleId) {
        if (recyclerView == null || TextUtils.isEmpty(currentArticleId)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < articles.size(); i++) {
            ListenArticle article = articles.get(i);
            if (article != null && TextUtils.equals(currentArticleId, article.id)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        final int finalPosition = position;
        // Posting delays the scroll until the list has taken the new adapter data. The offset puts
        // the row a third of the way down, for example 300 px in a 900 px tall list.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager)
                            .scrollToPositionWithOffset(finalPosition, recyclerView.getHeight() / 3);
                }
            }
        });
    }

    public final String readArgument(String key) {
        Bundle args = getArguments();
        // A missing arguments bundle or a missing key both read as an empty string.
        return args == null ? "" : nonNullString(args.getString(key));
    }

    private static String nonNullString(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any failure while styling the sheet is swallowed, leaving the default dialog look.
        try {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            if (dialog == null || getContext() == null) {
                return;
            }
            View sheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (sheet == null) {
                return;
            }
            // Color 0 makes the container transparent, so only the inflated layout's own
            // background shows.
            sheet.setBackgroundColor(0);
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            // The sheet is fixed at 72% of the screen height (1440 px on a 2000 px display) and
            // opened fully expanded, so it does not stop at a peek height.
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.72f);
            sheet.requestLayout();
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        requestId++;
        // Nulling these fields is why showState and every load callback check for null before
        // touching views.
        recyclerView = null;
        stateView = null;
        countView = null;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
}
