/*
 * Renders a fixed-size share card into a new bitmap by painting layers in a set order onto one
 * Canvas. The layers are background, card with dot texture and punch holes, logo, serial number,
 * dashed rules, title, big count, three skill counts, learner row with QR code, and footer.
 * renderCard() drives the sequence, and each draw step reads only the Data fields it needs and its
 * own hard-coded coordinates. The only state kept between calls is the application context and the
 * two date formatters.
 */
package com.zenmeria.erguo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.zenmeria.erguo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 利用 Android Canvas API 生成分享卡片图片
 *
 * 布局尺寸参考（750×1334 像素坐标系）：
 *   背景：#2D5848 纯色
 *   卡片：圆角矩形 (75,100)-(675,1230)
 *   打孔：卡片左右两侧 y=300 与 y=980 处的圆
 *   标题：EPISODE 标签 / 标题大字 / 副标题
 *   大数字：QUESTIONS DONE / 完成题数
 *   技能标签：VOCAB / CLOZE / LISTEN 三组
 *   学习者信息：头像 + LEARNER + 名字 + 日期时间
 *   二维码：右下 95×95
 *   底部：SCAN · LEARN ENGLISH WITH ME
 */
public class ShareCardGenerator {

    // 尺寸与配色
    public static final int WIDTH = 750;
    /**
     * Every coordinate below is an absolute pixel in this 750×1334 space. Only centred text (WIDTH
     * / 2f) and the card's right edge follow WIDTH, so changing either size leaves all other fixed
     * positions where they are.
     */
    public static final int HEIGHT = 1334;

    public static final int COLOR_INK = 0xFF2D5848;
    public static final int COLOR_CARD = 0xFFF4EDDA;
    public static final int COLOR_DOT = 0xFFD4C998;
    public static final int COLOR_TITLE = 0xFF1D9E75;
    public static final int COLOR_ACCENT = 0xFF2D5848;
    public static final int COLOR_MUTED = 0xFF888780;
    public static final int COLOR_SUBTLE = 0xFF5F5E5A;
    public static final int COLOR_PLACEHOLDER = 0xFFFAC775;
    public static final int COLOR_AVATAR_TEXT = 0xFF633806;

    public final Context context;
    /**
     * Both formatters use Locale.US so digits stay ASCII whatever the device language is. The
     * header reuses the first and the learner row the second on every render.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd · HH:mm", Locale.US);

    public ShareCardGenerator(Context context) {
        // Keeping the application context, not the caller's, means this generator does not hold on
        // to a shorter-lived context such as an activity. It is used only for resource lookup.
        this.context = context.getApplicationContext();
    }

    /**
     * 生成分享卡片 Bitmap
     *
     * @param data 分享卡片所需数据
     * @return 750×1334 的卡片图片
     */
    public Bitmap renderCard(Data data) {
        // A fresh ARGB_8888 bitmap is allocated per call and returned to the caller, who then owns
        // it. The alpha channel lets the punch holes stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Order matters because each step paints over the previous ones. The background must come
        // before the card, and the card frame must come before the text it sits under.
        drawBackground(canvas);
        drawCardFrame(canvas);
        drawLogo(canvas);
        drawDateHeader(canvas, data);
        // The dashed rules sit at y=300 and y=980, the same heights as the punch holes, so each
        // rule runs between a pair of holes.
        drawRuledLines(canvas, 300);
        drawEpisodeTitle(canvas, data);
        drawQuestionsDone(canvas, data);
        drawSkillLabels(canvas, data);
        drawRuledLines(canvas, 980);
        drawLearnerInfo(canvas, data);
        drawFooter(canvas);

        return bitmap;
    }

    /**
     * 铺满背景色
     */
    public final void drawBackground(Canvas canvas) {
        canvas.drawColor(COLOR_INK);
    }

