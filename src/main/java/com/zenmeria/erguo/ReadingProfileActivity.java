/*
 * Edits the reader's profile: identity, learning purpose, difficulty and interests. refreshProfile
 * loads the saved indices from SysDataMan into fields and rebuilds three tag groups. A tap on a
 * tag sends its index to that group's OnTagSelect and then repaints the group from the fields. The
 * level row opens a picker whose scale, exam or general, follows the purpose. Nothing is written
 * until save, which stores all fields at once and closes the screen.
 */
package com.zenmeria.erguo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenmeria.erguo.user.SysDataMan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的阅读档案：身份、学习目的、难度、兴趣，保存在 SysDataMan（按用户区分）。
 * 目的为「考试提分」(0) 时难度按考试等级选择，其余按通用五级选择。
 */
public class ReadingProfileActivity extends AppCompatActivity {

    /**
     * Gets the position of the tapped tag within its group.
     */
    public interface OnTagSelect {
        void onTagSelect(int index);
    }

    /**
     * Saved profiles store positions in these lists, so reordering them changes what stored
     * profiles mean.
     */
    public static final List<String> IDENTITIES = Arrays.asList("学生", "职场人士", "其他");
    public static final List<String> PURPOSES = Arrays.asList("考试提分", "日常提升", "兴趣爱好");
    public static final List<String> LEVELS = Arrays.asList("入门级", "初阶", "中阶", "中高阶", "高阶");
    public static final List<String> EXAM_LEVELS = Arrays.asList("小学", "初中", "高中", "大学", "四级", "六级", "考研/雅思", "托福");
    public static final List<String> INTERESTS = Arrays.asList("影视剧", "日常生活", "职场商务", "旅行", "校园", "科技", "文化历史", "情感");

    /**
     * Position in IDENTITIES.
     */
    public int identity;
    /**
     * Position in PURPOSES. The value 0 switches the level scale to EXAM_LEVELS.
     */
    public int purpose;
    /**
     * Level on the general scale, kept even while the purpose uses the exam scale.
     */
    public int difficulty;
    /**
     * Level on the exam scale, kept separately so that switching purpose loses neither choice.
     */
    public int difficultyExam;
    /**
     * Positions in INTERESTS, in the order the user picked them.
     */
    public final List<Integer> interests = new ArrayList<>();

