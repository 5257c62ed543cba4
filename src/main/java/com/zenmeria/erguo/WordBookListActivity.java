/*
 * Shows word books in a ViewPager2 with one page per tab, plus a row of tab chips that is rebuilt
 * whenever the selected page changes. tabNames is the ordered list behind both the chip row and
 * the pager page count. booksByTab caches each tab's book list, and BookPagerAdapter keeps one
 * WordBookAdapter per tab so that cached lists can be pushed into bound pages. The local tab is
 * built from BookDataMan, while cloud tabs are fetched through WordBookDataMan, and category tabs
 * are appended from loadAllBooks' response. Choosing or removing a book updates BookDataMan first,
 * then refreshAllTabs moves the current-book marker in every cached list.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.BookItem;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 词本列表：顶部 Tab 切换 + 词本列表（ViewPager2 横向滑动）
 * <p>
 * Tab 结构：
 * - "我的"：本地词本
 * - "全部"：云端全部词本
 * - 其他：服务端返回的分类名称（每个分类的数据缓存在内存中）
 * <p>
 * 设为当前学习本或移除成功后，同步本地数据并刷新所有已加载的 Tab。
 */
public class WordBookListActivity extends AppCompatActivity implements WordBookAdapter.Listener {

    /**
     * These labels are also keys in tabNames and booksByTab, and equality checks against them
     * decide between local and cloud loading.
     */
    public static final String MY_TAB_LABEL = "我的";
    public static final String ALL_TAB_LABEL = "全部";

    public ViewPager2 viewPager;
    public LinearLayout tabContainer;
    public HorizontalScrollView tabScroll;
    public TextView manageButton;
    public BookPagerAdapter pagerAdapter;
    public Dialog loadingDialog;

    /**
     * Ordered tab labels whose index equals both pager position and chip position; entries are
     * only ever appended, so existing positions stay stable.
     */
    public final List<String> tabNames = new ArrayList<>();

    /**
     * Compared with equals in buildTabBar to style the selected chip, and looked up in tabNames by
     * scrollToCurrentTab to find its position.
     */
    public String currentTab = MY_TAB_LABEL;
    /**
     * Copied into each WordBookAdapter when its page binds, so pages created after a toggle still
     * match the current mode.
     */
    public boolean editMode = false;

