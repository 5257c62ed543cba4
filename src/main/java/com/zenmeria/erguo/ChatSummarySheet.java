/*
 * Shows a finished practice summary in a bottom sheet: a score, a comment, a stats line and up to
 * three card sections built in code from string arrays. showSheet parks the summary in a static
 * field and shows a new instance, and onCreate moves it into that instance's su and clears the
 * static. So only one hand-off can be pending, and an instance created without one dismisses
 * itself in onViewCreated. onStart makes the sheet 82% of the screen height and fully expanded.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class ChatSummarySheet extends BottomSheetDialogFragment {

    // Handed over from showSheet() to the new instance, which takes it in onCreate().
    public static ChatTalkNetMan.Summary pendingSummary;

    /**
     * Returns silently on a null manager or summary, leaving any earlier pending value in place.
     */
    public static void showSheet(FragmentManager fm, ChatTalkNetMan.Summary s) {
        if (fm == null || s == null) return;
        pendingSummary = s;
        new ChatSummarySheet().show(fm, "chat_summary");
    }

    /**
     * Stays null when nothing was pending at onCreate, which makes onViewCreated dismiss the
     * sheet.
     */
    public ChatTalkNetMan.Summary su;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        su = pendingSummary;
        // Cleared so a later instance, such as one recreated by the system, cannot reuse this
        // summary.
        pendingSummary = null;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_chat_summary, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any failure here, including the cast when the dialog is not a BottomSheetDialog, is
        // swallowed and the sheet keeps its default size and state.
        try {
            BottomSheetDialog dlg = (BottomSheetDialog) getDialog();
            if (dlg != null) {
                View sheet = dlg.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (sheet != null) {
                    // With heightPixels 2000 this gives 1640 px; expanding afterwards opens the
                    // sheet at full height rather than at its peek height.
                    sheet.getLayoutParams().height = (int) (getScreenHeight() * 0.82f);
                    sheet.requestLayout();
                    BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (su == null) { dismissAllowingStateLoss(); return; }

        TextView tvScore = view.findViewById(R.id.tv_score);
        TextView tvComment = view.findViewById(R.id.tv_comment);
        TextView tvStat = view.findViewById(R.id.tv_stat);
        LinearLayout llBody = view.findViewById(R.id.ll_body);

        tvScore.setText(String.valueOf(su.score));
        tvComment.setText(TextUtils.isEmpty(su.comment) ? "这次练习已完成。" : su.comment);

        StringBuilder stat = new StringBuilder();
        if (su.goalTotal > 0) {
            stat.append("目标 ").append(su.goalDoneCount).append("/").append(su.goalTotal);
        }
        if (su.turns > 0) {
            if (stat.length() > 0) stat.append("　·　");
            stat.append("开口 ").append(su.turns).append(" 次");
        }
        // When both counts are zero or below, the line is hidden rather than left blank.
        if (stat.length() == 0) {
            tvStat.setVisibility(View.GONE);
        } else {
            tvStat.setText(stat.toString());
        }

        // Cleared first so that filling the body again does not duplicate the cards.
        llBody.removeAllViews();
        addSection(llBody, "说得好的地方", su.good, 2);
        addSection(llBody, "可以更好", su.improve, 3);
        addSection(llBody, "这个场景还能用上", su.words, 3);

        // The hint appears only when all three lists were null or empty.
        if (llBody.getChildCount() == 0) {
            llBody.addView(createEmptyHint("这次聊得比较短，多说几轮才有更细的复盘。"));
        }

        view.findViewById(R.id.btn_done).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /**
     * Each array becomes one card. Elements past linesPerItem are ignored, and empty elements are
     * skipped but keep their index. If the first element is empty, the card starts with a small
     * grey line.
     */
    public final void addSection(LinearLayout container, String title, List<String[]> items, int linesPerItem) {
        if (items == null || items.isEmpty()) return;
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        tvTitle.setTextColor(0xFF6D7A74);
        tvTitle.setPadding(0, dp(18), 0, dp(4));
        container.addView(tvTitle);

        for (String[] lines : items) {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundResource(R.drawable.bg_chat_card);
            box.setPadding(dp(14), dp(12), dp(14), dp(12));
            LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bp.topMargin = dp(8);
            box.setLayoutParams(bp);

            int maxLines = Math.min(linesPerItem, lines.length);
            for (int i = 0; i < maxLines; i++) {
                if (TextUtils.isEmpty(lines[i])) continue;
                TextView tv = new TextView(getContext());
                boolean isHead = (i == 0);
                String txt = lines[i];
                // Only three-line sections mark their second line, so {"A","B","C"} shows A, → B,
                // C.
                if (linesPerItem == 3 && i == 1) txt = "→ " + txt;
                tv.setText(txt);
                tv.setTextSize(isHead ? 15 : 12);
                tv.setTextColor(isHead ? 0xFF1B2621 : 0xFF7D8A84);
                tv.setLineSpacing(dp(3), 1.0f);
                if (i > 0) tv.setPadding(0, dp(6), 0, 0);
                box.addView(tv);
            }
            container.addView(box);
        }
    }

    /**
     * Has no layout params of its own, so the container's defaults size it.
     */
    public final TextView createEmptyHint(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(13);
        tv.setTextColor(0xFF9AA29F);
        tv.setPadding(0, dp(20), 0, dp(20));
        return tv;
    }

    public final int getScreenHeight() {
        // Uses 1600 px when the fragment has no context.
        if (getContext() == null) return 1600;
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private int dp(int v) {
        // Assumes density 2 when detached; otherwise it rounds, so 14 at density 2.75 gives 38.5 +
        // 0.5, which is 39 px.
        if (getContext() == null) return v * 2;
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
