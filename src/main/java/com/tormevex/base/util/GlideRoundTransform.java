/*
 * Rounds the corners of a bitmap for Glide by filling a round rectangle, inset by margin on every
 * side, with a shader of the image. Corners that cornerType leaves sharp are then covered with
 * radius-sized squares of the same shader, and rounds decides which corners those are. Radius,
 * margin and cornerType make up the cache key, equality and hash.
 */
package com.tormevex.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the chosen corners of an image by radius pixels, inset by margin pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public final int radius;
    public final int margin;
    public final CornerType cornerType;

    public GlideRoundTransform(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public GlideRoundTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // The output has the input's size, and the margin strip is never drawn on, so it stays
        // transparent.
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        out.setHasAlpha(true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels if the drawn shape ever reaches past the image.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // With margin 10 on a 100 by 80 image, the shape spans 10..90 across and 10..70 down.
        RectF rect = new RectF(margin, margin, w - margin, h - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // square off the corners that stay sharp
        float r = radius;
        // For example, TOP with radius 20 fills the two bottom 20 by 20 squares, so only the top
        // corners stay curved.
        if (!rounds(true, true)) canvas.drawRect(rect.left, rect.top, rect.left + r, rect.top + r, paint);
        if (!rounds(true, false)) canvas.drawRect(rect.right - r, rect.top, rect.right, rect.top + r, paint);
        if (!rounds(false, true)) canvas.drawRect(rect.left, rect.bottom - r, rect.left + r, rect.bottom, paint);
        if (!rounds(false, false)) canvas.drawRect(rect.right - r, rect.bottom - r, rect.right, rect.bottom, paint);
        return out;
    }

    /** Whether the corner at top/bottom and left/right is rounded. */
    private boolean rounds(boolean top, boolean left) {
        // ALL, and any value not listed below, rounds all four corners.
        switch (cornerType) {
            case TOP: return top;
            case BOTTOM: return !top;
            case LEFT: return left;
            case RIGHT: return !left;
            case TOP_LEFT: return top && left;
            case TOP_RIGHT: return top && !left;
            case BOTTOM_LEFT: return !top && left;
            case BOTTOM_RIGHT: return !top && !left;
            default: return true;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // cornerType enters the key by its enum name.
        messageDigest.update(("GlideRoundTransform" + radius + margin + cornerType).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius
                && ((GlideRoundTransform) o).margin == margin && ((GlideRoundTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ("GlideRoundTransform" + radius + margin + cornerType).hashCode();
    }
}