    /**
     * A missing key means that tab's data is not loaded yet, which makes onBindViewHolder start a
     * load for it.
     */
    public final Map<String, List<BookItem>> booksByTab = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_book_list);
        setupWindow();
        setupInsets();

        tabScroll = findViewById(R.id.hsv_tabs);
        tabContainer = findViewById(R.id.ll_tabs);
        viewPager = findViewById(R.id.vp_books);
        manageButton = findViewById(R.id.tv_manage);

        findViewById(R.id.btn_back).setOnClickListener(new WordBookListClickListener3(this));

        manageButton.setOnClickListener(new WordBookListClickListener4(this));

        // The two fixed tabs are added before the adapter is set, so the pager starts with two
        // pages at positions 0 and 1.
        tabNames.add(MY_TAB_LABEL);
        tabNames.add(ALL_TAB_LABEL);

        pagerAdapter = new BookPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Both swiping and tapping a chip end here: the chip row is rebuilt to restyle the
        // selected chip and then scrolled to centre it, and the bounds check ignores positions
        // outside tabNames.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position < tabNames.size()) {
                    currentTab = tabNames.get(position);
                    buildTabBar();
                    scrollToCurrentTab();
                }
            }
        });

        // Builds the initial chip row before any data arrives; loadAllBooks may append category
        // tabs later, and loadWordBooks syncs the user's books into local storage and then
        // rebuilds the local tab.
        buildTabBar();
        loadAllBooks();
        loadWordBooks();
    }

    public static void closeActivity(WordBookListActivity activity, View v) {
        activity.finish();
    }

    /**
     * Flips the flag, switches the button label between 完成 and 删除, and pushes the mode to every
     * page adapter created so far; pages bound later read it from editMode.
     */
    public static void toggleEditMode(WordBookListActivity activity, View v) {
        activity.editMode = !activity.editMode;
        activity.manageButton.setText(activity.editMode ? "完成" : "删除");
        activity.manageButton.setTextColor(activity.editMode ? 0xFF1D9E75 : 0xFF909199);
        activity.pagerAdapter.setEditMode(activity.editMode);
    }

    /**
     * Lets content draw behind a transparent status bar and requests dark status bar icons, using
     * the insets controller on API 30 and above and the older system UI flag below that.
     */
    private void setupWindow() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
    }

    private void setupInsets() {
        View statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        View rootLayout = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new WordBookListInsetsListener(statusBarPlaceholder));
    }

    /**
     * Sets the placeholder's height to the top status bar inset so that content starts below the
     * bar; the insets are returned unchanged so they are not consumed here.
     */
    public static WindowInsetsCompat applyStatusBarInset(View statusBarPlaceholder, View v, WindowInsetsCompat insets) {
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        ViewGroup.LayoutParams lp = statusBarPlaceholder.getLayoutParams();
        lp.height = statusBarHeight;
        statusBarPlaceholder.requestLayout();
        return insets;
    }

    @Override
    public void onDestroy() {
        // The download dialog is dismissed before super.onDestroy so that it is not left attached
        // to the finishing activity's window.
        dismissDownloadDialog();
        super.onDestroy();
    }

    // ==================== Tab 管理 ====================

    /**
     * 构建分类 Tab 栏：从 tabNames 列表动态生成 TextView，
     * 选中态用渐变背景粗体字，未选中态用白色背景灰字
     */
    public final void buildTabBar() {
        // Every chip is rebuilt from scratch on each call, so child indices always match tabNames
        // positions, which scrollToCurrentTab relies on.
        tabContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < tabNames.size(); i++) {
            String name = tabNames.get(i);
            TextView tv = new TextView(this);
            tv.setText(name);
            tv.setTextSize(13);

            // Sizes are dp values multiplied by density; at density 3.0, 16 dp of horizontal
            // padding becomes 48 px and 7 dp becomes 21 px.
            int hPad = (int) (16 * density);
            int vPad = (int) (7 * density);
            tv.setPadding(hPad, vPad, hPad, vPad);

            if (name.equals(currentTab)) {
                tv.setBackgroundResource(R.drawable.voc_bg_btn_gradient);
                tv.setTextColor(0xFF0F6E56);
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(20 * density);
                bg.setColor(0xFFFFFFFF);
                tv.setBackground(bg);
                tv.setTextColor(0xFF666666);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = (int) (8 * density);
            tv.setLayoutParams(lp);

            // Each chip's listener captures its index i, which is also the pager position for that
            // tab.
            tv.setOnClickListener(new WordBookListClickListener5(this, i));

            tabContainer.addView(tv);
        }
    }

    /**
     * Only moves the pager, with smooth scrolling; the page change callback then updates
     * currentTab and rebuilds the chip row.
     */
    public static void selectPage(WordBookListActivity activity, int idx, View v) {
        activity.viewPager.setCurrentItem(idx, true);
    }

    /** Tab 切换后滚动到可视区居中，选中的 Tab 始终在屏幕中间附近 */
    public final void scrollToCurrentTab() {
        // Returns early when the label is not in the list or the chip row has no child at that
        // index yet.
        int idx = tabNames.indexOf(currentTab);
        if (idx < 0 || idx >= tabContainer.getChildCount()) return;

        View child = tabContainer.getChildAt(idx);
        if (tabScroll == null) return;

        // Posting defers the scroll until after layout, so the rebuilt chip's left edge and width
        // are measured values.
        tabScroll.post(new WordBookListRunnable(this, child));
    }

    public static void scrollTabIntoView(WordBookListActivity activity, View child) {
        // Centres the chip: with a 1000 px wide scroll view, a chip at left 900 that is 200 px
        // wide gives 900 - (1000 - 200) / 2 = 500, while a chip at left 100 gives -300, which
        // Math.max clamps to 0.
        int scrollX = child.getLeft() - (activity.tabScroll.getWidth() - child.getWidth()) / 2;
        activity.tabScroll.smoothScrollTo(Math.max(0, scrollX), 0);
    }

    // ==================== 数据加载 ====================

    public final void loadAllBooks() {
        // An empty label asks for every cloud book; only a result that is an Object[] holding
        // category names and books is used, and anything else is ignored.
        WordBookDataMan.getInstance().loadWordBookList("", new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String s) {
            }

            @Override
            public void onResult(Object requestParam, Object result) {
                if (!(result instanceof Object[])) return;
                Object[] pair = (Object[]) result;
                List<String> tabs = (List<String>) pair[0];
                List<BookItem> books = (List<BookItem>) pair[1];

                if (books != null) {
                    // The marker is set before caching, so the 全部 list carries the current book;
                    // notifyTabChanged only reaches that page if it is already bound, and
                    // otherwise binding reads the cache.
                    markCurrentBook(books);
                    booksByTab.put(ALL_TAB_LABEL, books);
                    pagerAdapter.notifyTabChanged(ALL_TAB_LABEL);
                }
                if (tabs != null) {
                    boolean changed = false;
                    // Categories are appended only when absent, so repeated responses do not
                    // duplicate tabs, and the pager and chips are refreshed only when something
                    // was added.
                    for (String tab : tabs) {
                        if (!tabNames.contains(tab)) {
                            tabNames.add(tab);
                            changed = true;
                        }
                    }
                    if (changed) {
                        pagerAdapter.notifyDataSetChanged();
                        buildTabBar();
                    }
                }
            }
        });
    }

    public final void loadWordBooks() {
        // Without a signed-in user nothing is synced, and the local tab shows only what
        // BookDataMan already holds.
        if (UserDataMan.getUserDataMan().getUser() == null) return;

        WordBookDataMan.getInstance().loadUserWordBooks(new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String s) {
            }

            @Override
            public void onResult(Object requestParam, Object result) {
                if (!(result instanceof List)) return;
                List<BookItem> books = (List<BookItem>) result;

                BookDataMan bdm = BookDataMan.getInstance(WordBookListActivity.this);
                // Read once before the loop: when nothing is current locally (id 0 or below),
                // every item flagged isCurrent is stored as current and passed to switchBook
                // without toasts.
                boolean hasCurrentBook = bdm.getCurrentBookId() > 0;

                for (BookItem item : books) {
                    bdm.saveBook(item);
                    if (!hasCurrentBook && item.isCurrent == 1) {
                        bdm.setCurrentBookId(item.bookId);
                        switchBook(item, false);
                    }
                }
                // The local tab is rebuilt after all saves, so the new books and the current
                // marker appear together.
                refreshTab(MY_TAB_LABEL);
            }
        });
    }

    /** 页面绑定时加载对应 Tab 的数据："我的"读本地，其他从云端拉取 */
    public final void loadTabBooksFor(String tabName, BookPagerAdapter.PageVH targetVH) {
        // The local tab never uses the network, and its empty view stays hidden because
        // buildAllBooks always includes the built-in book.
        if (MY_TAB_LABEL.equals(tabName)) {
            List<BookItem> books = buildAllBooks();
            booksByTab.put(MY_TAB_LABEL, books);
            pagerAdapter.notifyTabChanged(MY_TAB_LABEL);
            targetVH.emptyView.setVisibility(View.GONE);
            return;
        }

        // 全部 maps to the empty category label on the server, and any other tab sends its own
        // label.
        String cloudLabel = ALL_TAB_LABEL.equals(tabName) ? "" : tabName;
        WordBookDataMan.getInstance().loadWordBookList(cloudLabel, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String s) {
                // An error event shows the empty view, but only if the holder still shows this
                // tab, since holders are reused across tabs.
                Toast.makeText(WordBookListActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                showEmptyState(targetVH, tabName);
            }

            @Override
            public void onResult(Object requestParam, Object result) {
                if (!(result instanceof Object[])) {
                    showEmptyState(targetVH, tabName);
                    return;
                }
                Object[] pair = (Object[]) result;
                List<BookItem> books = (List<BookItem>) pair[1];
                if (books == null) books = new ArrayList<>();
                markCurrentBook(books);
                booksByTab.put(tabName, books);
                pagerAdapter.notifyTabChanged(tabName);
                // The holder may have been rebound to another tab while the request was running,
                // so its empty view is changed only when it still shows this tab.
                if (tabName.equals(targetVH.tabName)) {
                    targetVH.emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * The local tab is rebuilt from storage, but cloud tabs are not fetched again: their cached
     * lists are only re-marked against the stored current id and pushed to their adapters.
     */
    public final void refreshAllTabs() {
        refreshTab(MY_TAB_LABEL);
        for (Map.Entry<String, List<BookItem>> entry : booksByTab.entrySet()) {
            if (MY_TAB_LABEL.equals(entry.getKey())) continue;
            markCurrentBook(entry.getValue());
            pagerAdapter.notifyTabChanged(entry.getKey());
        }
    }

    /** 丢弃某个 Tab 的缓存并重新加载："我的"读本地，其他从云端拉取 */
    public final void refreshTab(String tabName) {
        // The cache entry is dropped first, so a cloud reload that is skipped or returns an
        // unusable result leaves the tab uncached, and the next bind of its page loads it again.
        booksByTab.remove(tabName);
        if (MY_TAB_LABEL.equals(tabName)) {
            List<BookItem> books = buildAllBooks();
            booksByTab.put(MY_TAB_LABEL, books);
            pagerAdapter.notifyTabChanged(MY_TAB_LABEL);
            return;
        }
        // 对应页面尚未创建时跳过，页面绑定时会再加载
        if (booksByTab.containsKey(tabName) || pagerAdapter.getAdapterForTab(tabName) == null) return;
        String cloudLabel = ALL_TAB_LABEL.equals(tabName) ? "" : tabName;
        WordBookDataMan.getInstance().loadWordBookList(cloudLabel, new HttpModuleHandleListener() {
            @Override public void onEvent(Object o, String s) {}
            @Override
            public void onResult(Object requestParam, Object result) {
                if (!(result instanceof Object[])) return;
                Object[] pair = (Object[]) result;
                List<BookItem> books = (List<BookItem>) pair[1];
                if (books == null) books = new ArrayList<>();
                markCurrentBook(books);
                booksByTab.put(tabName, books);
                pagerAdapter.notifyTabChanged(tabName);
            }
        });
    }

    /**
     * The tabName check keeps a late response from writing into a holder that now shows another
     * tab.
     */
    public final void showEmptyState(BookPagerAdapter.PageVH targetVH, String tabName) {
        if (tabName.equals(targetVH.tabName)) {
            targetVH.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** 标记当前学习词本，仅修改列表数据，UI 刷新由调用方负责 */
    public final void markCurrentBook(List<BookItem> books) {
        // Mutates the items in place: only items whose bookId equals the stored id get 1, and
        // every other item gets 0, which clears an old marker.
        long currentId = BookDataMan.getInstance(this).getCurrentBookId();
        for (BookItem item : books) {
            item.isCurrent = (item.bookId == currentId) ? 1 : 0;
        }
    }

    /** 从本地数据构建"我的"列表：第一条为默认生词本，后续为本地保存的词本 */
    public final List<BookItem> buildAllBooks() {
        List<BookItem> all = new ArrayList<>();
        BookDataMan bdm = BookDataMan.getInstance(this);

        // The built-in book heads the list; its word count is the total of all locally stored
        // words.
        BookItem builtin = BookItem.createDefault();
        builtin.wordNum = bdm.countAllWords();
        // The built-in book is current when the stored id is 0 or below, which is what onStudy
        // stores when a local book is chosen.
        builtin.isCurrent = bdm.getCurrentBookId() <= 0 ? 1 : 0;
        all.add(builtin);

        long currentId = bdm.getCurrentBookId();
        for (BookItem item : bdm.listBooks()) {
            item.isCurrent = (item.bookId == currentId) ? 1 : 0;
            all.add(item);
        }
        return all;
    }

    // ==================== 词本操作（WordBookAdapter.Listener 回调）====================
    /** 点击「学习」：切换当前学习本，云端词本先同步到服务端再下载词条 */
    @Override
    public void onStudy(BookItem item) {
        // When no user is signed in, the user is logged out and sent to login, and nothing else
        // changes.
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ForwardHelper.logoutAndOpenLogin(this);
            return;
        }
        // A current book whose download is still running passes this check, so tapping it requests
        // the switch again.
        if (item.isCurrent == 1 && !BookDownloader.isDownloading(item.bookId)) {
            Toast.makeText(this, "已经是当前学习本啦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Local books need no server call; storing id 0 makes buildAllBooks mark the built-in book
        // as current.
        if (item.isLocal()) {
            BookDataMan.getInstance(this).setCurrentBookId(0L);
            refreshAllTabs();
            Toast.makeText(this, "已切换到我的生词本", Toast.LENGTH_SHORT).show();
            return;
        }
        // SVIP books need UserConfig.isVip; otherwise the purchase prompt is shown and the current
        // book stays as it is.
        if (item.svip == 1 && !UserConfig.isVip) {
            showVipDialog();
            return;
        }
        WordBookDataMan.getInstance().updateUserWordBook(item.bookId, "setCurrent", new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String s) {
                Toast.makeText(WordBookListActivity.this, "操作失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object requestParam, Object result) {
                // Only Boolean.TRUE counts as success. Local state is saved after the server
                // accepts, and the tabs refresh before switchBook so the marker moves even while
                // words are still downloading.
                if (!Boolean.TRUE.equals(result)) {
                    Toast.makeText(WordBookListActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                BookDataMan bdm = BookDataMan.getInstance(WordBookListActivity.this);
                bdm.saveBook(item);
                bdm.setCurrentBookId(item.bookId);
                refreshAllTabs();
                switchBook(item, true);
            }
        });
    }

    /** 点击删除：从云端移除词本，并删除本地记录 */
    @Override
    public void onDelete(BookItem item) {
        // Local books are ignored, so the built-in book cannot be removed here.
        if (item.isLocal()) return;

        WordBookDataMan.getInstance().updateUserWordBook(item.bookId, "remove", new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String s) {
                Toast.makeText(WordBookListActivity.this, "操作失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object requestParam, Object result) {
                // The local record is deleted whenever onResult fires, and every tab is refreshed
                // so the book drops out of the local list.
                BookDataMan.getInstance(WordBookListActivity.this).deleteBook(item.bookId);
                refreshAllTabs();
                Toast.makeText(WordBookListActivity.this, "已移除", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 切换词本：本地词条已齐全则直接切换，否则下载词条 */
    public final void switchBook(BookItem book, boolean showToast) {
        BookDataMan bdm = BookDataMan.getInstance(this);

        // Downloading is skipped when the server count is positive and the local count reaches it:
        // wordNum 500 with 500 local words records download state 2 with count 500 and returns,
        // while wordNum 0 always downloads.
        int localCount = bdm.countBookWords(book.bookId);
        if (book.wordNum > 0 && localCount >= book.wordNum) {
            bdm.updateDownloadState(book.bookId, 2, localCount);
            if (showToast) {
                Toast.makeText(this, "已切换为当前学习本", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The dialog is shown only when showToast is set, so the silent sync from loadWordBooks
        // downloads without any UI, and progress updates are then dropped.
        if (showToast) {
            showDownloadDialog(book);
        }
        BookDownloader.startDownload(this, book.bookId, new BookDownloader.Callback() {
            @Override
            public void onProgress(long bookId, int downloaded, int total) {
                // The percentage is capped at 100 and avoids dividing by zero: 37 of 120 gives
                // 3700 / 120 = 30, and a total of 0 gives 0.
                int percent = total > 0 ? Math.min(100, downloaded * 100 / total) : 0;
                updateDownloadProgress(percent, downloaded, total);
            }

            @Override
            public void onFinished(long bookId, int count) {
                dismissDownloadDialog();
                refreshAllTabs();
                if (showToast) {
                    Toast.makeText(WordBookListActivity.this, "已切换为当前学习本（" + count + "词）", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(long bookId, String error) {
                dismissDownloadDialog();
                Toast.makeText(WordBookListActivity.this, "词条下载失败[" + (error != null ? error : "") + "]，进入学习页会自动重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    // ==================== 下载进度弹窗 ====================
    /** 显示下载等待弹窗（白底圆角卡片） */
    public final void showDownloadDialog(BookItem book) {
        // Any earlier dialog is closed first, so loadingDialog refers to at most one open dialog.
        dismissDownloadDialog();

        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int hPad = (int) (24 * density);
        int vPad = (int) (22 * density);
        layout.setPadding(hPad, vPad, hPad, vPad);
        GradientDrawable dBg = new GradientDrawable();
        dBg.setColor(0xFFFFFFFF);
        dBg.setCornerRadius(16 * density);
        layout.setBackground(dBg);

        TextView tvHint = new TextView(this);
        tvHint.setText("正在下载「" + book.name + "」词条");
        tvHint.setTextSize(15);
        tvHint.setTextColor(0xFF1A1A1A);
        tvHint.setTypeface(null, Typeface.BOLD);
        layout.addView(tvHint);

        // The bar and label are kept in fields so that updateDownloadProgress can reach them from
        // download callbacks.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        LinearLayout.LayoutParams pbLp = new LinearLayout.LayoutParams(
                (int) (240 * density), (int) (8 * density));
        pbLp.topMargin = (int) (16 * density);
        progressBar.setLayoutParams(pbLp);
        layout.addView(progressBar);

        progressText = new TextView(this);
        progressText.setText("准备中…");
        progressText.setTextSize(12);
        progressText.setTextColor(0xFF909199);
        LinearLayout.LayoutParams ptLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ptLp.topMargin = (int) (8 * density);
        ptLp.gravity = android.view.Gravity.END;
        progressText.setLayoutParams(ptLp);
        layout.addView(progressText);

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(layout);
        // The user may cancel the dialog while the download keeps running; later progress calls
        // then see that it is not showing and do nothing.
        loadingDialog.setCancelable(true);
        if (loadingDialog.getWindow() != null) {
            // The transparent window background lets the rounded white card show its corners.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        loadingDialog.show();
    }

    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Changes views only while the dialog is showing: done 37 of 120 at 30 percent reads 37/120 词
     * · 30%, and a total of 0 falls back to 下载中….
     */
    public final void updateDownloadProgress(int percent, int done, int total) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (progressBar != null) {
                progressBar.setProgress(percent);
            }
            if (progressText != null) {
                String detail = total > 0 ? done + "/" + total + " 词 · " + percent + "%" : "下载中…";
                progressText.setText(detail);
            }
        }
    }

    /**
     * Errors from dismiss are swallowed and the field is cleared either way, so calling this again
     * does nothing.
     */
    public final void dismissDownloadDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            loadingDialog = null;
        }
    }

    /** 显示 VIP 提示弹窗：词本需要 SVIP 才能学习，提供取消和开通两个按钮 */
    public final void showVipDialog() {
        // Without a title the custom layout fills the dialog; the buttons' listeners receive this
        // dialog so that each button can close it.
        Dialog vipDialog = new Dialog(this);
        vipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        vipDialog.setContentView(R.layout.dialog_wordbook_vip);
        vipDialog.setCancelable(true);

        Window window = vipDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
        }

        vipDialog.findViewById(R.id.btn_vip_cancel).setOnClickListener(new WordBookListClickListener(vipDialog));
        vipDialog.findViewById(R.id.btn_vip_buy).setOnClickListener(new WordBookListClickListener2(this, vipDialog));
        vipDialog.show();

        // The 300 dp width is applied after show; at density 2.0 this gives a window 600 px wide
        // with a height that wraps its content.
        if (window != null) {
            window.setLayout(Math.round(
                    getResources().getDisplayMetrics().density * 300),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void dismissDialog(Dialog vipDialog, View v) {
        vipDialog.dismiss();
    }

    /**
     * Closes the prompt first, then opens the SVIP page.
     */
    public static void startVipPayment(WordBookListActivity activity, Dialog vipDialog, View v) {
        vipDialog.dismiss();
        ForwardHelper.openSvip(activity);
    }

    // ==================== ViewPager2 适配器 ====================

    /** 每个 Tab 一页，每页是一个词本列表 */
    public class BookPagerAdapter extends RecyclerView.Adapter<BookPagerAdapter.PageVH> {

        /**
         * Holds the adapter from the last bind of each tab; a tab with no entry has no page yet,
         * which refreshTab uses to skip network loads.
         */
        public final Map<String, WordBookAdapter> adaptersByTab = new HashMap<>();

        public class PageVH extends RecyclerView.ViewHolder {
            public RecyclerView list;
            public TextView emptyView;
            /**
             * The tab this holder currently shows; asynchronous loaders compare against it before
             * changing the empty view.
             */
            public String tabName;

            public PageVH(View view) {
                super(view);
                list = view.findViewById(R.id.wbp_rv);
                emptyView = view.findViewById(R.id.wbp_empty);
                list.setLayoutManager(new LinearLayoutManager(WordBookListActivity.this));
            }
        }

        @NonNull
        @Override
        public PageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_word_book_page, parent, false);
            return new PageVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageVH holder, int position) {
            String tabName = tabNames.get(position);
            // A new adapter is created on every bind and seeded with editMode, so a holder reused
            // for another tab never keeps the previous tab's list.
            WordBookAdapter adapter = new WordBookAdapter(WordBookListActivity.this);
            adapter.setEditMode(editMode);
            holder.list.setAdapter(adapter);
            holder.tabName = tabName;
            adaptersByTab.put(tabName, adapter);

            // A cached list is shown at once; otherwise the empty view is hidden while
            // loadTabBooksFor fetches the data and pushes it in through notifyTabChanged.
            List<BookItem> books = booksByTab.get(tabName);
            if (books != null) {
                adapter.setBooks(books);
                holder.emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
                loadTabBooksFor(tabName, holder);
            }
        }

        public WordBookAdapter getAdapterForTab(String tabName) {
            return adaptersByTab.get(tabName);
        }

        @Override
        public int getItemCount() {
            return tabNames.size();
        }

        /**
         * Does nothing when the tab's page was never bound or nothing is cached for it.
         */
        public void notifyTabChanged(String tabName) {
            WordBookAdapter adapter = adaptersByTab.get(tabName);
            List<BookItem> books = booksByTab.get(tabName);
            if (adapter != null && books != null) {
                adapter.setBooks(books);
            }
        }

        public void setEditMode(boolean mode) {
            for (WordBookAdapter a : adaptersByTab.values()) {
                a.setEditMode(mode);
            }
        }
    }
}
