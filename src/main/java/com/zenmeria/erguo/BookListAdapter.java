/*
 * Binds a list of book menus into RecyclerView rows, each showing a cover, names, author,
 * subtitle, a computed reader count and a subscribe toggle. onCreateViewHolder inflates a row, and
 * BookVH looks up its views once. onBindViewHolder fills those views and attaches three click
 * handlers: row, description and subscribe button. Subscribe state is read from StudyDataMan on
 * every bind and again after a successful sync. The button's tag holds the bound digest, so async
 * callbacks can tell whether the row has since been rebound to another book.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.List;

/**
 * 书单列表 Adapter
 * 每项：封面 + 书名 + 英文名 + 作者 + 简介 + 在读人数 + "+ 订阅"按钮
 */
public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and may be null; getItemCount reports zero in that case, so
     * onBindViewHolder is never asked for a position.
     */
    public final List<EngVideoMenu> menus;

    public BookListAdapter(List<EngVideoMenu> menus) {
        this.menus = menus;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        return new BookVH(inflater.inflate(R.layout.item_booklist_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookVH vh = (BookVH) holder;
        EngVideoMenu menu = menus.get(position);

        vh.bookName.setText(orEmpty(menu.getName()));
        // getEnglishTitle returns null, so bindOptionalText keeps this view GONE for every row.
        bindOptionalText(vh.bookEnName, getEnglishTitle(menu));
        bindOptionalText(vh.bookAuthor, menu.getAuthor());
        bindOptionalText(vh.bookDesc, menu.getSubtitle());
        // The count comes from the book name's hash rather than from menu data; see
        // getReadingText.
        vh.readingCount.setText(getReadingText(menu));
        // 加载封面图
        ImageManager.loadImageWithPlaceholder(vh.cover, menu.getImgUrl(),
            R.drawable.ebook_book_no_image3);

        // 点击整项：记录点击并打开该书单
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    
                ClickTracker.trackViewClickWithParam(v, "booklist_item_play", "videoId",
                    menu.getDigest());
                ForwardHelper.startLoadingForMenu(HomeIndexActivity.getInstance(), menu);
            }
        });

        // 点击描述进入专辑详情
        vh.bookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                ClickTracker.trackViewClickWithParam(v, "booklist_item_detail", "videoId",
                    menu.getDigest());
                // Without a digest there is nothing to open, so the tap is only tracked.
                if (menu.getDigest() != null) {
                    AlbumDetailActivity.start(HomeIndexActivity.getInstance(), menu.getDigest());
                }
            }
        });

        // 按钮显示状态：已订阅显示"取消订阅"，未订阅显示"+ 订阅"
        final String digest = menu.getDigest();
        // Re-read on every bind because a recycled button may still show the previous book's
        // state.
        applySubscribeState(vh.addButton, digest);
        // Callbacks compare against this tag to detect that the row now shows a different book.
        vh.addButton.setTag(digest);
        // A recycled button may have been disabled by a request still pending for another book.
        vh.addButton.setEnabled(true);

        // 订阅按钮点击
        vh.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    
                ClickTracker.trackViewClickWithParam(v, "booklist_subscribe", "videoId",
                    digest);
                // The tap is tracked first, so it is logged even when there is no digest.
                if (digest == null) return;
                if (UserDataMan.getUserDataMan().isLogin()) {
                    // The application context outlives the Activity, so the callbacks and the
                    // Toast do not hold the screen.
                    Context ctx = v.getContext().getApplicationContext();
                    // Disabling the button blocks repeat taps while the request is pending. Both
                    // callback paths enable it again while the row still shows this book; a rebind
                    // enables it too.
                    v.setEnabled(false);
                    StudyDramaSync.Callback callback = new StudyDramaSync.Callback() {
                        @Override
                        public void onSuccess() {
                            // A null or different tag means the row was rebound; the new bind
                            // already set its state.
                            if (!digest.equals(v.getTag())) return;
                            v.setEnabled(true);
                            // Re-reads the local store so the label follows what the sync left
                            // there.
                            applySubscribeState(vh.addButton, digest);
                        }
                        @Override
                        public void onFailure(String msg) {
                            if (digest.equals(v.getTag())) {
                                v.setEnabled(true);
                            }
                            // Shown even if the row was rebound, since the failed request still
                            // belongs to this user action.
                            android.widget.Toast.makeText(ctx, "操作失败，请检查网络",
                                android.widget.Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Presence in the local store makes the button a toggle between delete and
                    // start.
                    boolean isSubscribed = StudyDataMan.getInstance(ctx).exists(digest);
                    if (isSubscribed) {
                        StudyDramaSync.deleteStudyRecord(ctx, digest, callback);
                    } else {
                        StudyDramaSync.startStudy(ctx, menu, callback);
                    }
                } else {
                    Context ctx = v.getContext();
                    // Unwraps wrappers such as ContextThemeWrapper until an Activity appears; it
                    // stops at the first non-wrapper.
                    while (!(ctx instanceof android.app.Activity) && ctx instanceof android.content.ContextWrapper) {
                        ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
                    }
                    // If no Activity is reached, the tap does nothing beyond tracking.
                    if (ctx instanceof android.app.Activity) {
                        ForwardHelper.logoutAndOpenLogin((android.app.Activity) ctx);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    /** 根据订阅状态更新按钮文字与样式 */
    public final void applySubscribeState(TextView btn, String digest) {
        // A null digest counts as not subscribed.
        boolean subscribed = digest != null
            && StudyDataMan.getInstance(btn.getContext()).exists(digest);
        if (subscribed) {
            btn.setText("取消订阅");
            btn.setTextColor(0xFF9AA69D);
            btn.setBackgroundResource(R.drawable.bl_bg_sub_off);
        } else {
            btn.setText("＋ 订阅");
            btn.setTextColor(0xFF3B7A52);
            btn.setBackgroundResource(R.drawable.bl_bg_add_btn);
        }
    }

    public final String getEnglishTitle(EngVideoMenu menu) {
        return null;
    }

    public final String getReadingText(EngVideoMenu menu) {
        int base = 80;
        // The same name always yields the same count; e.g. a hash of -12345 gives 12345 % 9900 =
        // 2445, so the text is "2525人在读".
        int variable = Math.abs(orEmpty(menu.getName()).hashCode()) % 9900;
        return (base + variable) + "人在读";
    }

    public final String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * A null or empty text hides the view.
     */
    public final void bindOptionalText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Setting VISIBLE is needed because a recycled view may have been left GONE.
        view.setVisibility(View.VISIBLE);
        view.setText(text);
    }

    // ---- ViewHolder ----

    public static class BookVH extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView bookName;
        public TextView bookEnName;
        public TextView bookAuthor;
        public TextView readingCount;
        public TextView bookDesc;
        public TextView addButton;

        /**
         * Each id must exist in item_booklist_book, otherwise the field stays null and binding
         * fails.
         */
        public BookVH(View itemView) {
            super(itemView);
            cover      = itemView.findViewById(R.id.bl_cover);
            bookName   = itemView.findViewById(R.id.bl_book_name);
            bookEnName = itemView.findViewById(R.id.bl_book_en);
            bookAuthor = itemView.findViewById(R.id.bl_book_author);
            readingCount = itemView.findViewById(R.id.bl_book_reading);
            bookDesc = itemView.findViewById(R.id.bl_book_desc);
            addButton  = itemView.findViewById(R.id.bl_btn_add);
        }
    }
}
