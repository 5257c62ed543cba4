/*
 * Backs a row of fixed-count letter slots for spelling input: a cursor marks the next slot, typing
 * writes an upper-cased letter there and advances, and deleting steps back and clears. The list
 * always holds one string per slot, empty for a blank. Binding highlights the cursor's slot and
 * shows a caret when it is blank. After each typed letter every slot is checked, and the listener
 * receives the joined answer once none is blank.
 */
package com.zenmeria.erguo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母输入框 Adapter。
 */
public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.ViewHolder> {

    private final int letterCount;
    private final List<String> letters;
    /**
     * Index of the next slot to fill, from 0 to letterCount; at letterCount no slot is highlighted
     * and typing is ignored.
     */
    private int cursor = 0;
    private OnAllFilledListener listener;

    public interface OnAllFilledListener {
        void onAllFilled(String answer);
    }

    public LetterAdapter(int count, OnAllFilledListener listener) {
        this.letterCount = count;
        this.listener = listener;
        this.letters = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            letters.add("");
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_letter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String letter = letters.get(position);
        holder.letterView.setText(letter);

        // Only the cursor slot gets the selected background, so both the old and new cursor slots
        // must be rebound when it moves.
        boolean isCurrent = (position == cursor);
        holder.itemView.setBackgroundResource(isCurrent
                ? R.drawable.bg_option_selected : R.drawable.bg_option_normal);

        if (isCurrent && letter.isEmpty()) {
            holder.cursorView.setVisibility(View.VISIBLE);
        } else {
            holder.cursorView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return letterCount;
    }

    /**
     * 输入一个字母。
     */
    public void inputLetter(char letter) {
        if (cursor >= letterCount) {
            return;
        }
        letters.set(cursor, String.valueOf(letter).toUpperCase());
        notifyItemChanged(cursor);
        cursor++;
        if (cursor < letterCount) {
            notifyItemChanged(cursor);
        }
        // Fires on every input that leaves no blank, including after a delete and re-type.
        checkAllFilled();
    }

    /**
     * 删除最后一个字母（光标回退一格）。
     */
    public void deleteLastLetter() {
        if (cursor > 0) {
            if (cursor < letterCount) {
                notifyItemChanged(cursor);
            }
            cursor--;
            // Clears the slot the cursor moves onto, e.g. with cursor 3 the letter at index 2 is
            // removed.
            letters.set(cursor, "");
            notifyItemChanged(cursor);
        }
    }

    /**
     * 设置预填字母。
     */
    public void setLetters(String fullWord) {
        if (fullWord == null) {
            fullWord = "";
        }
        // Characters beyond letterCount are dropped and missing ones leave blanks, e.g. "CAT" in
        // five slots gives C, A, T, blank, blank.
        for (int i = 0; i < letterCount; i++) {
            if (i < fullWord.length()) {
                letters.set(i, String.valueOf(fullWord.charAt(i)).toUpperCase());
            } else {
                letters.set(i, "");
            }
        }
        // Cursor goes to the end, so typing is ignored until a delete or clear, and the listener
        // is not called.
        cursor = letterCount;
        notifyDataSetChanged();
    }

    /**
     * 清空所有字母。
     */
    public void clearLetters() {
        for (int i = 0; i < letterCount; i++) {
            letters.set(i, "");
        }
        cursor = 0;
        notifyDataSetChanged();
    }

    /**
     * 获取当前输入的答案字符串。
     */
    public String getAnswer() {
        // Blank slots add nothing, so A, blank, C gives "AC".
        StringBuilder sb = new StringBuilder();
        for (String l : letters) {
            sb.append(l);
        }
        return sb.toString();
    }

    private void checkAllFilled() {
        for (String l : letters) {
            if (l.isEmpty()) {
                return;
            }
        }
        if (listener != null) {
            listener.onAllFilled(getAnswer());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView letterView;
        View cursorView;

        ViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.tvLetter);
            cursorView = itemView.findViewById(R.id.viewCursor);
        }
    }
}
