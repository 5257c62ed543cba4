/*
 * Shows the detail screen for one book. It is launched with a book id and an optional title,
 * builds its views, wires the chapter list, then asks BookNetMan for the detail asynchronously. On
 * success, showDetail fills the header, cover, stats, badges, word-ratio bar, chapter list and
 * favorite icon. The detail field is the shared state: favoriting and opening chapters do nothing
 * until it is set, and the favorite callback writes its faved flag before redrawing the icon.
 * VipContentAccess.checkAccess is consulted both when the detail arrives and before each chapter
 * opens.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmeria.erguo.expose.BookChapter;
import com.zenmeria.erguo.expose.BookDetail;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.List;

public class BookDetailActivity extends AppCompatActivity {

    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_TITLE = "title";

    /**
     * Segment and legend-dot colors, picked by ratio index modulo the array length, so a sixth
     * ratio would reuse the first color.
     */
    public static final int[] RATIO_COLORS = new int[]{
            0xFF006C53,
            0xFF3AB591,
            0xFF7FCDB2,
            0xFFB4E2D2,
            0xFFE7EDEA
    };

    public View skeleton;
    public ImageView coverImage;
    public ImageView favIcon;
    public TextView titleText;
    public TextView enTitleText;
    public TextView authorText;
    public TextView chapterStatText;
    public TextView wordStatText;
    public TextView arStatText;
    public TextView levelStatText;
    public LinearLayout badgesLayout;
    public TextView editorRecText;
    public LinearLayout ratioBarLayout;
    public LinearLayout ratioLegendLayout;
    public TextView ratioTotalText;
    public TextView readText;
    public TextView chapterCountText;
    public BookChapterAdapter chapterAdapter;

    public BookDetail detail;

    /**
     * Returns silently without a context or a non-empty id. A null title becomes an empty string,
     * which onCreate's isEmpty check then skips. FLAG_ACTIVITY_NEW_TASK is added for non-Activity
     * contexts, since Android refuses to start an activity from those without it.
     */
    public static void start(Context from, String id, String title) {
        if (from == null || id == null || id.length() == 0) {
            return;
        }
        Intent intent = new Intent(from, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, id);
        intent.putExtra(EXTRA_TITLE, title == null ? "" : title);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        StatusBarHelper.applyStatusBarColor(this, 0xffeaf3ef);

        // getStringExtra can yield null, so id may reach loadDetail as null or empty; only the
        // title is checked before use.
        String id = getIntent() == null ? "" : getIntent().getStringExtra(EXTRA_BOOK_ID);
        String title = getIntent() == null ? "" : getIntent().getStringExtra(EXTRA_TITLE);

        // Order matters: views must be bound before the title is set, and the adapter must exist
        // before loadDetail, because showDetail calls chapterAdapter.setChapters.
        initViews();
        // Shows the passed title at once so the header is not blank while loading; showDetail
        // later overwrites it with the loaded title.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        initChapterList();
        loadDetail(id);
    }

    private void initViews() {
        skeleton = findViewById(R.id.book_skeleton);
        coverImage = findViewById(R.id.book_cover);
        favIcon = findViewById(R.id.book_fav);
        titleText = findViewById(R.id.book_title);
        enTitleText = findViewById(R.id.book_en_title);
        authorText = findViewById(R.id.book_author);

        chapterStatText = findViewById(R.id.book_stat_chapter);
        wordStatText = findViewById(R.id.book_stat_word);
        arStatText = findViewById(R.id.book_stat_ar);
        levelStatText = findViewById(R.id.book_stat_level);
        badgesLayout = findViewById(R.id.book_badges);
        editorRecText = findViewById(R.id.book_editor_rec);
        ratioBarLayout = findViewById(R.id.book_ratio_bar);
        ratioLegendLayout = findViewById(R.id.book_ratio_legend);
        ratioTotalText = findViewById(R.id.book_ratio_total);
        readText = findViewById(R.id.book_read_text);
        chapterCountText = findViewById(R.id.book_chapter_count);

        findViewById(R.id.book_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
    }

    /**
     * Called on both the success and failure paths, so the placeholder never stays up after the
     * request finishes.
     */
    private void hideSkeleton() {
        if (skeleton != null) {
            skeleton.setVisibility(View.GONE);
        }
    }

    public final void initChapterList() {
        RecyclerView rv = findViewById(R.id.book_chapters);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setNestedScrollingEnabled(false);
        chapterAdapter = new BookChapterAdapter();
        rv.setAdapter(chapterAdapter);
        chapterAdapter.setClickListener(new BookChapterAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(BookChapter chapter, int position) {
                openChapter(chapter);
            }
        });
    }

    /**
     * On success the badge is cached before checkAccess runs. A true result finishes the screen
     * without storing the detail. Otherwise the detail is kept and rendered.
     */
    public final void loadDetail(String id) {
        BookNetMan.getInstance().loadDetail(id, new BookNetMan.DetailCallback() {
            @Override
            public void onSuccess(BookDetail d) {
                hideSkeleton();
                VipBadgeResolver.cacheBookBadge(d);
                if (VipContentAccess.checkAccess(BookDetailActivity.this, VipBadgeResolver.getBookVipType(d))) {
                    finish();
                    return;
                }
                detail = d;
                showDetail();
            }

            @Override
            public void onFail(String msg) {
                // On failure detail stays null, so the favorite icon and chapter clicks stay inert
                // for this screen.
                hideSkeleton();
                showMessage("加载失败，请稍后重试");
            }
        });
    }

    public final void showDetail() {
        if (detail == null) {
            return;
        }
        FontHelper.applyFont(titleText);
        titleText.setText(detail.title);
        // The English title is hidden when empty or identical to the main title, to avoid showing
        // the same text twice.
        if (!TextUtils.isEmpty(detail.enTitle) && !detail.enTitle.equals(detail.title)) {
            FontHelper.applyFontStyle(enTitleText, Typeface.ITALIC);
            enTitleText.setText(detail.enTitle);
        } else {
            enTitleText.setVisibility(View.GONE);
        }
        // Falls back to enAuthor when author is empty.
        authorText.setText(TextUtils.isEmpty(detail.author) ? detail.enAuthor : detail.author);

        if (!TextUtils.isEmpty(detail.imgUrl)) {
            // Exceptions from Glide are swallowed so the rest of the detail still renders; the
            // cover keeps whatever the layout gives it.
            try {
                Glide.with(this).load(detail.imgUrl).into(coverImage);
            } catch (Exception ignored) {
            }
        }

        chapterStatText.setText(detail.chapterNum + " 章");
        wordStatText.setText(detail.getWordNumText() + "词");
        arStatText.setText(TextUtils.isEmpty(detail.arPoint) ? "—" : "AR " + detail.arPoint);
        // Prefers level over difficulty and shows a dash when both are empty.
        String level = TextUtils.isEmpty(detail.level) ? detail.difficulty : detail.level;
        levelStatText.setText(TextUtils.isEmpty(level) ? "—" : level);

        // Cleared first so a second showDetail call does not duplicate badges.
        badgesLayout.removeAllViews();
        if (detail.biContent == 1) {
            addBadge(badgesLayout, "双语");
        }
        if (detail.soundBook == 1) {
            addBadge(badgesLayout, "有声");
        }
        if (detail.vipBook == 1) {
            addBadge(badgesLayout, getString(R.string.vip_badge_label));
        }
        // Category badges come after the flag badges, which count toward the three-badge cap in
        // addCategoryBadges.
        addCategoryBadges();

        if (TextUtils.isEmpty(detail.editorRec)) {
            editorRecText.setVisibility(View.GONE);
        } else {
            editorRecText.setText(detail.editorRec);
        }

        renderRatioBar();

        chapterCountText.setText("共 " + detail.chapters.size() + " 章");
        chapterAdapter.setChapters(detail.chapters);

        // The read button always opens the first chapter. It is captured as final for the
        // listener; with no chapters the label changes and clicks do nothing.
        final BookChapter readChapter = detail.chapters.isEmpty() ? null : detail.chapters.get(0);
        readText.setText(readChapter == null ? "暂无章节" : "开始阅读");
        findViewById(R.id.book_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readChapter != null) {
                    openChapter(readChapter);
                }
            }
        });

        refreshFavIcon();
    }

    /**
     * Merges the theme, type and category labels, then splits on both the ASCII comma and the
     * full-width comma. It stops once the layout holds three children, counting flag badges, and
     * skips parts that are empty or longer than six characters after trimming. Example: with two
     * flag badges and raw "a,b", only "a" is added before the cap returns. All-empty labels give
     * "", which splits to one empty part and is skipped.
     */
    public final void addCategoryBadges() {
        String raw = joinNonEmpty(detail.themeLabel, detail.typeLabel, detail.category);
        String[] parts = raw.split("[,，]");
        for (String part : parts) {
            if (badgesLayout.getChildCount() >= 3) {
                return;
            }
            String value = part.trim();
            if (value.length() == 0 || value.length() > 6) {
                continue;
            }
            addBadge(badgesLayout, value);
        }
    }

    /**
     * Empty text adds nothing. Each chip has 10dp horizontal and 3dp vertical padding and a 7dp
     * end margin.
     */
    public final void addBadge(LinearLayout parent, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView badge = new TextView(this);
        badge.setText(text);
        badge.setTextSize(10);
        badge.setTextColor(0xff5c6763);
        badge.setBackgroundResource(R.drawable.bg_bd_chip);
        badge.setPadding(dpToPx(10), dpToPx(3), dpToPx(10), dpToPx(3));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(dpToPx(7));
        badge.setLayoutParams(lp);
        parent.addView(badge);
    }

    /**
     * Total is the sum of ratio.number. It is written before the empty check, but an empty list
     * hides the whole card. Each ratio becomes a zero-width segment sized by layout weight, plus a
     * legend entry of a colored dot and label.
     */
    public final void renderRatioBar() {
        List<BookDetail.Ratio> ratios = detail.getWordRatios(4);
        ratioBarLayout.removeAllViews();
        ratioLegendLayout.removeAllViews();
        int total = 0;
        for (BookDetail.Ratio ratio : ratios) {
            total += ratio.number;
        }
        if (ratioTotalText != null) {
            ratioTotalText.setText(total + " 词");
        }
        if (ratios.isEmpty()) {
            findViewById(R.id.book_ratio_card).setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < ratios.size(); i++) {
            BookDetail.Ratio ratio = ratios.get(i);
            View seg = new View(this);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(RATIO_COLORS[i % RATIO_COLORS.length]);
            bg.setCornerRadius(dpToPx(3));
            seg.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            // A floor of 0.5 keeps tiny shares visible: percents 70, 29.6 and 0.4 give weights 70,
            // 29.6 and 0.5.
            lp.weight = Math.max(0.5f, ratio.percent);
            // A 2dp start margin separates segments; the first has none so the bar starts flush.
            if (i > 0) {
                lp.setMarginStart(dpToPx(2));
            }
            seg.setLayoutParams(lp);
            ratioBarLayout.addView(seg);

            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLp.setMarginEnd(dpToPx(12));
            item.setLayoutParams(itemLp);

            View dot = new View(this);
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setColor(RATIO_COLORS[i % RATIO_COLORS.length]);
            dotBg.setCornerRadius(dpToPx(2));
            dot.setBackground(dotBg);
            dot.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(6), dpToPx(6)));
            item.addView(dot);

            TextView legend = new TextView(this);
            // Percent is rounded for display, so 29.6 shows as "30%".
            legend.setText(" " + ratio.label + " " + Math.round(ratio.percent) + "%");
            legend.setTextSize(10);
            legend.setTextColor(0xff7c8783);
            item.addView(legend);
            ratioLegendLayout.addView(item);
        }
    }

    /**
     * Guarded because it can run before the detail has loaded.
     */
    public final void refreshFavIcon() {
        if (favIcon != null && detail != null) {
            favIcon.setImageResource(detail.faved ? R.drawable.ic_book_fav_on : R.drawable.ic_book_fav_off);
        }
    }

    /**
     * Sends a FeedUnit keyed "book_" plus the id and asks for the opposite of the current faved
     * state. On success detail.faved takes the value the callback returns, not the requested one.
     * On failure the state is left alone and the message, or a fallback, is toasted.
     */
    private void toggleFavorite() {
        if (detail == null) {
            return;
        }
        FeedUnit unit = new FeedUnit();
        unit.digest = "book_" + detail.id;
        unit.title = detail.title;
        unit.imgUrl = detail.imgUrl;
        unit.targetId = detail.id;
        unit.targetType = "book";
        UnitFavNetMan.getInstance().toggleFav(this, unit, !detail.faved, new UnitFavNetMan.FavCallback() {
            @Override
            public void onResult(boolean faved) {
                detail.faved = faved;
                refreshFavIcon();
                showMessage(faved ? "已收藏" : "已取消收藏");
            }

            @Override
            public void onFail(String msg) {
                showMessage(msg == null ? "操作失败" : msg);
            }
        });
    }

    /**
     * Access is checked again on every open; a true result stops here. The chapter is marked
     * current in the adapter before the reader starts with its id, the book title and the
     * chapter's display title.
     */
    public final void openChapter(BookChapter chapter) {
        if (chapter == null || detail == null) {
            return;
        }
        if (VipContentAccess.checkAccess(this, VipBadgeResolver.getBookVipType(detail))) {
            return;
        }
        chapterAdapter.setCurrentId(chapter.id);
        BookReaderActivity.startReader(
                this,
                chapter.id,
                detail.title,
                chapter.getDisplayTitle()
        );
    }

    /**
     * Skips null or empty values and puts commas only between kept ones: (null, "A", "B,C") gives
     * "A,B,C".
     */
    public final String joinNonEmpty(String... values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * The cast truncates: with density 2.75, 3dp is 8.25, which becomes 8px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Empty or null messages are ignored, so no blank toast appears.
     */
    private void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
