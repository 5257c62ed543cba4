/*
 * Shows the outcome of a level assessment and lets the user apply it to their reading profile.
 * onCreate reads the intent extras into the public fields, falling back to defaults for any that
 * are missing. It then fills in the level card, an eight-segment level bar, three dimension bars
 * and a suggestion line, and finally wires the buttons. Close and back both return
 * RESULT_CANCELED. Apply saves a mapped level through SysDataMan and returns RESULT_OK with the
 * raw level index. Retry goes back to the intro screen.
 */
package com.zenmeria.erguo.assessment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.zenmeria.erguo.R;
import com.zenmeria.erguo.user.SysDataMan;
import com.zenmeria.erguo.util.InsetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 结果页：展示测定等级、各维度得分、薄弱点建议
 */
public class AssessmentResultActivity extends AppCompatActivity {

    // Intent extra
    public static final String EXTRA_LEVEL_INDEX = "level_index";
    public static final String EXTRA_LEVEL_NAME = "level_name";
    public static final String EXTRA_CEFR = "cefr";
    public static final String EXTRA_VOCAB = "vocab";
    public static final String EXTRA_THETA = "theta";
    /**
     * bindContent reads indices 0, 1 and 2 (vocabulary, grammar, reading), so a supplied array
     * shorter than three entries throws an ArrayIndexOutOfBoundsException.
     */
    public static final String EXTRA_DIM_SCORES = "dim_scores"; // double[3]: 词汇、语法、阅读（IRT 能力值，满分10）
    public static final String EXTRA_WEAKEST = "weakest";
    public static final String EXTRA_STRONGEST = "strongest";

