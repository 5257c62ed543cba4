/*
 * Binds a list of word books to RecyclerView rows, showing each book's cover, grade tag, learner
 * count, badge, word count, a study button and a delete button. The adapter keeps the list, an
 * edit-mode flag and the id and percentage of a single downloading book. Every setter replaces
 * that state and calls notifyDataSetChanged so all visible rows are rebound. bindBook derives each
 * row's look from the BookItem fields plus this shared state. Taps on the study and delete buttons
 * go through listener objects that hold the adapter and the bound book, and onStudyClick and
 * onBookClick forward to the Listener.
 */
package com.zenmeria.erguo;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.db.BookItem;

import java.util.ArrayList;
import java.util.List;

public class WordBookAdapter extends RecyclerView.Adapter<WordBookAdapter.BookVH> {

    public interface Listener {
        void onStudy(BookItem book);
        void onDelete(BookItem book);
    }

    private final List<BookItem> books = new ArrayList<>();
    private boolean editMode = false;
    /**
     * -1 means no book is downloading; bindBook compares it with each book's bookId, so only one
     * row at a time can show download progress.
     */
    private long downloadingBookId = -1;
    /**
     * Used only in the label of the row whose bookId matches downloadingBookId.
     */
    private int downloadProgress = 0;
    private final Listener listener;

    public WordBookAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setBooks(List<BookItem> list) {
        books.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) books.addAll(list);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setDownloading(long bookId, int progress) {
        this.downloadingBookId = bookId;
        this.downloadProgress = progress;
        notifyDataSetChanged();
    }

    public void resetDownload() {
        // downloadProgress keeps its old value, but it is not shown until setDownloading sets a
        // new id and progress together.
        this.downloadingBookId = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BookVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBookHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BookVH holder, int position) {
        bindBook(holder, position);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @NonNull
    public BookVH createBookHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_word_book, parent, false);
        return new BookVH(view);
    }

    public void bindBook(@NonNull BookVH holder, int position) {
        BookItem b = books.get(position);
        // The density turns dp corner radii into pixels, so with a density of 2 the 10 dp cover
        // corner becomes 20 pixels.
        float d = holder.itemView.getResources().getDisplayMetrics().density;

        holder.name.setText(b.name != null ? b.name : "");

        if (!TextUtils.isEmpty(b.cover)) {
            ImageManager.loadRoundedCornerImage(
                    holder.cover, b.cover, 10);
        } else {
            GradientDrawable coverBg = new GradientDrawable();
            coverBg.setCornerRadius(10 * d);
            coverBg.setColor(b.isLocal() ? 0xFFFFE9A8 : 0xFFE1F5EE);
            // Holders are recycled, so the previous book's image and its pending load are cleared
            // before the plain colored background is shown.
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageDrawable(null);
            holder.cover.setBackground(coverBg);
        }

        if (!TextUtils.isEmpty(b.gradeTag)) {
            holder.gradeTag.setText(b.gradeTag);
            GradientDrawable c = new GradientDrawable();
            c.setCornerRadius(6 * d);
            c.setColor(0xCC7B61FF);
            holder.gradeTag.setBackground(c);
            holder.gradeTag.setVisibility(View.VISIBLE);
        } else {
            holder.gradeTag.setVisibility(View.GONE);
        }

        // A remote book with 5 learners shows "5人已学习". A remote book with 0 learners falls into
        // the else branch and still shows "0人已学习". A local book is INVISIBLE with empty text, so
        // it keeps its space in the layout.
        if (!b.isLocal() && b.learnNum > 0) {
            holder.learnNum.setVisibility(View.VISIBLE);
            holder.learnNum.setText(b.learnNum + "人已学习");
        } else {
            holder.learnNum.setVisibility(b.isLocal() ? View.INVISIBLE : View.VISIBLE);
            holder.learnNum.setText(b.isLocal() ? "" : b.learnNum + "人已学习");
        }

        holder.vipBadge.setVisibility(b.svip == 1 ? View.VISIBLE : View.GONE);

        holder.wordNum.setText("共" + b.wordNum + "词");

        GradientDrawable studyBg = new GradientDrawable();
        studyBg.setCornerRadius(20 * d);
        // The downloading state is tested before isCurrent, so a book that is both current and
        // downloading shows its progress.
        if (b.bookId == downloadingBookId) {
            studyBg.setColor(0xFFBFE9DC);
            holder.studyButton.setText("下载中" + downloadProgress + "%");
            holder.studyButton.setTextColor(0xFF0F6E56);
        } else if (b.isCurrent == 1) {
            studyBg.setColor(0xFF3AF0D6);
            holder.studyButton.setText("学习中");
            holder.studyButton.setTextColor(0xFFFFFFFF);
        } else {
            studyBg.setColor(0xFFF1F1F1);
            holder.studyButton.setText("学习");
            holder.studyButton.setTextColor(0xFF666666);
        }
        holder.studyButton.setBackground(studyBg);

        // Only joined, non-local books get a delete button, and only while edit mode is on.
        boolean showDelete = editMode && b.joined == 1 && !b.isLocal();
        holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);

        // New listeners are created on every bind so that a recycled holder's buttons act on the
        // book now shown in it, not on a previous one.
        holder.studyButton.setOnClickListener(new WordBookClickListener(this, b));
        holder.deleteButton.setOnClickListener(new WordBookAdapterClickListener(this, b));
    }

    public static void onStudyClick(WordBookAdapter adapter, BookItem b, View v) {
        // With no listener set, a tap does nothing.
        if (adapter.listener != null) adapter.listener.onStudy(b);
    }

    public static void onBookClick(WordBookAdapter adapter, BookItem b, View v) {
        // Forwards to onDelete, not to a study or open action.
        if (adapter.listener != null) adapter.listener.onDelete(b);
    }

    /**
     * Looks up each child view once per inflated row, so bindBook can reuse the references every
     * time the holder is recycled.
     */
    public static class BookVH extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView gradeTag;
        public TextView name;
        public TextView learnNum;
        public TextView vipBadge;
        public TextView wordNum;
        public TextView studyButton;
        public ImageView deleteButton;

        public BookVH(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.wb_cover);
            gradeTag = itemView.findViewById(R.id.wb_grade_tag);
            name = itemView.findViewById(R.id.wb_name);
            learnNum = itemView.findViewById(R.id.wb_learn_num);
            vipBadge = itemView.findViewById(R.id.wb_vip);
            wordNum = itemView.findViewById(R.id.wb_word_num);
            studyButton = itemView.findViewById(R.id.wb_btn_study);
            deleteButton = itemView.findViewById(R.id.wb_delete);
        }
    }
}
