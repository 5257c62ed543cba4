/*
 * Shows the user's saved words as a scrollable list grouped by first letter, with four filter tabs
 * tied to learn status, and lets the user select several words and delete them. The list can cover
 * all of the user's words or only one video's words. onCreate reads the launch extras, builds a
 * tab bar in code above the list, and loads words through buildItems into a WordAdapter whose
 * single item list mixes LetterHeader rows and WordItem rows. Each tab click rebuilds the adapter
 * from the word store, and a level request fills in missing tags and writes them back. Selection
 * flags live on the WordItem objects, while the activity and the adapter each hold a manage-mode
 * flag that enterManageMode and exitManageMode keep in step.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.dict.AudioMgr;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WordListActivity extends AppCompatActivity {

    /**
     * Tab indexes. They also index tabViews, tabLabels and the counts array in updateTabCounts,
     * and tabs 1 to 3 match learnStatus values 0, 1 and 2 in buildItems.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_UNREVIEWED = 1;
    public static final int TAB_REVIEW = 2;
    public static final int TAB_MASTERED = 3;

    /**
     * Read from the launch extra "type". The value 2 limits the list and the counts to the words
     * of videoId; any other value shows all of the user's words.
     */
    public int listType;
    public String videoId;
    public String videoTitle;
    public RecyclerView recyclerView;
    public WordAdapter adapter;
    public View backButton;
    public TextView manageButton;
    public TextView deleteTopButton;
    public TextView doneButton;
    public View selectBar;
    public TextView selectedCountText;
    public CheckBox selectAllBox;
    public TextView titleText;
    /**
     * The activity's manage flag. The adapter holds its own copy, and enterManageMode and
     * exitManageMode always set both together.
     */
    public boolean manageMode = false;
    /**
     * Set around each setChecked call that the code makes on selectAllBox. onSelectAllChanged does
     * nothing while this is true, so these calls do not select or clear every word as a side
     * effect.
     */
    public boolean ignoreCheckChange = false;

    public final CompoundButton.OnCheckedChangeListener checkedListener = new WordListCheckedListener(this);

    /**
     * Applies the user's select-all toggle to every word row, then refreshes the counter, the
     * delete label and the box state. It also returns early if the adapter does not exist yet.
     */
    public static void onSelectAllChanged(WordListActivity activity, CompoundButton button, boolean isChecked) {
        if (!activity.ignoreCheckChange && activity.adapter != null) {
            activity.adapter.selectAll(isChecked);
            activity.updateSelectionUi();
        }
    }
    /**
     * Starts on the All tab. switchTab changes it, and buildItems and updateTabStyles read it.
     */
    public int currentTab = TAB_ALL;
    /**
     * Filled by insertTabBar. The entries stay null if the bar could not be inserted, and
     * updateTabCounts and updateTabStyles skip null entries.
     */
    public final TextView[] tabViews = new TextView[4];
    public LinearLayout tabBar;
    /**
     * Label order follows the TAB_ constants. updateTabCounts appends a space and the count to
     * each label.
     */
    public final String[] tabLabels = {"全部", "陌生", "模糊", "掌握"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list);

        // The order matters. bindViews must run before insertTabBar, which places the bar next to
        // recyclerView and reads listType and videoId for its counts. loadWords needs titleText
        // and listType. Listeners are bound last, once adapter exists.
        setupWindow();
        setupInsets();
        bindViews();
        insertTabBar();
        loadWords();
        bindListeners();

        // Logs one page-view event each time the screen is created. The version comes from a
        // private preferences file and falls back to 1.0.0 when none is stored.
        BehaviourLogUtils.logEventWithParams(this, "page_view",
                BehaviourLogUtils.createEmptyParams().putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "词汇列表页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                .getString("current_version", "1.0.0")));
    }

    private void setupWindow() {
        // Draws the layout behind the system bars with a transparent status bar. setupInsets then
        // pads the root so the content starts below the bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Asks for dark status-bar icons over the light background. On API 30 and newer this goes
        // through the insets controller; on older versions it uses the system UI flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setupInsets() {
        // Push the content below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new WordListInsetsListener());
    }

    /**
     * Replaces only the top padding with the status-bar height and keeps the other three paddings.
     * The insets are returned unconsumed, so child views still receive them. Because the padding
     * is set rather than added, repeated inset passes do not pile up.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_back);
        manageButton = findViewById(R.id.tv_manage);
        deleteTopButton = findViewById(R.id.tv_delete_top);
        selectBar = findViewById(R.id.layout_select_bar);
        selectAllBox = findViewById(R.id.cb_select_all);
        selectedCountText = findViewById(R.id.tv_selected_count);
        doneButton = findViewById(R.id.tv_done);
        recyclerView = findViewById(R.id.recycler_words);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleText = findViewById(R.id.tv_title);

        // The type extra defaults to 1 when it is absent. videoId and videoTitle are read only on
        // the code paths taken when the type is 2.
        listType = getIntent().getIntExtra("type", 1);
        videoId = getIntent().getStringExtra("videoId");
        videoTitle = getIntent().getStringExtra("videoTitle");
    }

    /**
     * Called at startup and on each tab switch. Every call builds a fresh item list and sets a new
     * adapter in place of the previous one.
     */
    private void loadWords() {
        List<Object> items = buildItems();
        adapter = new WordAdapter(items);
        recyclerView.setAdapter(adapter);

        // The manage button is made visible when there is at least one word row; header rows are
        // not counted.
        if (adapter.countWords() > 0) {
            manageButton.setVisibility(View.VISIBLE);
        }

        // Level tags are requested after the adapter is set, so the rows are already showing when
        // the callback applies any tags.
        fetchWordLevels(items);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new WordListActivityClick(this));
        manageButton.setOnClickListener(new WordListClickListener(this));
        deleteTopButton.setOnClickListener(new WordListClickListener2(this));
        doneButton.setOnClickListener(new WordListActionClickListener(this));
    }

    /**
     * In manage mode the back button only leaves manage mode, and a second press closes the
     * screen. onBackPressed below follows the same rule for the system back key.
     */
    public static void onBackClicked(WordListActivity activity, View v) {
        if (activity.manageMode) {
            activity.exitManageMode();
            return;
        }
        activity.finish();
    }

    public static void onManageClicked(WordListActivity activity, View v) {
        activity.enterManageMode();
    }

    public static void onDeleteClicked(WordListActivity activity, View v) {
        activity.showDeleteConfirm();
    }

    public static void onCancelManageClicked(WordListActivity activity, View v) {
        activity.exitManageMode();
    }

    @Override
    public void onBackPressed() {
        if (manageMode) {
            exitManageMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the adapter's flat row list for the current tab. It loads the words, sorts them by
     * word ignoring case, then puts a LetterHeader before each run of words that share an
     * upper-cased first character. For the video list it also sets the title and filters by
     * learnStatus in memory; for the general list it queries the store once for the chosen status.
     */
    public final List<Object> buildItems() {
        String userId = UserDataMan.getUserDataMan().getUserId();
        List<WordItem> words;

        // In video mode the results of one query are filtered here, and null entries are skipped.
        // Tab 1 keeps status 0, tab 2 keeps status 1, tab 3 keeps status 2, and any other tab
        // keeps every word.
        if (listType == 2) {
            titleText.setText(videoTitle);
            List<WordItem> vidWords = WordDataMan.getInstance(this).getWordsByUserAndVideo(userId, videoId);
            words = new ArrayList<WordItem>();
            for (WordItem wi : vidWords) {
                if (wi == null) continue;
                switch (currentTab) {
                    case TAB_UNREVIEWED:
                        if (wi.learnStatus == 0) words.add(wi);
                        break;
                    case TAB_REVIEW:
                        if (wi.learnStatus == 1) words.add(wi);
                        break;
                    case TAB_MASTERED:
                        if (wi.learnStatus == 2) words.add(wi);
                        break;
                    default:
                        words.add(wi);
                        break;
                }
            }
        } else {
            switch (currentTab) {
                case TAB_UNREVIEWED:
                    words = WordDataMan.getInstance(this).getWordsByStatus(userId, 0);
                    break;
                case TAB_REVIEW:
                    words = WordDataMan.getInstance(this).getWordsByStatus(userId, 1);
                    break;
                case TAB_MASTERED:
                    words = WordDataMan.getInstance(this).getWordsByStatus(userId, 2);
                    break;
                default:
                    words = WordDataMan.getInstance(this).getWordsForUser(userId);
                    break;
            }
        }

        // A null result is treated as an empty list, so sorting and grouping still run and the
        // screen shows no rows.
        if (words == null) words = new ArrayList<WordItem>();
        Collections.sort(words, new WordItemComparator());

        // Group words under their first letter; non-letters go under "#"
        List<Object> items = new ArrayList<Object>();
        String lastLetter = "";
        for (WordItem wi : words) {
            // An empty word goes to the # group instead of calling charAt(0) on it. Otherwise the
            // first character is upper-cased, so "a" and "A" share one header.
            String letter = wi.word.isEmpty() ? "#" : String.valueOf(wi.word.charAt(0)).toUpperCase();
            if (!Character.isLetter(letter.charAt(0))) letter = "#";
            // Example: the sorted words 12th, apple, Avocado, bee give the rows #, 12th, A, apple,
            // Avocado, B, bee. A header is added only when the letter differs from the previous
            // word's letter.
            if (!letter.equals(lastLetter)) {
                items.add(new LetterHeader(letter));
                lastLetter = letter;
            }
            items.add(wi);
        }
        return items;
    }

    /**
     * Case-insensitive order used for sorting. It keeps apple and Apple together, so each letter's
     * group stays in one run.
     */
    public static int compareByWord(WordItem first, WordItem second) {
        return first.word.compareToIgnoreCase(second.word);
    }

    /**
     * Choosing the current tab again does nothing. Manage mode is closed first so no selection
     * carries into the rebuilt list; then the styles and the contents are refreshed.
     */
    private void switchTab(int tab) {
        if (tab == currentTab) return;
        if (manageMode) exitManageMode();
        currentTab = tab;
        updateTabStyles();
        loadWords();
    }

    /**
     * Collects the words that have no level tags yet and asks WordLevelDataMan for all of them in
     * one request. Any returned tags are written into both the items and the word store, and the
     * list is redrawn once.
     */
    public final void fetchWordLevels(List<Object> items) {
        if (items == null || items.isEmpty()) return;

        List<String> wordsToFetch = new ArrayList<>();
        Set<String> fetched = new HashSet<>();
        for (Object o : items) {
            if (!(o instanceof WordItem)) continue;
            WordItem wi = (WordItem) o;
            // Blank words and words that already have tags are skipped, so a later load asks only
            // for what is still missing.
            if (wi.word == null || wi.word.trim().isEmpty()) continue;
            if (wi.levels != null && !wi.levels.trim().isEmpty()) continue;
            // Removes duplicates case-insensitively using the trimmed word, but sends the trimmed
            // original spelling. For the rows "Apple" and " apple ", only "Apple" is sent, and
            // only once.
            String key = wi.word.trim().toLowerCase();
            if (!fetched.add(key)) continue;
            wordsToFetch.add(wi.word.trim());
        }
        if (wordsToFetch.isEmpty()) return;

        WordLevelDataMan.getInstance().queryWordLevels(wordsToFetch, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String cmd) {
            }

            @Override
            public void onResult(Object o, Object retObj) {
                // Only a map result is used. Its keys are matched against the trimmed lower-case
                // word, the same form as the key built above.
                if (!(retObj instanceof Map)) return;
                Map<String, String> result = (Map<String, String>) retObj;
                if (result.isEmpty()) return;

                UserDataMan.getUserDataMan().getUserId();
                boolean changed = false;
                // Every row with that word gets the tags, including duplicates that were not sent
                // on their own. Each change is stored under the row's id.
                for (Object o2 : items) {
                    if (!(o2 instanceof WordItem)) continue;
                    WordItem wi = (WordItem) o2;
                    if (wi.word == null) continue;
                    if (wi.levels != null && !wi.levels.trim().isEmpty()) continue;
                    String levels = result.get(wi.word.trim().toLowerCase());
                    if (levels == null || levels.trim().isEmpty()) continue;
                    wi.levels = levels;
                    WordDataMan.getInstance(WordListActivity.this).updateLevels(wi.id, levels);
                    changed = true;
                }
                // One full refresh after the loop, rather than one per word.
                if (changed) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Turns manage mode on in both the activity and the adapter, swaps the manage button for the
     * delete button, and shows the select bar. The select-all listener is attached here. The box
     * is reset while ignoreCheckChange is set, so the reset neither clears nor selects anything.
     */
    public final void enterManageMode() {
        manageMode = true;
        adapter.setManageMode(true);
        manageButton.setVisibility(View.GONE);
        deleteTopButton.setVisibility(View.VISIBLE);
        selectBar.setVisibility(View.VISIBLE);

        selectAllBox.setOnCheckedChangeListener(checkedListener);
        ignoreCheckChange = true;
        selectAllBox.setChecked(false);
        ignoreCheckChange = false;
        // Brings the delete label, the counter and the box into line with any selection flags
        // already on the words.
        updateSelectionUi();
    }

    /**
     * Resets the box under ignoreCheckChange before the flags are cleared; clearSelection then
     * redraws the rows without radios. The manage button is shown again even when the list is
     * empty, so a caller that has emptied the list hides it afterwards.
     */
    public final void exitManageMode() {
        manageMode = false;
        ignoreCheckChange = true;
        selectAllBox.setChecked(false);
        ignoreCheckChange = false;
        adapter.setManageMode(false);
        adapter.clearSelection();
        deleteTopButton.setVisibility(View.GONE);
        manageButton.setVisibility(View.VISIBLE);
        selectBar.setVisibility(View.GONE);
        selectedCountText.setVisibility(View.GONE);
    }

    /**
     * Recounts by scanning the adapter's rows. It shows the counter only when something is
     * selected, colors the delete label as active or grey, and checks the select-all box only when
     * every word is selected.
     */
    public void updateSelectionUi() {
        if (!manageMode || adapter == null) return;
        int selectedCount = adapter.countSelected();
        int totalCount = adapter.countWords();

        if (selectedCount > 0) {
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText.setText("已选 " + selectedCount + " 个");
        } else {
            selectedCountText.setVisibility(View.GONE);
        }

        if (selectedCount > 0) {
            deleteTopButton.setText("删除(" + selectedCount + ")");
            deleteTopButton.setTextColor(0xFFE24B4A);
        } else {
            deleteTopButton.setText("删除");
            deleteTopButton.setTextColor(0xFFCCCCCC);
        }

        ignoreCheckChange = true;
        // Example: 3 of 3 words selected checks the box, and 2 of 3 unchecks it; an empty list
        // never checks it. The flag keeps this sync from triggering selectAll.
        selectAllBox.setChecked(totalCount > 0 && selectedCount == totalCount);
        ignoreCheckChange = false;
    }

    /**
     * With nothing selected this does nothing. Otherwise a dialog shows the count, and deletion
     * runs only from the positive button; the count is passed along for the toast.
     */
    public final void showDeleteConfirm() {
        int count = adapter.countSelected();
        if (count == 0) return;

        new AlertDialog.Builder(this)
                .setTitle("删除单词")
                .setMessage("确定要删除选中的 " + count + " 个单词吗？删除后无法恢复。")
                .setPositiveButton("删除", new WordListDialogClickListener(this, count))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * First removes the selected rows from the adapter, which also returns their ids. It then
     * deletes those ids from the store on a new thread, so the list updates at once without
     * waiting for the database.
     */
    public static void deleteSelectedWords(WordListActivity activity, int count, DialogInterface dialog, int which) {
        List<Long> ids = activity.adapter.removeSelected();
        // Delete from the database off the main thread, then refresh the tab counts
        new Thread(new WordListRunnable(activity, ids)).start();
        // If no words remain, manage mode is closed and the manage button is hidden again after
        // exitManageMode has shown it. Otherwise the box is cleared without side effects and the
        // selection UI is recomputed with zero selected.
        if (activity.adapter.countWords() == 0) {
            activity.exitManageMode();
            activity.manageButton.setVisibility(View.GONE);
        } else {
            activity.ignoreCheckChange = true;
            activity.selectAllBox.setChecked(false);
            activity.ignoreCheckChange = false;
            activity.updateSelectionUi();
        }
        Toast.makeText(activity, "已删除 " + count + " 个单词", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the background thread. It deletes by id, then posts the tab count refresh to the UI
     * thread because that refresh updates TextViews.
     */
    public static void removeWordsFromDb(WordListActivity activity, List ids) {
        WordDataMan.getInstance(activity).deleteWordsByIds(ids);
        activity.runOnUiThread(new WordListTabCountsTask(activity));
    }

    public static void refreshTabCounts(WordListActivity activity) {
        activity.updateTabCounts();
    }

    /**
     * Recounts each status from the word store and writes label plus count into each tab. It does
     * nothing until insertTabBar has built the bar. Statuses other than 0, 1 and 2 are counted
     * only under All.
     */
    public final void updateTabCounts() {
        if (tabBar == null) return;

        String userId = UserDataMan.getUserDataMan().getUserId();
        int allCount;
        int unreviewedCount, reviewCount, masteredCount;

        // The video list counts one query's results in memory; the general list makes one query
        // per status plus one for all words.
        if (listType == 2) {
            List<WordItem> vidWords = WordDataMan.getInstance(this).getWordsByUserAndVideo(userId, videoId);
            allCount = vidWords.size();
            unreviewedCount = 0; reviewCount = 0; masteredCount = 0;
            for (WordItem wi : vidWords) {
                if (wi == null) continue;
                switch (wi.learnStatus) {
                    case 0: unreviewedCount++; break;
                    case 1: reviewCount++; break;
                    case 2: masteredCount++; break;
                }
            }
        } else {
            allCount = WordDataMan.getInstance(this).getWordsForUser(userId).size();
            unreviewedCount = WordDataMan.getInstance(this).getWordsByStatus(userId, 0).size();
            reviewCount = WordDataMan.getInstance(this).getWordsByStatus(userId, 1).size();
            masteredCount = WordDataMan.getInstance(this).getWordsByStatus(userId, 2).size();
        }

        int[] counts = {allCount, unreviewedCount, reviewCount, masteredCount};
        for (int i = 0; i < 4; i++) {
            TextView tv = tabViews[i];
            if (tv != null) {
                tv.setText(tabLabels[i] + " " + counts[i]);
            }
        }
    }

    // The tab bar is built in code and placed directly above the word list
    public final void insertTabBar() {
        // If the list has no ViewGroup parent, no bar is inserted. tabViews then stay null and
        // later updates skip them.
        if (recyclerView == null || !(recyclerView.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // Inserting at the list's own index moves the list down one slot, so the bar sits right
        // above it.
        int idx = parent.indexOfChild(recyclerView);

        // Sizes are given in dp and converted to pixels. At density 2.0, 12 dp of padding becomes
        // 24 px.
        float density = getResources().getDisplayMetrics().density;

        tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setPadding(
                (int) (12 * density), (int) (4 * density),
                (int) (12 * density), (int) (10 * density));
        ViewGroup.LayoutParams lp;
        // Uses LinearLayout params when the parent is a LinearLayout, and plain ViewGroup params
        // otherwise.
        if (parent instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tabBar.setLayoutParams(lp);

        for (int i = 0; i < 4; i++) {
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setText(tabLabels[i]);
            tv.setTextSize(13);
            tv.setPadding(0, (int) (7 * density), 0, (int) (7 * density));
            // Width 0 with weight 1 makes the four tabs share the row equally. Each tab after the
            // first gets a 6 dp left gap.
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (i > 0) tlp.setMargins((int) (6 * density), 0, 0, 0);
            tv.setLayoutParams(tlp);
            tv.setClickable(true);
            tv.setOnClickListener(new WordListItemClickListener(this, i));
            tabViews[i] = tv;
            tabBar.addView(tv);
        }

        // Counts and styles are applied only after the tab views exist and have been added.
        parent.addView(tabBar, idx);
        updateTabCounts();
        updateTabStyles();
    }

    public static void onTabClicked(WordListActivity activity, int tabIndex, View v) {
        activity.switchTab(tabIndex);
    }

    /**
     * The current tab gets a rounded filled background with white bold text; the others get a
     * transparent background and a muted text color. Fake bold changes the paint directly, so
     * invalidate forces a redraw.
     */
    public final void updateTabStyles() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            TextView tv = tabViews[i];
            if (tv == null) continue;
            if (i == currentTab) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xFF1D9E75);
                bg.setCornerRadius((int) (16 * density));
                tabViews[i].setBackground(bg);
                tabViews[i].setTextColor(0xFFFFFFFF);
                tabViews[i].getPaint().setFakeBoldText(true);
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
                tabViews[i].setTextColor(0xFF5A8A72);
                tabViews[i].getPaint().setFakeBoldText(false);
            }
            tabViews[i].invalidate();
        }
    }

    /**
     * Marks the start of a letter group. The adapter tells rows apart with instanceof, so headers
     * and WordItem objects share one list.
     */
    public static class LetterHeader {
        public final String text;

        public LetterHeader(String text) {
            this.text = text;
        }
    }

    /**
     * Displays the mixed list of headers and words. The list passed in is used directly, and
     * removeSelected changes it in place. The activity reads selection state through the counting
     * methods.
     */
    public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_HEADER = 0;
        public static final int VIEW_WORD = 1;

        public final List<Object> items;
        /**
         * Separate from the activity's flag; bind and onItemClick read this one.
         */
        public boolean manageMode = false;

        public WordAdapter(List<Object> items) {
            this.items = items;
        }

        /**
         * A full refresh, so every bound row shows or hides its selection radio.
         */
        public void setManageMode(boolean manageMode) {
            this.manageMode = manageMode;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof LetterHeader ? VIEW_HEADER : VIEW_WORD;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_HEADER) {
                View v = inflater.inflate(R.layout.item_letter_header, parent, false);
                return new HeaderVH(v);
            } else {
                View v = inflater.inflate(R.layout.item_word_card, parent, false);
                return new WordVH(v);
            }
        }

        /**
         * The holder type follows getItemViewType, so each cast matches the kind of row at that
         * position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderVH) {
                ((HeaderVH) holder).bind((LetterHeader) items.get(position));
            } else {
                ((WordVH) holder).bind((WordItem) items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HeaderVH extends RecyclerView.ViewHolder {
            public TextView letterView;

            public HeaderVH(View itemView) {
                super(itemView);
                letterView = itemView.findViewById(R.id.tv_letter);
            }

            public void bind(LetterHeader header) {
                letterView.setText(header.text);
            }
        }

        public class WordVH extends RecyclerView.ViewHolder {
            public View radioView;
            public ImageView soundButton;
            public TextView wordText;
            public TextView phoneticText;
            public TextView meaningText;
            public TextView sourceText;
            public TextView statusBadge;
            public ProgressBar masteryBar;
            public TextView masteryPctText;
            public TextView reviewCountText;
            public TextView addedTimeText;
            public LinearLayout levelsLayout;

            public WordVH(View itemView) {
                super(itemView);
                radioView = itemView.findViewById(R.id.view_radio);
                soundButton = itemView.findViewById(R.id.iv_sound);
                wordText = itemView.findViewById(R.id.tv_word);
                phoneticText = itemView.findViewById(R.id.tv_phonetic);
                meaningText = itemView.findViewById(R.id.tv_meaning);
                sourceText = itemView.findViewById(R.id.tv_source);
                statusBadge = itemView.findViewById(R.id.tv_status_badge);
                masteryBar = itemView.findViewById(R.id.pb_mastery);
                masteryPctText = itemView.findViewById(R.id.tv_mastery_pct);
                reviewCountText = itemView.findViewById(R.id.tv_review_count);
                addedTimeText = itemView.findViewById(R.id.tv_added_time);
                levelsLayout = itemView.findViewById(R.id.ll_levels);
            }

            /**
             * Fills every view on each bind, including clearing or hiding views that do not apply,
             * because holders are reused across rows.
             */
            public void bind(WordItem wordItem) {
                wordText.setText(wordItem.word);
                phoneticText.setText(wordItem.phonetic);
                showLevelTags(levelsLayout, wordItem.levels);
                meaningText.setText(wordItem.definition);

                // The source line is chosen in this order: the linked video line after the source
                // title, then the example sentence, and otherwise it is hidden. The word is
                // highlighted within whichever line is shown.
                if (wordItem.videoItem != null) {
                    String enText = wordItem.videoItem.getEnText();
                    sourceText.setText(highlightMatch("《" + wordItem.sourceTitle + "》 " + enText, wordItem.word));
                    sourceText.setVisibility(View.VISIBLE);
                } else if (wordItem.exampleEn != null && !wordItem.exampleEn.isEmpty()) {
                    sourceText.setText(highlightMatch(wordItem.exampleEn, wordItem.word));
                    sourceText.setVisibility(View.VISIBLE);
                } else {
                    sourceText.setVisibility(View.GONE);
                }

                // showStatusBadge can give a word the green badge from its review count alone.
                showStatusBadge(statusBadge, wordItem.learnStatus, wordItem.reviewCount);

                // Mastery starts at 8% and gains 16 points per review, capped at 95. For example,
                // 0 reviews give 8%, 3 reviews give 56%, and 6 reviews would give 104 but show 95.
                int pct = Math.min(95, 8 + wordItem.reviewCount * 16);
                masteryBar.setProgress(pct);
                masteryPctText.setText(pct + "%");
                reviewCountText.setText("复习 " + wordItem.reviewCount + " 次");

                // A creation time of zero or less clears the field, so a reused row does not keep
                // another word's date.
                if (wordItem.createTime > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd 加入", Locale.getDefault());
                    addedTimeText.setText(sdf.format(new Date(wordItem.createTime)));
                } else {
                    addedTimeText.setText("");
                }

                // In manage mode the selection radio replaces the sound button, and the radio is
                // drawn from the word's own selected flag.
                if (manageMode) {
                    radioView.setVisibility(View.VISIBLE);
                    radioView.setBackground(getDrawable(
                            wordItem.selected ? R.drawable.bg_radio_checked : R.drawable.bg_radio_unchecked));
                    soundButton.setVisibility(View.GONE);
                } else {
                    radioView.setVisibility(View.GONE);
                    soundButton.setVisibility(View.VISIBLE);
                }

                // In manage mode a tap toggles selection, otherwise it opens the word
                itemView.setOnClickListener(new WordViewHolderClickListener(this, wordItem));

                // Plays the word's pronunciation through AudioMgr, using the address built by
                // buildUsAudioUrl.
                soundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(buildUsAudioUrl(wordItem.word));
                    }
                });
            }

            /**
             * Static, and reaches the activity through the holder. In manage mode it flips the
             * word's flag and redraws only this row's radio instead of rebinding, then updates the
             * counter and the select-all box.
             */
            public static void onItemClick(WordVH holder, WordItem wordItem, View v) {
                WordListActivity activity = holder.getOwner();
                if (activity.adapter.manageMode) {
                    boolean wasSelected = wordItem.selected;
                    wordItem.selected = !wasSelected;
                    holder.radioView.setBackground(activity.getDrawable(
                            !wasSelected ? R.drawable.bg_radio_checked : R.drawable.bg_radio_unchecked));
                    activity.updateSelectionUi();
                    return;
                }
                ForwardHelper.openWordDetail(activity, wordItem);
            }

            /**
             * Lets the static handlers reach the enclosing activity.
             */
            public final WordListActivity getOwner() {
                return WordListActivity.this;
            }

            /**
             * Both callbacks are empty, so success or failure of playback has no visible effect
             * here.
             */
            private void playAudio(String url) {
                AudioMgr.play(url, new AudioMgr.SuccessListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            /**
             * Status 2, or five or more reviews, gives the green badge. Otherwise status 1 gives
             * the amber badge and any other status the gray one. Example: a word with status 0 and
             * 5 reviews still gets the green badge.
             */
            public final void showStatusBadge(TextView badge, int status, int reviewCount) {
                if (status == 2 || reviewCount >= 5) {
                    badge.setText("已掌握");
                    badge.setBackgroundResource(R.drawable.bg_badge_green);
                    badge.setTextColor(0xFF0F6E56);
                } else if (status == 1) {
                    badge.setText("待复习");
                    badge.setBackgroundResource(R.drawable.bg_badge_amber);
                    badge.setTextColor(0xFF854F0B);
                } else {
                    badge.setText("未复习");
                    badge.setBackgroundResource(R.drawable.bg_badge_gray);
                    badge.setTextColor(0xFF5F5E5A);
                }
            }

            // Shows at most four comma-separated level tags
            public final void showLevelTags(LinearLayout container, String levels) {
                // Removes the old badges first because the container is reused between rows.
                if (container == null) return;
                container.removeAllViews();
                if (levels == null || levels.trim().isEmpty()) {
                    container.setVisibility(View.GONE);
                    return;
                }
                // Blank parts are skipped and not counted, so "A, ,B" gives two badges. Any
                // non-blank tags after the fourth are dropped.
                String[] parts = levels.split(",");
                int count = 0;
                float density = container.getResources().getDisplayMetrics().density;
                for (String part : parts) {
                    String tag = part.trim();
                    if (tag.isEmpty()) continue;
                    if (count >= 4) break;
                    int[] colors = levelColors(tag);
                    TextView badge = new TextView(WordListActivity.this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (count > 0) lp.leftMargin = (int) (5 * density);
                    badge.setLayoutParams(lp);
                    badge.setText(tag);
                    badge.setTextSize(11);
                    badge.setTextColor(colors[1]);
                    int hPad = (int) (9 * density);
                    int vPad = (int) (2 * density);
                    badge.setPadding(hPad, vPad, hPad, vPad);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(6 * density);
                    bg.setColor(colors[0]);
                    badge.setBackground(bg);
                    container.addView(badge);
                    count++;
                }
                // Hidden when every part was blank, for example when levels is ", ,".
                container.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            // Returns {background color, text color} for a level tag
            public final int[] levelColors(String level) {
                // Levels not listed fall back to a neutral color pair, and some levels share the
                // same colors.
                switch (level) {
                    case "小学":
                        return new int[]{0xFFE1F5EE, 0xFF1D9E75};
                    case "初中":
                        return new int[]{0xFFCDEDDF, 0xFF0F6E56};
                    case "高中":
                        return new int[]{0xFFE1F5EE, 0xFF0F6E56};
                    case "四级":
                        return new int[]{0xFFE6F1FB, 0xFF185FA5};
                    case "六级":
                        return new int[]{0xFFFBEAF0, 0xFF993556};
                    case "考研":
                        return new int[]{0xFFFAEEDA, 0xFF854F0B};
                    case "托福":
                        return new int[]{0xFFEEEDFE, 0xFF534AB7};
                    case "雅思":
                        return new int[]{0xFFEEEDFE, 0xFF534AB7};
                    default:
                        return new int[]{0xFFF1EFE8, 0xFF888780};
                }
            }

            // Colors and bolds every case-insensitive occurrence of the keyword
            public final CharSequence highlightMatch(String fullText, String keyword) {
                // When the text is null, or the keyword is null or empty, the text is returned
                // unchanged and unstyled.
                if (fullText == null || keyword == null || keyword.isEmpty()) {
                    return fullText;
                }
                SpannableString span = new SpannableString(fullText);
                // Both strings are lower-cased with the same locale, so matching ignores case
                // while the spans are applied to the original text.
                String lower = fullText.toLowerCase(Locale.getDefault());
                String kw = keyword.toLowerCase(Locale.getDefault());
                int start = 0;
                int idx;
                while ((idx = lower.indexOf(kw, start)) != -1) {
                    int end = idx + kw.length();
                    span.setSpan(new ForegroundColorSpan(0xFF1D9E75), idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after each match, so matches never overlap. The keyword
                    // aa highlights 0 to 2 and 2 to 4 in aaaa, but only 0 to 2 in aaa.
                    start = end;
                }
                return span;
            }

            /**
             * Builds a pronunciation address from the word and a fixed type value; the sound
             * button uses the buildUsAudioUrl variant.
             */
            public String buildUkAudioUrl(String word) {
                return "https://dict.youdao.com/dictvoice?audio=" + word + "&type=1";
            }

            public String buildUsAudioUrl(String word) {
                return "https://dict.youdao.com/dictvoice?audio=" + word + "&type=2";
            }
        }

        /**
         * Sets the flag on word rows only and leaves headers alone.
         */
        public void selectAll(boolean selected) {
            for (Object obj : items) {
                if (obj instanceof WordItem) {
                    ((WordItem) obj).selected = selected;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Called by exitManageMode so the flags do not carry over into the next manage session on
         * the same list.
         */
        public void clearSelection() {
            for (Object obj : items) {
                if (obj instanceof WordItem) {
                    ((WordItem) obj).selected = false;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Counts with a full scan; updateSelectionUi calls this and countWords after every change.
         */
        public int countSelected() {
            int count = 0;
            for (Object obj : items) {
                if (obj instanceof WordItem) {
                    WordItem wordItem = (WordItem) obj;
                    if (wordItem.selected) count++;
                }
            }
            return count;
        }

        public int countWords() {
            int count = 0;
            for (Object obj : items) {
                if (obj instanceof WordItem) count++;
            }
            return count;
        }

        public static boolean isSelectedWord(Object obj) {
            return obj instanceof WordItem && ((WordItem) obj).selected;
        }

        /**
         * Collects the selected ids before removal, because the removal drops the objects, and
         * returns them for the database delete.
         */
        public List<Long> removeSelected() {
            List<Long> idList = new ArrayList<Long>();
            for (Object obj : items) {
                if (obj instanceof WordItem) {
                    WordItem wi = (WordItem) obj;
                    if (wi.selected) idList.add(wi.id);
                }
            }

            items.removeIf(new WordAdapterFilter());

            // Drop letter headers that no longer have any words under them
            List<Object> headersToRemove = new ArrayList<Object>();
            // A header is dropped when the next row is another header or the list ends. Example:
            // with rows A, apple, B, bee and bee deleted, the rows left are A, apple, B, so B
            // goes. The headers are gathered first and removed afterwards so indexes stay valid
            // during the scan.
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof LetterHeader) {
                    if (i + 1 >= items.size() || !(items.get(i + 1) instanceof WordItem)) {
                        headersToRemove.add(obj);
                    }
                }
            }
            items.removeAll(headersToRemove);

            notifyDataSetChanged();
            return idList;
        }
    }
}
