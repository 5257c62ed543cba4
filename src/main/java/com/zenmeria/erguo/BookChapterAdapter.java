/*
 * Shows book chapters in a RecyclerView, highlighting the chapter whose id matches currentId and
 * passing taps to an optional listener. setChapters and setCurrentId both rebind every row, and
 * each bind reads the current list and id, so rows stay in step with both. Every holder comes from
 * createChapterViewHolder, which is why onBindViewHolder can cast to ChapterViewHolder.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.expose.BookChapter;

import java.util.ArrayList;
import java.util.List;

public class BookChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnChapterClickListener {
        void onChapterClick(BookChapter chapter, int position);
    }

    public final List<BookChapter> chapters = new ArrayList<>();
    public OnChapterClickListener clickListener;
    public String currentId = "";

    /**
     * Copies the given items into the adapter's own list; null leaves it empty.
     */
    public void setChapters(List<BookChapter> data) {
        chapters.clear();
        if (data != null) chapters.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null is stored as the empty string, which bindChapter treats as no active chapter, so
     * nothing is highlighted.
     */
    public void setCurrentId(String id) {
        this.currentId = id == null ? "" : id;
        notifyDataSetChanged();
    }

    public void setClickListener(OnChapterClickListener l) {
        this.clickListener = l;
    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1, such as -1 or size.
     */
    public BookChapter getChapter(int position) {
        if (position < 0 || position >= chapters.size()) return null;
        return chapters.get(position);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @NonNull
    public ChapterViewHolder createChapterViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_chapter, parent, false);
        return new ChapterViewHolder(v);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindChapter((ChapterViewHolder) holder, position);
    }

    public void bindChapter(@NonNull ChapterViewHolder vh, final int position) {
        final BookChapter ch = chapters.get(position);
        if (ch == null) return;

        // An empty currentId never matches, even a chapter whose id is also empty.
        boolean active = currentId.length() > 0 &&
                currentId.equals(ch.id);

        vh.titleView.setText(ch.getDisplayTitle());
        vh.titleView.setTextColor(active ? 0xFF006C53 : 0xFF191C1E);

        // The subtitle shows only when cnTitle is non-empty and differs from title, so the same
        // text is not shown twice.
        if (!TextUtils.isEmpty(ch.cnTitle) && !ch.cnTitle.equals(ch.title)) {
            vh.subtitleView.setVisibility(View.VISIBLE);
            vh.subtitleView.setText(ch.cnTitle);
        } else {
            vh.subtitleView.setVisibility(View.GONE);
        }

        vh.audioIcon.setVisibility(ch.hasPlayableAudio() ? View.VISIBLE : View.GONE);

        // Inactive rows are set to a transparent background because a recycled view would
        // otherwise keep the highlight from an earlier bind.
        vh.itemView.setBackgroundColor(active ? 0xFFEAF7F3 : 0x00000000);
        // The listener field is read at click time, so a listener set after binding is still used;
        // position is the one captured at this bind.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onChapterClick(ch, position);
            }
        });
    }

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public ImageView audioIcon;

        /**
         * Looks up the three child views once per inflated row so that each bind can reuse them.
         */
        public ChapterViewHolder(@NonNull View v) {
            super(v);
            titleView = v.findViewById(R.id.chapter_title);
            subtitleView = v.findViewById(R.id.chapter_sub);
            audioIcon = v.findViewById(R.id.chapter_audio);
        }
    }
}