    /**
     * 绘制浅色卡片 + 点阵纹理 + 两侧打孔
     */
    public final void drawCardFrame(Canvas canvas) {
        // 卡片底盒
        Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardPaint.setColor(COLOR_CARD);
        // The card spans x 75–675 and y 100–1230, which leaves a 75 px margin at both sides.
        RectF cardRect = new RectF(75, 100, WIDTH - 75, 1230);
        canvas.drawRoundRect(cardRect, 30, 30, cardPaint);

        // 点阵纹理（每 6px 一个，0.6px 半径，alpha 40）
        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(COLOR_DOT);
        dotPaint.setAlpha(40);

        // The dot grid starts at the card's top-left corner and advances 6 px each way. That gives
        // 100 columns (75…669) and 189 rows (100…1228), about 18,900 circles. Dots are drawn over
        // the whole bounding rectangle, including the rounded corners.
        for (int x = (int) cardRect.left; x < cardRect.right; x += 6) {
            for (int y = (int) cardRect.top; y < cardRect.bottom; y += 6) {
                canvas.drawCircle(x, y, 0.6f, dotPaint);
            }
        }

        // 打孔（清除四个圆形区域）
        Paint punchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR writes transparent pixels straight into the bitmap. Each radius-14 hole centred on
        // the card edge therefore removes both card and background colour, and the image is
        // see-through there.
        punchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        canvas.drawCircle(cardRect.left, 300, 14, punchPaint);
        canvas.drawCircle(cardRect.right, 300, 14, punchPaint);
        canvas.drawCircle(cardRect.left, 980, 14, punchPaint);
        canvas.drawCircle(cardRect.right, 980, 14, punchPaint);

        punchPaint.setXfermode(null);
    }

    /**
     * Logo 标记 + 品牌文字
     */
    public final void drawLogo(Canvas canvas) {
        int logoX = 125;
        int logoY = 160;
        int size = 56;

        // Logo 标记（圆角方块 + 白色三角）
        Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(COLOR_TITLE);
        RectF markRect = new RectF(logoX, logoY, logoX + size, logoY + size);
        canvas.drawRoundRect(markRect, 14, 14, markPaint);

        // 白色播放三角
        Paint triPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        triPaint.setColor(0xFFFFFFFF);
        Path triPath = new Path();
        // The triangle has vertices (145,176), (145,200) and (165,188), a right-pointing shape
        // inside the 56 px square that starts at (125,160).
        triPath.moveTo(logoX + 20, logoY + 16);
        triPath.lineTo(logoX + 20, logoY + 40);
        triPath.lineTo(logoX + 40, logoY + 28);
        triPath.close();
        canvas.drawPath(triPath, triPaint);

        // 品牌文字
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(COLOR_MUTED);
        labelPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        labelPaint.setTextSize(18);
        labelPaint.setLetterSpacing(0.18f);
        // Both brand lines start at x=201, just right of the logo square, with baselines at y=182
        // and y=210.
        canvas.drawText("CIGUO ENGLISH", logoX + 76, logoY + 22, labelPaint);

        Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(COLOR_ACCENT);
        namePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        namePaint.setTextSize(26);
        canvas.drawText("尔果英语 · 学习票根", logoX + 76, logoY + 50, namePaint);
    }

    /**
     * 编号行：NO. yyyyMMdd-题数
     */
    public final void drawDateHeader(Canvas canvas, Data data) {
        String dateStr = dateFormat.format(new Date());
        // %04d zero-pads to a minimum width of four, so 7 becomes "0007" and the line reads "NO.
        // yyyyMMdd-0007". A number of 12345 prints in full.
        String episodeNo = String.format(Locale.US, "%04d", data.questionNumber);

        Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(COLOR_MUTED);
        datePaint.setTextSize(18);
        datePaint.setLetterSpacing(0.25f);
        datePaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText("NO. " + dateStr + "-" + episodeNo, WIDTH / 2f, 270, datePaint);
    }

    /**
     * 横线（间断虚线段）
     */
    public final void drawRuledLines(Canvas canvas, float y) {
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(COLOR_INK);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAlpha(180);

        int segStart = 115;
        int segEnd = 635;

        Path path = new Path();
        // The path draws 8 px dashes with 8 px gaps starting at x=115. Dashes begin at 115, 131, …
        // 627, 33 in all, and Math.min trims the last one so it ends at 635.
        for (float sx = segStart; sx < segEnd; sx += 16) {
            path.moveTo(sx, y);
            path.lineTo(Math.min(sx + 8, segEnd), y);
        }
        canvas.drawPath(path, linePaint);
    }

