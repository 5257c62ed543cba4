/*
 * Drives a search screen: typing fetches suggestions, submitting runs a paged search, and past
 * queries are kept as tappable chips. Text changes call fetchSuggestions, while the search button,
 * the keyboard action, chips and suggestion rows all lead to startSearch, which resets paging and
 * calls fetchResults; scrolling near the end calls fetchResults again for the next page. Paging
 * state is shared between these methods: keyword, resultOffset, totalCount, loading and noMore.
 * startSearch bumps searchGeneration so that callbacks from an earlier search are ignored. History
 * lives in the history list, newest first, and is saved to shared preferences as one
 * newline-joined string.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UnitSearchActivity extends AppCompatActivity {

    public static final String PREF_NAME     = "unit_search";
    public static final String HISTORY_KEY   = "history";
    /**
     * addToHistory trims the list to this many entries, dropping from the end, which holds the
     * oldest.
     */
    public static final int    MAX_HISTORY   = 12;
    /**
     * Not sent with the request; fetchResults only uses it to treat a page shorter than this as
     * the last one.
     */
    public static final int    PAGE_SIZE     = 20;

    public EditText searchInput;
    public View clearButton;
    public View defaultLayout;
    public View resultLayout;
    public View historyLayout;
    public View deleteHistoryButton;
    public View deleteAllView;
    public View doneView;
    public FlexboxLayout historyFlex;
    public RecyclerView suggestList;
    public RecyclerView resultList;
    public TextView resultCountView;

    public UnitSearchAdapter resultAdapter;
    public FeedDbHelper      dbHelper;
    public SuggestAdapter    suggestAdapter;
    public final List<String> history = new ArrayList<>();

    public String  keyword      = "";
    /**
     * Number of units received so far for the current keyword, also passed as the offset of the
     * next request; zero means the first page is still pending.
     */
    public int     resultOffset = 0;
    /**
     * Minus one means the server has not reported a total, so the count text shows the running
     * offset instead.
     */
    public int     totalCount   = -1;
    public boolean loading      = false;
    public boolean noMore       = false;
    /**
     * True from showSearchingState until the text changes or the default state is shown; late
     * suggestion responses are dropped while it is set.
     */
    public boolean searching    = false;
    public boolean editMode     = false;
    /**
     * Each fetchResults callback captures this value and discards its result if a newer search has
     * since incremented it.
     */
    private int    searchGeneration = 0;

    public static void launch(Context ctx) {
        // Does nothing when no context is given.
        if (ctx == null) return;
        ctx.startActivity(new Intent(ctx, UnitSearchActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarHelper.applyStatusBarColor(this, 0xFFFFFFFF);

        searchInput        = findViewById(R.id.etSearch);
        clearButton        = findViewById(R.id.btnClear);
        defaultLayout      = findViewById(R.id.layoutDefault);
        resultLayout       = findViewById(R.id.layoutResult);
        historyLayout      = findViewById(R.id.layoutHistory);
        deleteHistoryButton = findViewById(R.id.btnDeleteHistory);
        deleteAllView      = findViewById(R.id.tvDeleteAll);
        doneView           = findViewById(R.id.tvDone);
        historyFlex        = findViewById(R.id.flexHistory);
        suggestList        = findViewById(R.id.rvSuggest);
        resultList         = findViewById(R.id.rvResults);
        resultCountView    = findViewById(R.id.tvResultCount);

        // The list setup needs the views found above, and showDefaultState needs the layouts, so
        // this order must hold.
        initResultList();
        initSuggestList();
        bindListeners();
        loadHistory();
        renderHistoryChips();
        showDefaultState();
    }

    public final void initResultList() {
        dbHelper = FeedDbHelper.getInstance(this);
        resultAdapter = new UnitSearchAdapter(this);
        resultAdapter.setItemClickListener((unit, pos) -> UnitRouter.openUnit(UnitSearchActivity.this, unit));
        resultAdapter.setMoreClickListener(link -> UnitListActivity.startFavoriteList(
                UnitSearchActivity.this, link, null));
        resultAdapter.setFavClickListener((unit, pos) -> {
            if (unit == null) return;
            // The new state is the opposite of what the local database currently says, not of what
            // the adapter shows.
            boolean newFav = !dbHelper.isFavorite(unit.digest);
            UnitFavNetMan.getInstance().toggleFav(UnitSearchActivity.this, unit, newFav, new UnitFavNetMan.FavCallback() {
                @Override public void onResult(boolean isFav) {
                    // Reloads favourite digests from the database rather than using isFav, so the
                    // list reflects whatever the toggle stored; on failure the adapter keeps its
                    // old marks.
                    resultAdapter.setFavoriteDigests(dbHelper.getFavoriteDigests());
                }
                @Override public void onFail(String errMsg) {
                }
            });
        });
        resultAdapter.setFavoriteDigests(dbHelper.getFavoriteDigests());
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(resultAdapter);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Loads only on downward scrolls and when no page is in flight or exhausted. With
                // 20 items, seeing index 17 satisfies 17 >= 20 - 3 and requests the next page.
                if (dy <= 0 || loading || noMore) return;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (!(lm instanceof LinearLayoutManager)) return;
                int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                if (last >= resultAdapter.getItemCount() - 3) {
                    fetchResults();
                }
            }
        });
    }

    public final void initSuggestList() {
        suggestAdapter = new SuggestAdapter();
        suggestList.setLayoutManager(new LinearLayoutManager(this));
        suggestList.setAdapter(suggestAdapter);
    }

    public final void bindListeners() {
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        findViewById(R.id.tvSearchBtn).setOnClickListener(v ->
                startSearch(searchInput.getText().toString()));

        clearButton.setOnClickListener(v -> {
            // This also fires afterTextChanged, which hides the clear button and shows the default
            // state; the explicit call keeps the default view either way.
            searchInput.setText("");
            showDefaultState();
        });

        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch(searchInput.getText().toString());
                return true;
            }
            return false;
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic setText too. A chip or suggestion tap first lands here,
                // which clears searching and requests suggestions, and then startSearch sets
                // searching again, so that suggestion response is discarded.
                String text = s == null ? "" : s.toString().trim();
                clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                searching = false;
                showDefaultState();
                if (text.length() > 0) fetchSuggestions(text);
            }
        });

        if (deleteHistoryButton != null) {
            // The trash button enters edit mode, which reveals each chip's delete mark; Done
            // leaves it.
            deleteHistoryButton.setOnClickListener(v -> applyEditMode(true));
        }
        if (doneView != null) {
            doneView.setOnClickListener(v -> applyEditMode(false));
        }
        if (deleteAllView != null) {
            deleteAllView.setOnClickListener(v -> {
                // Clears in memory and in preferences, then leaves edit mode, which re-renders and
                // thereby hides the empty history section.
                history.clear();
                persistHistory();
                applyEditMode(false);
            });
        }
    }

    /**
     * Splits on newlines, trims entries, drops blanks and removes repeats while keeping first-seen
     * order. For example, "a\n b\n\na" becomes [a, b]. Any error leaves the list empty.
     */
    private void loadHistory() {
        history.clear();
        try {
            String joined = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(HISTORY_KEY, "");
            if (!TextUtils.isEmpty(joined)) {
                Set<String> set = new LinkedHashSet<>();
                for (String item : joined.split("\n")) {
                    if (item != null && item.trim().length() > 0) set.add(item.trim());
                }
                history.addAll(set);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Joins entries with newlines in list order, the form loadHistory splits; apply writes the
     * preference in the background.
     */
    public final void persistHistory() {
        try {
            StringBuilder sb = new StringBuilder();
            for (String item : history) {
                if (sb.length() > 0) sb.append("\n");
                sb.append(item);
            }
            getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                    .edit().putString(HISTORY_KEY, sb.toString()).apply();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rebuilds every chip from the list on each call. When the list is empty, only the section is
     * hidden, and the old chips stay until the next rebuild.
     */
    public final void renderHistoryChips() {
        if (historyFlex == null || historyLayout == null) return;
        if (history.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            return;
        }
        historyLayout.setVisibility(View.VISIBLE);
        historyFlex.removeAllViews();
        for (int i = 0; i < history.size(); i++) {
            final String text = history.get(i);
            LinearLayout chip = new LinearLayout(this);
            chip.setOrientation(LinearLayout.HORIZONTAL);
            chip.setGravity(Gravity.CENTER_VERTICAL);
            chip.setBackgroundResource(R.drawable.bg_option_normal);
            chip.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));

            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, dpToPx(8), dpToPx(8));
            chip.setLayoutParams(lp);

            TextView label = new TextView(this);
            label.setText(text);
            label.setTextColor(0xFF666666);
            label.setTextSize(13);
            chip.addView(label);

            TextView delete = new TextView(this);
            delete.setText("  ×");
            delete.setTextColor(0xFF999999);
            delete.setTextSize(13);
            // The delete mark is shown only in edit mode, so it follows editMode at render time.
            delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The captured index is valid because every change to the list re-renders all chips.
            final int position = i;
            delete.setOnClickListener(v -> {
                // The bounds check skips removal if the list shrank before this tap.
                if (position < history.size()) history.remove(position);
                persistHistory();
                renderHistoryChips();
            });
            chip.addView(delete);

            chip.setOnClickListener(v -> {
                // Placing the text and cursor first triggers the text watcher, then startSearch
                // switches to the results view.
                searchInput.setText(text);
                searchInput.setSelection(text.length());
                startSearch(text);
            });

            historyFlex.addView(chip);
        }
    }

    public final void applyEditMode(boolean mode) {
        editMode = mode;
        // In edit mode the trash button is swapped for the delete-all and Done controls.
        if (deleteHistoryButton != null) deleteHistoryButton.setVisibility(mode ? View.GONE : View.VISIBLE);
        if (deleteAllView != null) deleteAllView.setVisibility(mode ? View.VISIBLE : View.GONE);
        if (doneView != null) doneView.setVisibility(mode ? View.VISIBLE : View.GONE);
        renderHistoryChips();
    }

    public final void showDefaultState() {
        searching = false;
        defaultLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        suggestList.setVisibility(View.GONE);
    }

    public final void showSearchingState() {
        searching = true;
        defaultLayout.setVisibility(View.GONE);
        suggestList.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultCountView.setText("搜索中…");
    }

    /**
     * Responses are matched against the current trimmed input rather than by generation, so only
     * the reply for the text still shown is used, and none once a search has started.
     */
    public final void fetchSuggestions(final String query) {
        UnitSearchNetMan.getInstance().fetchSuggestions(query, new UnitSearchNetMan.SuggestCallback() {
            @Override
            public void onSuccess(List<String> items) {
                if (isFinishing()) return;
                String current = searchInput.getText().toString().trim();
                if (!query.equals(current) || searching) return;
                suggestAdapter.setSuggestions(items);
                // An empty suggestion list falls back to the default view with history.
                suggestList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                defaultLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                resultLayout.setVisibility(View.GONE);
            }
            @Override public void onFailure(String msg) { }
        });
    }

    public final void startSearch(String queryText) {
        String query = queryText == null ? "" : queryText.trim();
        if (query.length() == 0) {
            showToast("输入点什么再搜");
            return;
        }
        // Bumping the generation before fetching makes callbacks from any earlier query stale, and
        // clearing loading lets this fetch start even if an old request is still pending.
        keyword = query;
        searchGeneration++;
        resultAdapter.setKeyword(query);
        resultOffset = 0;
        totalCount = -1;
        noMore = false;
        loading = false;
        // Empties the list at once so old results are not shown while the first page loads.
        resultAdapter.setUnits(new ArrayList<FeedUnit>());
        addToHistory(query);
        hideKeyboard();
        showSearchingState();
        fetchResults();
    }

    public final void addToHistory(String query) {
        // Moves a repeated query to the front instead of duplicating it. With [b, a] and query a,
        // the list becomes [a, b].
        history.remove(query);
        history.add(0, query);
        while (history.size() > MAX_HISTORY) history.remove(history.size() - 1);
        persistHistory();
        renderHistoryChips();
    }

    public final void fetchResults() {
        // Returns early while a page is in flight, after the last page, or before any search.
        if (loading || noMore || TextUtils.isEmpty(keyword)) return;
        loading = true;
        final int generation = searchGeneration;
        UnitSearchNetMan.getInstance().search(this, keyword, null, resultOffset,
                new UnitSearchNetMan.Callback() {
            @Override public void onSuccess(List<FeedUnit> newUnits) {
                // A result for an older search or a closing screen is ignored, leaving loading as
                // the newer search set it.
                if (isFinishing() || generation != searchGeneration) return;
                loading = false;
                if (newUnits == null || newUnits.isEmpty()) {
                    noMore = true;
                    // An empty first page reports no matches, while an empty later page only stops
                    // paging.
                    if (resultOffset == 0) {
                        resultCountView.setText("没有找到「" + keyword + "」相关内容");
                    }
                    return;
                }
                if (resultOffset == 0) {
                    resultAdapter.setUnits(newUnits);
                } else {
                    resultAdapter.appendUnits(newUnits);
                }
                // Example: pages of 20 then 7 give offsets 20 and 27. The second page is short, so
                // noMore is set and the text changes from "20+" to "27".
                resultOffset += newUnits.size();
                if (newUnits.size() < PAGE_SIZE) noMore = true;
                if (totalCount >= 0) {
                    resultCountView.setText("共找到 " + totalCount + " 个结果");
                } else {
                    String suffix = noMore ? "" : "+";
                    resultCountView.setText("共找到 " + resultOffset + suffix + " 个结果");
                }
            }
            @Override
            public void onTotalCount(int total) {
                // Only stores the total; it appears in the text at the next successful page
                // handled after this.
                if (generation == searchGeneration) totalCount = total;
            }
            @Override
            public void onFailure(String msg) {
                if (isFinishing() || generation != searchGeneration) return;
                loading = false;
                // Failure also stops paging, so scrolling will not retry; a new search resets
                // noMore.
                noMore = true;
                if (resultOffset == 0) {
                    resultCountView.setText(msg == null ? "搜索失败" : msg);
                }
            }
        });
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Throwable ignored) {
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 12 dp at density 2.625 gives 31.5 + 0.5, which
        // is 32.
        return (int) (dp * density + 0.5f);
    }

    private void showToast(String s) {
        // Empty messages are not shown.
        if (!TextUtils.isEmpty(s)) Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /** Internal adapter for the autocomplete suggestion list. */
    public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.VH> {
        /**
         * Inner class so that rows can use the activity's dpToPx, searchInput and startSearch.
         */
        public final List<String> suggestions = new ArrayList<>();

        public void setSuggestions(List<String> items) {
            suggestions.clear();
            if (items != null) suggestions.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code as single-line text that is cut off with an ellipsis.
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setPadding(dpToPx(20), dpToPx(14), dpToPx(20), dpToPx(14));
            view.setTextColor(0xFF1B2621);
            view.setTextSize(14);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final String text = suggestions.get(position);
            ((TextView) holder.itemView).setText(text);
            // Tapping a row puts its text in the box and runs the search, the same path as a
            // history chip.
            holder.itemView.setOnClickListener(v -> {
                searchInput.setText(text);
                searchInput.setSelection(text.length());
                startSearch(text);
            });
        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public VH(View v) {
                super(v);
            }
        }
    }
}
