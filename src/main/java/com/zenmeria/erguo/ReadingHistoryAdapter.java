/*
 * Shows reading records as a list grouped under day headers and plays back each record's saved
 * audio clip. The record-changing methods edit `records`, rebuild the flat `items` list and notify
 * the view, which then reads rows from `items` by position. `bindRecord` fills a row and hands the
 * adapter, holder and record to the delete and play listeners. One `MediaPlayer`, plus the holder
 * it plays for, is shared by all rows. `releasePlayer` resets both, restores the play icon and
 * gives up audio focus; it runs on a repeat tap, on completion, on error, on focus loss and from
 * `stopPlayback`.
 */
package com.zenmeria.erguo;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.AudioFocusManager;
import com.zenmeria.erguo.db.ReadingRecord;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReadingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter view-type values; they hold the same numbers as `Item.TYPE_DATE` and
     * `Item.TYPE_RECORD`.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_RECORD = 1;

    /**
     * Source list. It is stored by reference, not copied, so appends and removals also change the
     * list the caller passed in.
     */
    public List<ReadingRecord> records = new ArrayList<>();
    /**
     * Derived from `records` by `rebuildItems`; every change to `records` must be followed by a
     * rebuild before notifying, or positions point at stale rows.
     */
    public List<Item> items = new ArrayList<>();
    public final OnDeleteListener deleteListener;

    /**
     * The single player shared by all rows; null when nothing is loaded.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Row whose icon shows the stop symbol while its clip plays; `playAudio` compares against it
     * to toggle.
     */
    public RecordVH playingHolder;
    public AudioFocusManager audioFocusManager;

    public interface OnDeleteListener {
        void onDelete(ReadingRecord record, int position);
    }

    public ReadingHistoryAdapter(List<ReadingRecord> records, OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        setRecords(records);
    }

    public int getRecordCount() {
        return records.size();
    }

    /**
     * A null argument becomes an empty list, so later calls never have to check `records` for
     * null.
     */
    public void setRecords(List<ReadingRecord> records) {
        this.records = records == null ? new ArrayList<>() : records;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Empty or null input returns before any rebuild or notify.
     */
    public void appendRecords(List<ReadingRecord> more) {
        if (more == null || more.isEmpty()) return;

        records.addAll(more);
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * `position` is an index into `items`, so header rows are ignored. `records.remove(Object)`
     * drops the first matching record, and its group header disappears on rebuild once the group
     * is empty.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Item item = items.get(position);
        if (item.type == Item.TYPE_RECORD) {
            records.remove(item.record);
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    /**
     * Grouping only compares each record with the one before it, so records must already be
     * ordered by day. For days A, A, B, A the result is header A, two rows, header B, one row,
     * then a second header A, one row.
     */
    public final void rebuildItems() {
        items.clear();
        DateFormat sdfDay = new SimpleDateFormat("MM月dd日 E", Locale.CHINESE);
        // Computed once per rebuild, so the today label stays as it was until the list is rebuilt
        // again.
        String todayKey = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

        String lastKey = "";

        for (ReadingRecord r : records) {
            String dayKey = r.createDay == null ? "" : r.createDay; // yyyyMMdd
            if (!dayKey.equals(lastKey)) {
                String title;
                if (dayKey.equals(todayKey)) {
                    title = "今天";
                } else {
                    try {
                        // An unparsable key throws `ParseException`, which the catch turns into
                        // the raw key as the header text.
                        Date d = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(dayKey);
                        title = d == null ? dayKey : sdfDay.format(d);
                    } catch (Exception e) {
                        title = dayKey;
                    }
                }
                items.add(new Item(title));
                lastKey = dayKey;
            }
            items.add(new Item(r));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with `onCreateViewHolder` and `onBindViewHolder`, which cast the holder based
        // on this type.
        return items.get(position).type == Item.TYPE_DATE ? TYPE_DATE : TYPE_RECORD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than `TYPE_DATE` yields a record row.
        if (viewType == TYPE_DATE) {
            View v = inflater.inflate(R.layout.item_reading_date_header, parent, false);
            return new DateVH(v);
        }
        View v = inflater.inflate(R.layout.item_reading_record, parent, false);
        return new RecordVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        if (item.type == Item.TYPE_DATE) {
            ((DateVH) holder).dateLabel.setText(item.dateText);
        } else {
            bindRecord((RecordVH) holder, item.record);
        }
    }

    /**
     * Views behind null checks are optional. `findViewById` returns null when an id is absent, and
     * those parts are then skipped. The grade text comes from the record, but its color and
     * background use `scoreTotal` thresholds: for example, 75 gives yellow.
     */
    public final void bindRecord(RecordVH holder, ReadingRecord record) {
        holder.gradeView.setText(record.getGrade());
        holder.gradeView.setTextColor(getGradeColor(record.scoreTotal));
        holder.gradeView.setBackgroundResource(getGradeBackground(record.scoreTotal));

        holder.enTextView.setText(record.enText == null ? "" : record.enText);
        holder.cnTextView.setText(record.cnText == null ? "" : record.cnText);

        String sourceText = "";
        if (record.videoTitle != null && !record.videoTitle.isEmpty()) {
            sourceText = "来源《" + record.videoTitle + "》";
        }

        if (holder.videoTitleView != null) {
            holder.videoTitleView.setText(record.videoTitle == null ? "—" : record.videoTitle);
        }
        if (holder.sourceView != null) {
            holder.sourceView.setText(sourceText);
        }

        if (holder.timeView != null) {
            // `createTime` is passed to `Date(long)`, so it is read as epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            holder.timeView.setText(sdf.format(new Date(record.createTime)));
        }

        bindScore(holder.scoreTotalView, record.scoreTotal, true);
        bindScore(holder.scoreAccuracyView, record.scoreAccuracy, false);
        bindScore(holder.scoreFluencyView, record.scoreFluency, false);
        bindScore(holder.scoreCompleteView, record.scoreComplete, false);

        // Listeners are rebuilt on every bind because holders are recycled; each captures the
        // record being bound now.
        holder.deleteView.setOnClickListener(new ReadingRecordDeleteClickListener(this, holder, record));

        if (holder.playLayout != null) {
            // File existence is checked on each bind. When the file is missing the play area is
            // hidden, though any listener from an earlier bind stays attached.
            boolean hasAudio = record.audioPath != null && !record.audioPath.isEmpty() && new File(record.audioPath).exists();
            holder.playLayout.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
            if (hasAudio) {
                holder.playLayout.setOnClickListener(new ReadingHistoryClickListener(this, record, holder));
            }
        }
    }

    /**
     * Reads the holder's current adapter position instead of a bind-time one, since removals shift
     * rows. That position indexes `items`, headers included, which is what `removeItem` expects.
     */
    public final void onDeleteClick(RecordVH holder, ReadingRecord record) {
        if (deleteListener == null) return;
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) return;
        deleteListener.onDelete(record, pos);
    }

    /**
     * Color for individual scores: 80 and up, 60 to 79, and below 60 each map to their own color.
     * For example, 59 falls in the lowest band.
     */
    public final int getScoreColor(int score) {
        if (score >= 80) return 0xFF1D9E75;
        if (score >= 60) return 0xFFFFC850;
        return 0xFFFF7070;
    }

    public final int getGradeColor(int total) {
        if (total >= 80) return 0xFF0F6E56; // 绿
        if (total >= 60) return 0xFF854F0B; // 黄
        return 0xFFCC3333;                  // 红
    }

    public final int getGradeBackground(int total) {
        if (total >= 80) return R.drawable.rh_bg_grade_green;
        if (total >= 60) return R.drawable.rh_bg_grade_yellow;
        return R.drawable.rh_bg_grade_red;
    }

    /**
     * Total uses bold, sub-scores normal weight; a null view is skipped.
     */
    public final void bindScore(TextView view, int score, boolean bold) {
        if (view == null) return;
        view.setText(String.valueOf(score));
        view.setTextColor(getScoreColor(score));
        view.setTypeface(null, bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }

    /**
     * A tap on the row already playing only stops it. A tap on any other row stops the current
     * clip and starts this one. `prepare()` loads synchronously. Focus is requested after loading,
     * and a refusal releases the new player without starting it.
     */
    public final void playAudio(String path, RecordVH holder) {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && playingHolder == holder) {
            releasePlayer();
            return;
        }

        releasePlayer();

        try {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
            );

            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();

            mediaPlayer.setOnCompletionListener(new ReadingHistoryCompletionListener(this));

            mediaPlayer.setOnErrorListener(new ReadingHistoryErrorListener(this));

            if (!requestAudioFocus(holder.itemView)) {
                releasePlayer();
                return;
            }

            playingHolder = holder;
            // The icon switches before `start()`; `releasePlayer` switches it back.
            if (holder.playIconView != null) {
                holder.playIconView.setText("■");
            }
            mediaPlayer.start();

        } catch (Exception e) {
            releasePlayer();
            Log.e("ReadingHistoryAdapter", "playAudio failed", e);
        }
    }

    /**
     * The identity check stops a callback from an already-replaced player from releasing the
     * current one.
     */
    public final void onPlaybackComplete(MediaPlayer mp) {
        if (mediaPlayer == mp) {
            releasePlayer();
        }
    }

    /**
     * Returning true marks the error as handled, so `MediaPlayer` does not also call the
     * completion listener.
     */
    public final boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        if (mediaPlayer == mp) {
            releasePlayer();
        }
        return true;
    }

    /**
     * The manager is created lazily from the first anchor view's context and then reused for later
     * requests.
     */
    public final boolean requestAudioFocus(View anchorView) {
        if (audioFocusManager == null) {
            audioFocusManager = new AudioFocusManager(anchorView.getContext());
            audioFocusManager.setFocusChangeListener(new ReadingHistoryAudioFocusListener(this));
        }

        return audioFocusManager.requestFocus(2, 1) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Every kind of loss, including the duckable one, stops playback outright. Gaining focus again
     * does not resume it.
     */
    public final void onFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                releasePlayer();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
        }
    }

    public final void abandonAudioFocus() {
        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }
    }

    public void stopPlayback() {
        releasePlayer();
    }

    /**
     * Can be called repeatedly; with nothing playing it only resets the icon state and abandons
     * focus. Exceptions from `stop` or `release` are swallowed, and the reference is cleared
     * either way.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }

        if (playingHolder != null && playingHolder.playIconView != null) {
            playingHolder.playIconView.setText("▶");
        }
        playingHolder = null;

        abandonAudioFocus();
    }

    /**
     * Holder for a day header row.
     */
    public static class DateVH extends RecyclerView.ViewHolder {
        public TextView dateLabel;

        public DateVH(@NonNull View itemView) {
            super(itemView);
            dateLabel = itemView.findViewById(R.id.rhi_tvDateLabel);
        }
    }

    /**
     * Holder for a record row; every lookup may be null if the inflated layout lacks that id.
     */
    public static class RecordVH extends RecyclerView.ViewHolder {
        public TextView gradeView;
        public TextView scoreTotalView;      // 总分大标签
        public TextView scoreAccuracyView;   // 准确度
        public TextView scoreFluencyView;    // 流畅度
        public TextView scoreCompleteView;   // 完整度
        public TextView enTextView;
        public TextView cnTextView;
        public TextView videoTitleView;
        public TextView timeView;
        public TextView sourceView;
        public TextView deleteView;
        public TextView playIconView;
        public View playLayout;

        public RecordVH(@NonNull View itemView) {
            super(itemView);
            gradeView         = itemView.findViewById(R.id.rhi_tvGrade);
            scoreTotalView    = itemView.findViewById(R.id.rhi_tvScoreTotal);
            scoreAccuracyView = itemView.findViewById(R.id.rhi_tvScoreAcc);
            scoreFluencyView  = itemView.findViewById(R.id.rhi_tvScoreFlu);
            scoreCompleteView = itemView.findViewById(R.id.rhi_tvScoreCom);
            enTextView        = itemView.findViewById(R.id.rhi_tvEnText);
            cnTextView        = itemView.findViewById(R.id.rhi_tvCnText);
            videoTitleView    = itemView.findViewById(R.id.rhi_tvVideoTitle);
            timeView          = itemView.findViewById(R.id.rhi_tvTime);
            sourceView        = itemView.findViewById(R.id.rhi_tvSource);
            deleteView        = itemView.findViewById(R.id.rhi_tvDelete);
            playLayout        = itemView.findViewById(R.id.rhi_layoutPlay);
            playIconView      = itemView.findViewById(R.id.rhi_tvPlayIcon);
        }
    }

    /**
     * One row of the flat list: either a header with `dateText` or a record, chosen by which
     * constructor is used.
     */
    public static class Item {
        public static final int TYPE_DATE = 0;
        public static final int TYPE_RECORD = 1;

        public int type;
        public String dateText;
        public ReadingRecord record;

        public Item(String dateText) {
            this.type = TYPE_DATE;
            this.dateText = dateText;
        }

        public Item(ReadingRecord record) {
            this.type = TYPE_RECORD;
            this.record = record;
        }
    }
}