    /**
     * 剧集标题区域
     */
    public final void drawEpisodeTitle(Canvas canvas, Data data) {
        // EPISODE 标签
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(COLOR_MUTED);
        labelPaint.setTextSize(22);
        labelPaint.setLetterSpacing(0.3f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("EPISODE", WIDTH / 2f, 400, labelPaint);

        // 剧集主标题（居中，不折行）
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(COLOR_ACCENT);
        titlePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        titlePaint.setTextSize(58);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // A null or empty title is replaced by the default text, so the title slot is never blank.
        canvas.drawText(orDefault(data.title, "学习记录"), WIDTH / 2f, 470, titlePaint);

        // 副标题
        Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setColor(COLOR_SUBTLE);
        subPaint.setTextSize(28);
        subPaint.setTextAlign(Paint.Align.CENTER);
        // The fallback here is empty, so a missing subtitle draws nothing visible, but the call
        // still runs.
        canvas.drawText(orDefault(data.subtitle, ""), WIDTH / 2f, 520, subPaint);
    }

    /**
     * 大数字区域：QUESTIONS DONE + 大字号完成题数
     */
    public final void drawQuestionsDone(Canvas canvas, Data data) {
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(COLOR_MUTED);
        labelPaint.setTextSize(20);
        labelPaint.setLetterSpacing(0.35f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("QUESTIONS DONE", WIDTH / 2f, 620, labelPaint);

        Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setColor(COLOR_TITLE);
        numberPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        numberPaint.setTextSize(220);
        numberPaint.setTextAlign(Paint.Align.CENTER);

        // Negative counts are shown as 0 here. The header's serial number uses the raw value.
        int questionNo = Math.max(0, data.questionNumber);
        canvas.drawText(String.valueOf(questionNo), WIDTH / 2f, 800, numberPaint);
    }

    /**
     * 三组技能标签：单词 / 完形 / 听力
     */
    public final void drawSkillLabels(Canvas canvas, Data data) {
        // These three arrays are parallel and read by the same index, so a skill must be added or
        // removed in all three, and in the loop bound below.
        float[] xPositions = {200, 375, 555};
        String[] labels = {"单词 · VOCAB", "完形 · CLOZE", "听力 · LISTEN"};
        int[] values = {data.vocabCount, data.clozeCount, data.listenCount};

        Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(COLOR_MUTED);
        subtitlePaint.setTextSize(18);
        subtitlePaint.setLetterSpacing(0.22f);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);

        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(COLOR_ACCENT);
        valuePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        valuePaint.setTextSize(34);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < 3; i++) {
            canvas.drawText(labels[i], xPositions[i], 890, subtitlePaint);
            canvas.drawText(values[i] + " 道", xPositions[i], 935, valuePaint);
        }
    }

