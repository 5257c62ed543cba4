/*
 * Shows one stored essay, looked up by the id in the Intent extra, as a title followed by one
 * inflated row per paragraph, with highlighted English text and a button that shows or hides the
 * Chinese text. Highlighting starts from the essay's comma-separated word string:
 * buildHighlightPattern expands each word through addWordForms, joins all forms into one
 * case-insensitive whole-word regex, and highlightWords puts bold green spans on every match. The
 * window draws edge to edge, and a placeholder view is sized to the status bar inset so content
 * starts below it.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenmeria.erguo.db.EssayDataMan;
import com.zenmeria.erguo.db.EssayItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章阅读页：显示文章标题与逐段中英对照，
 * 并高亮英文中出现的文章单词及其常见词形变化。
 */
public class EssayReadActivity extends AppCompatActivity {

    // 跳转时传递的文章 ID 键
    public static final String EXTRA_ESSAY_ID = "essay_id";

    public TextView titleView;
    public LinearLayout paragraphsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_read);
        setupFullscreen();
        // Follows setupFullscreen, which turns off decor fitting so content draws under the status
        // bar and the placeholder has to make room for it.
        setupWindowInsets();

        titleView        = findViewById(R.id.tv_title);
        paragraphsLayout = findViewById(R.id.layout_paragraphs);

        // 返回按钮关闭页面
        findViewById(R.id.btn_back).setOnClickListener(new EssayReadBackClickListener(this));

        // ---- 取文章数据 ----
        long essayId = getIntent().getLongExtra(EXTRA_ESSAY_ID, -1);
        // A missing extra gives -1; when no essay exists for the id the page closes and returns
        // early, since showEssay reads the essay's fields.
        EssayItem essay = EssayDataMan.getInstance(this).getEssayById(essayId);
        if (essay == null) {
            finish();
            return;
        }

        // ---- 把文章渲染到布局 ----
        showEssay(essay);
    }

    // 沉浸式设置：让页面内容延伸到状态栏下方，状态栏透明
    public final void setupFullscreen() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // 浅色主题下保持状态栏图标可见（深色图标）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // API 30 and above set the appearance through the insets controller; older versions
            // use the view flag, which replaces any other system UI flags on the decor.
            getWindow().getInsetsController().setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // 状态栏占位 View 动态适配：按系统窗口 inset 设置占位 View 高度，
    // 使状态栏不遮挡顶部内容。
    private void setupWindowInsets() {
        View statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        View rootLayout = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new EssayReadInsetsListener(statusBarPlaceholder));
    }

    public static WindowInsetsCompat applyStatusBarInset(View statusBarPlaceholder, View v, WindowInsetsCompat insets) {
        // Only the top inset is used, e.g. a 72 px status bar makes the placeholder 72 px tall;
        // the insets are returned unchanged so other views still receive them.
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        statusBarPlaceholder.getLayoutParams().height = statusBarHeight;
        // Changing the LayoutParams height alone does not remeasure the view, so a layout pass is
        // requested.
        statusBarPlaceholder.requestLayout();
        return insets;
    }

    public static void closeActivity(EssayReadActivity activity, View view) {
        activity.finish();
    }

    // 切换单段译文的显示与隐藏，并更新按钮文字
    public static void toggleTranslation(TextView cnText, TextView btn, View row) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE.
        if (cnText.getVisibility() == View.VISIBLE) {
            cnText.setVisibility(View.GONE);
            btn.setText("点击查看翻译");
        } else {
            cnText.setVisibility(View.VISIBLE);
            btn.setText("收起翻译");
        }
    }

    // ================================================================
    // 文章渲染
    // ================================================================

    // 启动文章阅读页
    public static void start(Context context, long essayId) {
        Intent intent = new Intent(context, EssayReadActivity.class);
        intent.putExtra(EXTRA_ESSAY_ID, essayId);
        context.startActivity(intent);
    }

    // 把文章数据（标题 + 逐段对照）渲染到各 UI 组件
    public final void showEssay(EssayItem essay) {
        // 标题；空标题显示为空串
        titleView.setText(essay.title != null ? essay.title : "");
        // Clearing first makes a second call replace the rows instead of appending to them.
        paragraphsLayout.removeAllViews();

        // 依本文单词生成高亮正则（整篇共用）
        Pattern wordRe = buildHighlightPattern(essay.words);

        // The pattern is built once for all paragraphs and may be null, in which case
        // highlightWords returns the English text unchanged.
        for (String[] p : essay.paragraphs) {
            // Short arrays fall back to empty strings, so a one-element entry renders with an
            // empty translation.
            String enText = p.length > 0 ? p[0] : "";
            String cnText = p.length > 1 ? p[1] : "";
            // 创建单个段落的 View
            View row = LayoutInflater.from(this).inflate(R.layout.item_essay_paragraph, paragraphsLayout, false);
            // The row was inflated with the container as parent but not attached, so it gets the
            // container's layout params and is added once by addView below.
            TextView enView = row.findViewById(R.id.tv_en);
            TextView transBtn = row.findViewById(R.id.btn_trans);
            TextView cnView = row.findViewById(R.id.tv_cn);
            enView.setText(highlightWords(enText, wordRe));
            cnView.setText(cnText);
            transBtn.setOnClickListener(new EssayReadClickListener(cnView, transBtn));
            paragraphsLayout.addView(row);
        }
    }

    // ================================
    // 单词变体展开
    // ================================

    // 把一个根词展开为常见拼写变化（复数 / 时态 / 进行时）：
    // 复数 -s/-es, 过去式 -ed, -d, 以及去 e / 改 y / 双写辅音的形式。
    public static void addWordForms(Set<String> set, String w) {
        // Every word gets the six plain forms even when they are not real words, e.g. "study" also
        // yields "studys" and "studyed"; the rules below need at least three letters.
        set.add(w);
        set.add(w + "s");             // plural 复数
        set.add(w + "es");            // plural 复数
        set.add(w + "ed");            // past tense / past participle 过去时
        set.add(w + "d");             // past tense / past participle 过去时
        set.add(w + "ing");           // present participle 现在分词
        int len = w.length();
        if (len >= 3) {
            char last = w.charAt(len - 1);
            String stem = w.substring(0, len - 1);
            // Plain -e ending: drop e then add ing: argue→arguing, make→making
            if (last == 'e') {
                // e.g. "make" adds "making" alongside the plain "makeing".
                set.add(stem + "ing");
            }
            // -y ending → ied / ies: study→studied, carry→carries
            if (last == 'y' && isConsonant(w.charAt(len - 2))) {
                // "study" has d before y, so "studies" and "studied" are added; "play" has a vowel
                // there and gets only the plain forms.
                set.add(stem + "ies");
                set.add(stem + "ied");
            }
            // Word ending in (consonant + single vowel + consonant): double the final consonant
            // hop→hopping, dig→digging; excluded: w/x/y
            if (isConsonant(last)
                && last != 'w' && last != 'x' && last != 'y'
                && isVowel(w.charAt(len - 2))           // center vowel: single vowel
                && isConsonant(w.charAt(len - 3))) {    // third-to-last char must be consonant
                // Traced for "hop": p is a consonant other than w/x/y, o a vowel, h a consonant,
                // giving "hopping" and "hopped"; "cook" fails because its o is preceded by another
                // vowel.
                set.add(w + last + "ing");
                set.add(w + last + "ed");
            }
        }
    }

    // ================================
    // 逐词高亮正则构建
    // ================================
    // 把本文单词（+词形变化）构建为一个整篇复用的高亮正则。
    // 匹配规则：整词匹配；按长度降序排，确保长词优先。
    // 大小写不敏感。
    public static Pattern buildHighlightPattern(String words) {
        if (words == null || words.trim().length() == 0) return null;
        Set<String> set = new LinkedHashSet<>();
        // Entries are trimmed, lower-cased and empty ones skipped; the LinkedHashSet keeps each
        // form once even when several words produce it.
        for (String w : words.split(",")) {
            w = w == null ? "" : w.trim().toLowerCase();
            if (w.length() == 0) continue;
            addWordForms(set, w);
        }
        // Still empty when the string held only commas and spaces, e.g. " , ,".
        if (set.isEmpty()) return null;
        List<String> list = new ArrayList<>(set);
        // 按长度降序排（长者优先）
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Longest first because alternation tries branches left to right at each position;
                // equal lengths keep insertion order, since Collections.sort is stable.
                return b.length() - a.length();
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) sb.append('|');
            // Quoting makes every character literal, so a word such as "c++" cannot change the
            // regex structure.
            sb.append(Pattern.quote(item));
        }
        try {
            // 单词边界 整词匹配
            return Pattern.compile("\\b(?:" + sb + ")\\b", Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            return null;
        }
    }

    // 把句子中命中的单词高亮为绿色加粗
    public final CharSequence highlightWords(String text, Pattern pattern) {
        // Null text becomes "" so setText never gets null; with no pattern or empty text the
        // String is returned without spans.
        if (text == null) return "";
        if (pattern == null || text.length() == 0) return text;
        SpannableString ss = new SpannableString(text);
        Matcher m = pattern.matcher(text);
        // Matches never overlap, and each gets its own bold and color span; the exclusive flags
        // keep spans from growing when text is inserted at their edges.
        while (m.find()) {
            ss.setSpan(new StyleSpan(Typeface.BOLD),
                    m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0x61, 0xd5, 0x85)),
                    m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static boolean isConsonant(char c) {
        // Only letters count, so digits or apostrophes are neither; y is absent from the vowel
        // list and is therefore a consonant.
        return Character.isLetter(c) && !isVowel(c);
    }

    public static boolean isVowel(char c) {
        return "aeiou".indexOf(Character.toLowerCase(c)) >= 0;
    }
}