    public FlexboxLayout identityLayout;
    public FlexboxLayout purposeLayout;
    public FlexboxLayout interestLayout;
    public TextView levelValueView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_profile);
        // Draws under the system bars. The insets listener then pads the root so the content stays
        // clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new ReadingProfileInsetsListener());

        identityLayout = findViewById(R.id.fb_identity);
        purposeLayout = findViewById(R.id.fb_purpose);
        interestLayout = findViewById(R.id.fb_interests);
        levelValueView = findViewById(R.id.tv_level_value);

        findViewById(R.id.btn_back).setOnClickListener(new ReadingProfileClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new ReadingProfileClickListener3(this));
        findViewById(R.id.layout_level).setOnClickListener(v -> showLevelPicker());

        // Views are found before this call, because it fills them.
        refreshProfile();
    }

    /**
     * Sets the top and bottom padding to the bar sizes rather than adding to them, so repeated
     * inset dispatches do not grow the padding.
     */
    public static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), bars.bottom);
        return insets;
    }

    /** 读出已保存的档案并显示。 */
    public final void refreshProfile() {
        SysDataMan data = SysDataMan.getDataMan();
        identity = data.getProfileIdentity();
        purpose = data.getProfilePurpose();
        difficulty = data.getProfileDifficulty();
        difficultyExam = data.getProfileDifficultyExam();
        // Cleared first so a repeated refresh does not double the saved interests.
        interests.clear();
        interests.addAll(data.getProfileInterests());

        fillTags(identityLayout, IDENTITIES, new ReadingProfileTagListener(this));
        fillTags(purposeLayout, PURPOSES, new ReadingProfileTagListener2(this));
        fillTags(interestLayout, INTERESTS, new ReadingProfileTagListener3(this));
        bindLevel();
    }

    public final void fillTags(FlexboxLayout layout, List<String> tags, OnTagSelect listener) {
        // Removing old tags first lets refreshProfile rebuild a group without duplicating it.
        layout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(this);
            tag.setText(tags.get(i));
            tag.setTextSize(14);
            tag.setGravity(Gravity.CENTER);
            tag.setTextColor(getColorStateList(R.color.profile_tag_text));
            tag.setBackgroundResource(R.drawable.bg_profile_tag);
            // Sizes are given in dp and turned into pixels. At density 2.0, the horizontal padding
            // is 32 px and the vertical padding 16 px.
            tag.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, (int) (10 * density), (int) (10 * density));
            tag.setLayoutParams(lp);
            // The listener keeps the tag's position, so onTagClicked learns which index was
            // tapped.
            tag.setOnClickListener(new ReadingProfileTagClickListener(this, tags, tag, listener, i));
            layout.addView(tag);
        }
        refreshTagLayout(layout);
    }

    /**
     * Updates the field through the group's listener first, then repaints the tapped tag's parent
     * so the marks show the new state.
     */
    public final void onTagClicked(List tags, TextView tagText, OnTagSelect listener, int index) {
        listener.onTagSelect(index);
        refreshTagLayout((FlexboxLayout) tagText.getParent());
    }

    /** 按当前选择刷新一组标签的选中状态。 */
    public final void refreshTagLayout(FlexboxLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            boolean selected;
            // Groups are told apart by reference. Any layout that is neither identity nor purpose
            // is treated as the interests group.
            if (layout == identityLayout) {
                selected = i == identity;
            } else if (layout == purposeLayout) {
                selected = i == purpose;
            } else {
                selected = interests.contains(i);
            }
            layout.getChildAt(i).setSelected(selected);
        }
    }

    /** 身份：单选。 */
    public final void onTagSelected(int index) {
        // Selecting a new identity replaces the old one; the group is repainted by the caller.
        identity = index;
    }

    /** 学习目的：单选；目的变了，难度的选项也跟着变。 */
    public final void selectTag(int index) {
        purpose = index;
        // Refreshes the level text at once, because the scale depends on the purpose.
        bindLevel();
    }

    /** 兴趣：多选，再点一次取消。 */
    public final void handleTagSelect(int index) {
        if (interests.contains(index)) {
            // Boxed so that List.remove deletes the value rather than a position. With interests
            // [5], remove(5) by position would throw.
            interests.remove(Integer.valueOf(index));
        } else {
            interests.add(index);
        }
    }

    public final List<String> currentLevels() {
        return purpose == 0 ? EXAM_LEVELS : LEVELS;
    }

    public final void bindLevel() {
        // Reads the stored index of whichever scale the purpose uses.
        int level = purpose == 0 ? difficultyExam : difficulty;
        List<String> levels = currentLevels();
        // A stored index of -1, or one past the end of the scale, shows the placeholder prompt
        // instead of a level.
        levelValueView.setText(level >= 0 && level < levels.size() ? levels.get(level) : "请选择");
    }

    public final void showLevelPicker() {
        List<String> levels = currentLevels();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The dialog is built before the option rows so that each row can carry its dismiss
        // method.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(purpose == 0 ? "选择考试等级" : "选择阅读难度")
                .setView(list)
                .create();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < levels.size(); i++) {
            TextView option = new TextView(this);
            option.setText(levels.get(i));
            option.setTextSize(16);
            option.setPadding((int) (24 * density), (int) (14 * density), (int) (24 * density), (int) (14 * density));
            // Each row carries its index, the scale it came from and the dialog's dismiss action.
            option.setOnClickListener(new ReadingProfileClickListener2(this, levels, i, levelValueView, dialog::dismiss));
            list.addView(option);
        }
        dialog.show();
    }

    /**
     * Writes the index to the field of whichever scale is active now, so the other scale keeps its
     * value.
     */
    public final void onLevelOptionClicked(List levels, int index, TextView tvLevelValue, Runnable onSelected) {
        if (purpose == 0) {
            difficultyExam = index;
        } else {
            difficulty = index;
        }
        // The list arrives untyped, so its element is turned into a string explicitly.
        tvLevelValue.setText(String.valueOf(levels.get(index)));
        if (onSelected != null) onSelected.run();
    }

    /** 返回。 */
    public final void onViewClicked(View view) {
        finish();
    }

    /** 保存档案。 */
    public final void onProfileClick(View view) {
        // Passes a copy of the interests, so later edits here cannot change the saved list.
        SysDataMan.getDataMan().saveProfile(identity, purpose, difficulty, difficultyExam, new ArrayList<>(interests));
        Toast.makeText(this, "阅读档案已保存", Toast.LENGTH_SHORT).show();
        finish();
    }
}