    /**
     * 学习者信息：头像 + LEARNER + DATE，以及二维码
     */
    public final void drawLearnerInfo(Canvas canvas, Data data) {
        int left = 120;
        int avatarSize = 64;

        // 头像区域
        Bitmap avatar = data.avatar;
        if (avatar != null && !avatar.isRecycled()) {
            // The avatar circle is centred at (152, 1062) with radius 32, and the placeholder
            // branch uses the same geometry.
            drawCircularBitmap(canvas, data.avatar, left + avatarSize / 2f, 1062f, avatarSize / 2f);
        } else {
            Paint avatarHolder = new Paint(Paint.ANTI_ALIAS_FLAG);
            avatarHolder.setColor(COLOR_PLACEHOLDER);
            canvas.drawCircle(left + avatarSize / 2f, 1062f, avatarSize / 2f, avatarHolder);

            Paint initial = new Paint(Paint.ANTI_ALIAS_FLAG);
            initial.setColor(COLOR_AVATAR_TEXT);
            initial.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            initial.setTextSize(28);
            initial.setTextAlign(Paint.Align.CENTER);
            // The placeholder shows the name's first char upper-cased, or "U" when the name is
            // null or empty.
            String ch = data.learnerName != null && !data.learnerName.isEmpty()
                    ? data.learnerName.substring(0, 1).toUpperCase()
                    : "U";
            // The baseline is 10 px below the circle centre (1062) so that the 28 px letter sits
            // roughly in the middle of the circle.
            canvas.drawText(ch, left + avatarSize / 2f, 1072, initial);
        }

        // LEARNER 标签 + 名字
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(COLOR_MUTED);
        labelPaint.setTextSize(16);
        labelPaint.setLetterSpacing(0.25f);
        // Text starts at x=200, which is the avatar's right edge (184) plus a 16 px gap.
        canvas.drawText("LEARNER", left + avatarSize + 16, 1048, labelPaint);

        Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(COLOR_ACCENT);
        namePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        namePaint.setTextSize(26);
        canvas.drawText(orDefault(data.learnerName, "学习者"), left + avatarSize + 16, 1080, namePaint);

        Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(COLOR_SUBTLE);
        datePaint.setTextSize(16);
        // The time is taken when the method runs, so each render stamps the moment it was drawn.
        canvas.drawText(dateTimeFormat.format(new Date()), left + avatarSize + 16, 1108, datePaint);

        // 二维码
        RectF qrBgRect = new RectF(530, 1030, 625, 1125);

        Paint qrBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        qrBgPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(qrBgRect, 6, 6, qrBgPaint);

        Paint qrBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        qrBorder.setColor(COLOR_ACCENT);
        qrBorder.setStyle(Paint.Style.STROKE);
        qrBorder.setStrokeWidth(1);
        // The outline traces the same 95×95 rounded box as the white fill, drawn after it so the
        // stroke stays visible.
        canvas.drawRoundRect(new RectF(530, 1030, 625, 1125), 6, 6, qrBorder);

        Bitmap qr = data.qrCode;
        if (qr == null || qr.isRecycled()) {
            // A missing or recycled QR bitmap falls back to the bundled drawable. If that decode
            // yields null as well, the white box stays empty.
            qr = loadResourceBitmap(R.drawable.ic_share_qr);
        }
        if (qr != null && !qr.isRecycled()) {
            // A null source rect scales the whole QR bitmap into an 83×83 area, inset 6 px from
            // each side of the white box.
            canvas.drawBitmap(qr, null, new RectF(536, 1036, 619, 1119), null);
        }
    }

    /**
     * 底部文字
     */
    public final void drawFooter(Canvas canvas) {
        Paint footPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        footPaint.setColor(COLOR_MUTED);
        footPaint.setTextSize(18);
        footPaint.setLetterSpacing(0.4f);
        footPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("SCAN · LEARN ENGLISH WITH ME", WIDTH / 2f, 1190, footPaint);
    }

    // ---- 工具方法 ----

    public final void drawCircularBitmap(Canvas canvas, Bitmap src, float cx, float cy, float radius) {
        if (src == null || src.isRecycled()) {
            return;
        }
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The scale maps the shorter side onto the diameter. A 200×300 source with radius 32
        // scales by 64/200 = 0.32 to 64×96.
        float scale = (radius * 2) / Math.min(src.getWidth(), src.getHeight());
        matrix.setScale(scale, scale);
        // Translating to (cx − r, cy − r) aligns the scaled image's top-left corner with the
        // circle's bounding box. The circle then shows the top (or left) part of a non-square
        // image, and CLAMP repeats edge pixels beyond it.
        matrix.postTranslate(cx - radius, cy - radius);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public final Bitmap loadResourceBitmap(int resId) {
        try {
            // Any exception, as well as a decode that cannot produce a bitmap, reaches the caller
            // as null, which drawLearnerInfo checks for.
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            return null;
        }
    }

    public final String orDefault(String value, String fallback) {
        // Null and "" both count as missing. A string made only of whitespace is kept and drawn as
        // it is.
        return (value == null || value.isEmpty()) ? fallback : value;
    }

    // ---- 数据容器 ----

    public static class Data {
        /**
         * Plain mutable holder filled by the caller before renderCard(). Strings default to "" and
         * counts to 0, so unset fields take each draw step's fallback text or show zero.
         */
        public String title = "";
        public String subtitle = "";
        public int questionNumber = 0;
        public int vocabCount = 0;
        public int clozeCount = 0;
        public int listenCount = 0;
        public String learnerName = "";
        /**
         * Bitmaps may be left null or be recycled, and the drawing code then uses the placeholder
         * circle or the bundled QR image. The caller keeps ownership, because nothing here
         * recycles them.
         */
        public Bitmap avatar;
        public Bitmap qrCode;
    }
}
