/*
 * Lets the user pick up to ten words from at most thirty loaded ones and sends them off to
 * generate a short essay. onCreate binds the views, then loadWords fills the shared words list and
 * pre-selects its first entries; the adapter, sort buttons and count label all read that list and
 * the selectedWords set of lowercase keys. updateSortMode needs the adapter, so it may only run
 * after onCreate has created it. A successful generation is saved, the reader screen opens and
 * this screen finishes. A failure restores the button so the user can try again.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.EssayItem;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 短文生成页：从单词列表中多选单词，生成短文。
 */
public class EssaySelectActivity extends AppCompatActivity {

    /**
     * Upper bound on how many words loadWords requests from either source.
     */
    public static final int MAX_WORDS = 30;
    /**
     * Cap on selectedWords, enforced both by the pre-selection in loadWords and by toggleWord.
     */
    public static final int MAX_SELECTED = 10;

    public final List<WordItem> words = new ArrayList<>();
    /**
     * Keys are lowercased words, so two entries differing only in case share one checkbox state.
     * Insertion order is kept and becomes the order of the list sent to the generator.
     */
    public final Set<String> selectedWords = new LinkedHashSet<>();

    public WordAdapter adapter;
    public RecyclerView wordList;
    public TextView selectedCountText;
    public TextView generateButton;
    public TextView generatingText;
    public TextView historyButton;
    public TextView sortOrderButton;
    public TextView randomButton;
    public LinearLayout sortOrderLayout;
    public LinearLayout randomLayout;
    public ImageView sortOrderIcon;
    public ImageView randomIcon;
    public View generatingLayout;
    public View emptyLayout;