    /**
     * These are set only by readIntentExtras. levelIndex is compared against segment positions
     * 0..7, and weakest is compared by equals with the dimension names.
     */
    public int levelIndex;
    public String levelName;
    public String cefr;
    public int vocab;
    public double theta;
    public double[] dimScores;   // 各维度 IRT 能力值（0~10）
    public String weakest;
    public String strongest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_result);
        setupSystemBars();
        InsetUtils.keepVerticalPadding(findViewById(R.id.root_layout));

        // readIntentExtras must run before bindContent, because binding reads these fields and
        // expects them to be non-null.
        readIntentExtras();
        bindContent();
        bindClickListeners();
    }

    // ══════════════════════════════════════════
    // 读取 intent
    // ══════════════════════════════════════════
    public final void readIntentExtras() {
        Intent i = getIntent();
        // The default of 4 highlights the fifth segment and label. It also maps to level 2 in
        // applyLevel when purpose is 0.
        levelIndex = i.getIntExtra(EXTRA_LEVEL_INDEX, 4);
        levelName = i.getStringExtra(EXTRA_LEVEL_NAME);
        cefr = i.getStringExtra(EXTRA_CEFR);
        vocab = i.getIntExtra(EXTRA_VOCAB, 4500);
        theta = i.getDoubleExtra(EXTRA_THETA, 5.0);
        dimScores = i.getDoubleArrayExtra(EXTRA_DIM_SCORES);
        // When the array is missing, each dimension gets 5.0. bindDimensionBar turns that into 50%
        // and "B2", because 5.0 is not below the 5.00 threshold.
        if (dimScores == null) dimScores = new double[]{5.0, 5.0, 5.0};
        weakest = i.getStringExtra(EXTRA_WEAKEST);
        strongest = i.getStringExtra(EXTRA_STRONGEST);

        // 兜底默认值
        if (levelName == null) levelName = "四级";
        if (cefr == null) cefr = "B2";
        // A dimension is marked as weak only if this string exactly equals "词汇", "语法" or "阅读".
        if (weakest == null) weakest = "语法";
        if (strongest == null) strongest = "词汇";
    }

    // ══════════════════════════════════════════
    // 绑定内容
    // ══════════════════════════════════════════
    private void bindContent() {
        // 等级卡片
        TextView tvLevelMain = findViewById(R.id.tv_level_main);
        TextView tvLevelSub = findViewById(R.id.tv_level_sub);
        tvLevelMain.setText(levelName);
        // With the default vocab of 4500, the subtitle shows "4,500".
        tvLevelSub.setText("CEFR " + cefr + " · 词汇量约 " + formatNumber(vocab));

        // 绘制 8 段等级条
        bindLevelSegments();

        // 各维度得分条（IRT 能力值 0~10，直接算百分比）
        bindDimensionBar(R.id.bar_vocab, R.id.tv_vocab_score, "词汇", dimScores[0]);
        bindDimensionBar(R.id.bar_grammar, R.id.tv_grammar_score, "语法", dimScores[1]);
        bindDimensionBar(R.id.bar_reading, R.id.tv_reading_score, "阅读", dimScores[2]);

        // 建议文字
        TextView tvSuggest = findViewById(R.id.tv_suggest);
        tvSuggest.setText(buildSuggestion());
    }

    // ══════════════════════════════════════════
    // 等级分段条
    // ══════════════════════════════════════════
    public final void bindLevelSegments() {
        LinearLayout row = findViewById(R.id.level_bar_row);
        // Old segments are cleared so that binding again does not append a second set.
        row.removeAllViews();

        for (int i = 0; i < 8; i++) {
            View seg = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, dpToPx(6), 1f);
            lp.leftMargin = dpToPx(1);
            lp.rightMargin = dpToPx(1);
            seg.setLayoutParams(lp);
            // 每段单独取 drawable：已完成 / 当前 / 未到
            seg.setBackground(ContextCompat.getDrawable(this,
                    i < levelIndex ? R.drawable.bg_level_seg_done
                    : i == levelIndex ? R.drawable.bg_level_seg_current
                    : R.drawable.bg_level_seg_todo));
            row.addView(seg);
        }

        // 标签
        int[] tagIds = {R.id.tv_l0, R.id.tv_l1, R.id.tv_l2, R.id.tv_l3,
                R.id.tv_l4, R.id.tv_l5, R.id.tv_l6, R.id.tv_l7};
        // Only the label at levelIndex is coloured and bolded; every other label gets the grey
        // colour.
        for (int i = 0; i < 8; i++) {
            TextView t = findViewById(tagIds[i]);
            if (i == levelIndex) {
                t.setTextColor(ContextCompat.getColor(this, R.color.color_teal_400));
                t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
            } else {
                t.setTextColor(Color.parseColor("#B4B2A9"));
            }
        }
    }

    // ══════════════════════════════════════════
    // 维度进度条
    // IRT 能力值 theta ∈ [0, 10]，直接按比例算百分比宽度
    // 同时更新占位条宽度
    // ══════════════════════════════════════════
    public final void bindDimensionBar(int barId, int scoreTvId, String dimName, double thetaVal) {
        View bar = findViewById(barId);
        TextView scoreTv = findViewById(scoreTvId);

        // IRT 能力值转百分比（0~10 → 0~100%）
        int percent = (int) Math.round((thetaVal / 10.0) * 100);
        if (percent > 100) percent = 100;
        if (percent < 0)   percent = 0;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
        // The weight acts as a proportional width inside the bar's LinearLayout parent. Paired
        // with the placeholder weight of 100 - percent, the two always sum to 100.
        lp.weight = percent;
        bar.setLayoutParams(lp);

        // 同步更新占位条（weight = 100 - percent）
        LinearLayout barContainer = (LinearLayout) bar.getParent();
        // The placeholder is looked up by the tag "ph_" plus the dimension name inside the same
        // parent. If no such view exists, only the bar's weight changes.
        View ph = barContainer.findViewWithTag("ph_" + dimName);
        if (ph != null) {
            LinearLayout.LayoutParams phLp = (LinearLayout.LayoutParams) ph.getLayoutParams();
            phLp.weight = 100 - percent;
            ph.setLayoutParams(phLp);
        }

        // 用 CEFR 等级文字显示得分
        String dimCefr = cefrFromTheta(thetaVal);

        // Only the dimension matching weakest gets the orange text, the "短板" suffix and the weak
        // drawable. All other dimensions use the teal style.
        if (dimName.equals(weakest)) {
            // 薄弱：橙色 + 加"短板"后缀
            scoreTv.setText(dimCefr + " · 短板");
            scoreTv.setTextColor(Color.parseColor("#BA7517"));
            bar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dim_bar_weak));
        } else {
            scoreTv.setText(dimCefr);
            scoreTv.setTextColor(ContextCompat.getColor(this, R.color.color_teal_400));
            bar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dim_bar_strong));
        }
    }

    // ══════════════════════════════════════════
    // 建议文字
    // ══════════════════════════════════════════
    public final String buildSuggestion() {
        // The level in this text is the overall cefr, not the CEFR of the strongest dimension.
        return String.format(
                "%s 是你的短板，建议优先攻克这部分。%s 已达 %s 水平，可以继续保持稳定输入。",
                weakest, strongest, cefr);
    }

    // ══════════════════════════════════════════
    // 按钮事件
    // ══════════════════════════════════════════
    private void bindClickListeners() {
        findViewById(R.id.btn_close).setOnClickListener(v -> cancel());
        findViewById(R.id.btn_retry).setOnClickListener(new ResultSecondClickListener(this));
        findViewById(R.id.btn_apply).setOnClickListener(v -> applyLevel());
    }

    /**
     * Starts the intro screen and finishes this one, so pressing back there does not return here.
     * No result is set, so the caller receives the default RESULT_CANCELED.
     */
    public final void onRetryClicked() {
        // 重新测定：跳回引导页
        Intent intent = new Intent(this, AssessmentIntroActivity.class);
        startActivity(intent);
        finish();
    }

    public final void applyLevel() {
        SysDataMan data = SysDataMan.getDataMan();
        int identity = data.getProfileIdentity();
        int purpose = data.getProfilePurpose();
        // The interests are copied into a new list, so adding the fallback entry below does not
        // touch the list returned by SysDataMan.
        List<Integer> interests = new ArrayList<>(data.getProfileInterests());

        int mappedLevel;
        // When purpose is 0, the eight levels are compressed to 0..4 through levelMap; for
        // example, levelIndex 5 maps to 3. The index is clamped first so the array access cannot
        // go out of bounds. For any other purpose, the clamped index is saved directly.
        if (purpose == 0) {
            int idx = Math.max(0, Math.min(7, levelIndex));
            int[] levelMap = {0, 1, 1, 2, 2, 3, 4, 4};
            mappedLevel = levelMap[idx];
        } else {
            mappedLevel = Math.max(0, Math.min(7, levelIndex));
        }

        // 兜底：interests 为空时给默认值 0
        if (interests.isEmpty()) interests.add(0);

        data.saveProfileWithoutExam(identity, purpose, mappedLevel, interests);

        Intent data2 = new Intent();
        // The caller receives the unmapped levelIndex, not mappedLevel.
        data2.putExtra("extra_level_index", levelIndex);
        setResult(RESULT_OK, data2);

        Toast.makeText(this, "已应用到你的阅读档案", Toast.LENGTH_SHORT).show();
        finish();
    }

    // ══════════════════════════════════════════
    // 工具
    // ══════════════════════════════════════════
    @Override
    public void onBackPressed() { cancel(); }

    /**
     * Used by both the close button and the back key, so both give the caller the same
     * RESULT_CANCELED.
     */
    public final void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // For example, 6 dp at a density of 2.75 gives 16.5, which rounds to 17 px.
        return Math.round(dp * density);
    }

    /**
     * The parameter shadows the theta field, so only the argument is used. Each threshold is
     * exclusive: 1.25 gives "A2" and 7.5 gives "C1".
     */
    public final String cefrFromTheta(double theta) {
        if (theta < 1.25) return "A1";
        if (theta < 2.50) return "A2";
        if (theta < 5.00) return "B1";
        if (theta < 7.50) return "B2";
        return "C1";
    }

    public final String formatNumber(int n) {
        if (n >= 1000) {
            // 3,600 格式
            return String.format(Locale.US, "%,d", n);
        }
        return String.valueOf(n);
    }

    private void setupSystemBars() {
        // The layout draws behind the system bars with a transparent status bar. Dark status-bar
        // icons are requested through the insets controller on Android R and later, and through
        // the legacy flag on older versions.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