    /**
     * Set when a request starts and cleared in both callbacks, so repeated taps cannot start a
     * second request.
     */
    public boolean generating = false;
    /**
     * False means alphabetical order and true means random order; updateSortMode reads it to
     * reorder words and recolour the two toggles.
     */
    public boolean shuffled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_select);

        configureStatusBar();
        applyWindowInsets();

        wordList = findViewById(R.id.rv_words);
        selectedCountText = findViewById(R.id.tv_selected_count);
        generateButton = findViewById(R.id.btn_generate);
        generatingText = findViewById(R.id.tv_generating);
        generatingLayout = findViewById(R.id.layout_generating);
        emptyLayout = findViewById(R.id.layout_empty_words);
        historyButton = findViewById(R.id.btn_history);
        sortOrderButton = findViewById(R.id.btn_sort_order);
        randomButton = findViewById(R.id.btn_random);
        sortOrderLayout = findViewById(R.id.ll_short_order);
        randomLayout = findViewById(R.id.ll_random);
        sortOrderIcon = findViewById(R.id.ic_short_order);
        randomIcon = findViewById(R.id.ic_random);

        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new EssaySelectClickListener(this));
        generateButton.setOnClickListener(new EssaySelectClickListener2(this));
        historyButton.setOnClickListener(new EssaySelectClickListener3(this));
        sortOrderLayout.setOnClickListener(new EssaySelectTapListener(this));
        randomLayout.setOnClickListener(new EssaySelectClickListener4(this));

        // When the book still has to be downloaded, loadWords has already called finish(), so the
        // adapter and the rest of setup are skipped.
        if (!loadWords()) {
            return;
        }

        adapter = new WordAdapter();
        wordList.setLayoutManager(new LinearLayoutManager(this));
        wordList.setAdapter(adapter);

        // Pre-selection happens inside loadWords before updateSortMode reorders the list. The
        // checked words are therefore the first ten in loaded order, not the first ten
        // alphabetically.
        updateSelectedCount();
        if (com.zenmeria.erguo.db.EssayDataMan.getInstance(this).hasEssays()) {
            historyButton.setVisibility(View.VISIBLE);
        }
        updateSortMode();
        updateEmptyState();
    }

    public static void onBackClick(EssaySelectActivity activity, View view) {
        activity.finish();
    }

    public static void onEssayClick(EssaySelectActivity activity, View view) {
        activity.generateEssay();
    }

    public static void handleClick(EssaySelectActivity activity, View view) {
        activity.openLatestEssay();
    }

    public static void handleTap(EssaySelectActivity activity, View view) {
        activity.shuffled = false;
        activity.updateSortMode();
    }

    public static void onRandomClick(EssaySelectActivity activity, View view) {
        activity.shuffled = true;
        activity.updateSortMode();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EssaySelectActivity.class));
    }

    /**
     * Returns false only when a current book exists but holds no words; it then starts the
     * download and closes this screen. A positive bookId reads that book's review list; otherwise
     * the first page of the general word list is used.
     */
    public final boolean loadWords() {
        BookDataMan bookDataMan = BookDataMan.getInstance(this);
        long bookId = bookDataMan.getCurrentBookId();
        List<WordItem> loaded;
        if (bookId > 0) {
            if (bookDataMan.countBookWords(bookId) == 0) {
                Toast.makeText(this, R.string.essay_words_downloading, Toast.LENGTH_LONG).show();
                BookDownloader.startDownload(this, bookId, null);
                finish();
                return false;
            }
            loaded = bookDataMan.listWordsToReview(bookId, MAX_WORDS);
        } else {
            loaded = WordDataMan.getInstance(this).getWordsPage(0, MAX_WORDS);
        }
        words.clear();
        words.addAll(loaded);
        selectedWords.clear();
        // Pre-checks the first min(10, size) words. Thirty loaded words give ten checked, four
        // loaded words give all four checked, and null words are skipped.
        for (int i = 0; i < Math.min(MAX_SELECTED, words.size()); i++) {
            String w = words.get(i).word;
            if (w != null) selectedWords.add(w.toLowerCase());
        }
        return true;
    }

    /**
     * A null or empty word can never be selected. Adding a word when ten are already chosen shows
     * a toast and changes nothing. Removing a word always works.
     */
    public final void toggleWord(WordItem item, int position) {
        String key = item.word == null ? "" : item.word.toLowerCase();
        if (key.isEmpty()) return;

        if (selectedWords.contains(key)) {
            selectedWords.remove(key);
        } else {
            if (selectedWords.size() >= MAX_SELECTED) {
                Toast.makeText(this, "最多选择 " + MAX_SELECTED + " 个单词", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedWords.add(key);
        }

        // The position comes from the last bind; updateSortMode calls notifyDataSetChanged, which
        // rebinds rows and refreshes these positions after each reorder.
        adapter.notifyItemChanged(position);
        updateSelectedCount();
    }

    public final void generateEssay() {
        if (generating) return;
        if (selectedWords.isEmpty()) {
            Toast.makeText(this, "请至少选择一个单词", Toast.LENGTH_SHORT).show();
            return;
        }

        generating = true;
        generatingLayout.setVisibility(View.VISIBLE);
        generateButton.setVisibility(View.INVISIBLE);

        // Copies the set so the request gets a fixed list in selection order, with all words in
        // lowercase.
        ArrayList<String> words = new ArrayList<>(selectedWords);
        EssayNetMan.getInstance().generateFromWords(words, new EssayNetMan.EssayCallback() {
            @Override
            public void onSuccess(EssayItem essay) {
                generating = false;
                com.zenmeria.erguo.db.EssayDataMan dbMan = com.zenmeria.erguo.db.EssayDataMan.getInstance(EssaySelectActivity.this);
                long essayId = dbMan.saveEssay(essay);
                // A non-positive id from saveEssay counts as a failed save and is reported the
                // same way as a network error.
                if (essayId > 0) {
                    EssayReadActivity.start(EssaySelectActivity.this, essayId);
                    finish();
                } else {
                    showGenerateFailure();
                }
            }

            @Override
            public void onError(String error) {
                generating = false;
                showGenerateFailure();
            }
        });
    }

    /**
     * Undoes the progress state set in generateEssay so the generate button can be tapped again.
     */
    public final void showGenerateFailure() {
        generatingLayout.setVisibility(View.GONE);
        generateButton.setVisibility(View.VISIBLE);
        Toast.makeText(this, "生成失败，请稍后重试", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens only the most recent saved essay; when none exist, a toast is shown instead.
     */
    public final void openLatestEssay() {
        com.zenmeria.erguo.db.EssayDataMan dbMan = com.zenmeria.erguo.db.EssayDataMan.getInstance(this);
        EssayItem latest = dbMan.getLatestEssay();
        if (latest != null) {
            EssayReadActivity.start(this, latest.id);
        } else {
            Toast.makeText(this, "暂无历史短文", Toast.LENGTH_SHORT).show();
        }
    }

    public final void updateSelectedCount() {
        selectedCountText.setText("已选：" + selectedWords.size() + "/" + MAX_SELECTED);
    }

    /**
     * Reorders the shared list in place and redraws every row. Selection is keyed by word, not
     * position, so checkmarks survive the reorder.
     */
    public final void updateSortMode() {
        if (shuffled) {
            Collections.shuffle(words);
        } else {
            words.sort(new EssaySelectComparator());
        }
        adapter.notifyDataSetChanged();

        // Both colours are fully opaque ARGB values; the first highlights the active mode, the
        // second dims the inactive one.
        int selectedColor = 0xFF28DCC1;
        int unselectedColor = 0xFF565656;
        sortOrderButton.setTextColor(shuffled ? unselectedColor : selectedColor);
        randomButton.setTextColor(shuffled ? selectedColor : unselectedColor);
        randomIcon.setColorFilter(shuffled ? selectedColor : unselectedColor);
        sortOrderIcon.setColorFilter(shuffled ? unselectedColor : selectedColor);
    }

    /**
     * Null words sort as empty strings, so they come first. Case is ignored: "apple" vs "Banana"
     * yields a negative result.
     */
    public static int compareByWord(WordItem a, WordItem b) {
        String aw = a.word == null ? "" : a.word;
        String bw = b.word == null ? "" : b.word;
        return aw.compareToIgnoreCase(bw);
    }

    /**
     * With no words, the list is hidden, the empty view is shown, and the sort toggles and
     * generate button are disabled and faded.
     */
    public final void updateEmptyState() {
        boolean empty = words.isEmpty();
        wordList.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        sortOrderLayout.setEnabled(!empty);
        randomLayout.setEnabled(!empty);
        sortOrderLayout.setAlpha(empty ? 0.45f : 1f);
        randomLayout.setAlpha(empty ? 0.45f : 1f);
        generateButton.setEnabled(!empty);
        generateButton.setAlpha(empty ? 0.5f : 1f);
    }

    /**
     * Only the first line of a multi-line definition is shown: "n. apple\nv. ..." becomes "n.
     * apple". Trimming also drops a trailing carriage return. Null gives "".
     */
    public final String firstLine(String text) {
        if (text == null) return "";
        String[] lines = text.split("\\n");
        return lines[0].trim();
    }

    public class WordAdapter extends RecyclerView.Adapter<WordAdapter.VH> {

        public final EssaySelectActivity activity = EssaySelectActivity.this;

        /**
         * Static entry point that forwards a row tap to the enclosing activity's toggleWord with
         * the bound position.
         */
        public static void onItemClick(WordAdapter adapter, WordItem item, int position, View view) {
            adapter.activity.toggleWord(item, position);
        }

        public class VH extends RecyclerView.ViewHolder {
            public ImageView checkIcon;
            public TextView wordText;
            public TextView phoneticText;
            public TextView definitionText;

            public VH(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.iv_check);
                wordText = itemView.findViewById(R.id.tv_word);
                phoneticText = itemView.findViewById(R.id.tv_phonetic);
                definitionText = itemView.findViewById(R.id.tv_def);
            }
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EssaySelectActivity.this)
                    .inflate(R.layout.item_essay_word, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            WordItem item = words.get(position);
            // Uses the same lowercase key as toggleWord and loadWords, so the checkbox matches the
            // selection set.
            String key = item.word == null ? "" : item.word.toLowerCase();
            boolean selected = selectedWords.contains(key);

            holder.wordText.setText(item.word);
            holder.phoneticText.setText(item.phonetic != null ? item.phonetic : "");
            holder.definitionText.setText(firstLine(item.definition));

            holder.checkIcon.setImageResource(selected ? R.drawable.ic_checkbox_short_checked : R.drawable.ic_checkbox_short_unchecked);
            // A new listener is made on every bind so it carries the current item and position.
            holder.itemView.setOnClickListener(new EssaySelectItemClickListener(this, item, position));
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

    }

    /**
     * Draws the layout behind the status bar, makes the bar transparent and requests dark
     * status-bar icons. The window insets controller handles this on Android 11 and above; older
     * versions use the helper.
     */
    private void configureStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    /**
     * Because content now extends under the status bar, the placeholder keeps the top of the
     * layout clear.
     */
    private void applyWindowInsets() {
        View placeholder = findViewById(R.id.status_bar_placeholder);
        // 占位视图高度跟随系统栏顶部内边距
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new EssaySelectInsetsListener(placeholder));
    }

    /**
     * Uses the top inset of the system bars (status bar included). Insets are returned unconsumed,
     * so child views still receive them.
     */
    public static WindowInsetsCompat applyInsetsHeight(View placeholder, View view, WindowInsetsCompat insets) {
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        placeholder.getLayoutParams().height = statusBarHeight;
        placeholder.requestLayout();
        return insets;
    }

}
