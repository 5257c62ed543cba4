/*
 * Static helpers that load an image from a url string, an in-memory Bitmap or a drawable resource
 * id into an ImageView through Glide. Each loader first builds a RequestOptions for one crop, blur
 * or corner treatment. Every loader binds Glide to the application context from
 * ETApplication.getInstance(), not to the view's context, so the request follows the application's
 * lifecycle. Most loaders return early on a null view, a null url or a zero resource id.
 * loadImageWithPlaceholder checks neither of its arguments, and
 * loadCroppedRoundedImageWithOverride checks only the view. drawableToBitmap is the one method
 * that renders locally without Glide.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tormevex.base.ETApplication;
import com.tormevex.stat.util.DensityUtil;

public class ImageManager {

    /**
     * Load image into the ImageView
     *
     * @param resImg imageView
     * @param url    if null, does nothing
     */
    public static void loadImage(ImageView resImg, String url) {
        loadImageSimple(resImg, url);
    }

    /**
     * Glide applies the transformations in the order given: the image is center-cropped to the
     * view's size, then blurred with the given radius, then tinted with colorToAdd. Only the view
     * is checked, so a null url is handed to Glide.
     */
    public static void loadBlurredImage(ImageView resImg, String url, int radius, @ColorInt int colorToAdd) {
        if (resImg == null) {
            return;
        }
        Context appContext = ETApplication.getInstance().getApplicationContext();

        BlurTransformation blurTransformation = new BlurTransformation(radius, 1);
        ColorFilterTransformation colorFilterTransformation = new ColorFilterTransformation(appContext, colorToAdd);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), blurTransformation, colorFilterTransformation);

        Glide.with(appContext)
                .load(url)
                .apply(options)
                .into(resImg);
    }

    /**
     * centerCrop scales the image until it fills the view and trims whatever overflows. The method
     * returns without loading when the view or the url is null.
     */
    public static void loadCenterCropImage(ImageView view, String url, int placeholder) {
        if (view == null || url == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().centerCrop();
        Glide.with(ctx).load(url).apply(rqs).into(view);
    }

    /**
     * Loads an in-memory Bitmap rather than a url, so it still goes through Glide's transform and
     * target handling. GlideRoundTransform receives radius as given, with 0 as its second
     * argument.
     */
    public static void loadRoundedBitmap(ImageView view, Bitmap bitmap, int radius) {
        if (view == null || bitmap == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().transform(new GlideRoundTransform(radius, 0));
        Glide.with(ctx).load(bitmap).apply(rqs).into(view);
    }

    /**
     * Renders the drawable at its intrinsic size. A drawable that is not fully opaque gets
     * ARGB_8888, which keeps alpha. An opaque one gets RGB_565, which stores no alpha in 2 bytes
     * per pixel instead of 4. For example, a 100 x 50 opaque drawable takes 10000 bytes rather
     * than 20000. createBitmap throws for a width or height of 0 or less, which is what drawables
     * without an intrinsic size report.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config =

                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // draw paints into the drawable's bounds, so the bounds are set to the bitmap's size
        // first. Otherwise the drawing could land at another size or be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Uses the same GlideRoundTransform as loadRoundedBitmap, but the image is fetched from a url.
     */
    public static void loadRoundedImage(ImageView view, String url, int radius) {
        if (view == null || url == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().transform(new GlideRoundTransform(radius, 0));
        Glide.with(ctx).load(url).apply(rqs).into(view);
    }

    public static void loadCroppedImage(ImageView view, String url) {
        if (view == null || url == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().centerCrop();
        Glide.with(ctx).load(url).apply(rqs).into(view);
    }

    /**
     * override(size) asks Glide for a size x size result, and centerCrop fills that square. For
     * example, size 200 gives a 200 x 200 image whatever the source's aspect ratio.
     */
    public static void loadImageWithOverrideSize(ImageView view, String url, int size) {
        if (view == null || url == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().centerCrop().override(size);
        Glide.with(ctx).load(url).apply(rqs).into(view);
    }

    public static void loadRoundedImageWithRatio(ImageView view, String url, int dpRadius, float dpRatio) {
        if (view == null || url == null) {
            return;
        }
        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().transform(new GlideRoundTransform(dpRadius, 0));
        Glide.with(ctx).load(url).apply(rqs).into(view);
    }

    /**
     * Loads the url into the ImageView; does nothing if either is null.
     *
     * @param resImg target view
     * @param url    image url
     */
    public static void loadImageSimple(ImageView resImg, String url) {
        if (resImg != null && url != null) {
            Glide.with(ETApplication.getInstance().getApplicationContext())
                    .load(url)
                    .into(resImg);
        }
    }

    /**
     * error(resErr) shows the resource only when the load fails; nothing is shown while the load
     * is running. Glide treats a null url as a failed load, so with no fallback set, resErr is
     * shown.
     */
    public static void loadImageWithPlaceholder(ImageView view, String url, int resErr) {
        RequestOptions rqs = new RequestOptions().error(resErr);
        Glide.with(ETApplication.getInstance().getApplicationContext())
                .load(url)
                .apply(rqs)
                .into(view);
    }

    /**
     * The radius is taken in dp and converted to pixels with DensityUtil.dpToPx before it reaches
     * RoundedCorners. The GlideRoundTransform-based methods instead pass their radius through
     * unchanged.
     */
    public static void loadRoundedCornerImage(ImageView view, String url, int dpRadius) {
        if (view == null || url == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        RoundedCorners trans = new RoundedCorners(DensityUtil.dpToPx(ctx, dpRadius));
        RequestOptions rqs = new RequestOptions().transform(trans);
        Glide.with(ctx).load(url).apply(rqs).into(view);
    }

    /**
     * The crop runs before the rounding so the corners land on the final, view-sized image.
     * Rounding first would round corners that the crop then cuts away. A resId of 0 is treated as
     * no image.
     */
    public static void loadResourceRoundedImage(ImageView view, int resId, int dpRadius) {

        if (view == null || resId == 0) {
            return;
        }
        Context ctx = ETApplication.getInstance().getApplicationContext();
        CenterCrop centerCrop = new CenterCrop();
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dpToPx(ctx, dpRadius));
        RequestOptions options = new RequestOptions().transform(centerCrop, roundedCorners);
        Glide.with(ctx).load(resId).apply(options).into(view);
    }

    /**
     * Same crop-then-round order as loadResourceRoundedImage, loading from a url instead of a
     * resource.
     */
    public static void loadCenterCropRoundedImage(ImageView view, String url, int dpRadius) {

        if (view == null || url == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        CenterCrop centerCrop = new CenterCrop();
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dpToPx(ctx, dpRadius));
        RequestOptions options = new RequestOptions().transform(centerCrop, roundedCorners);

        Glide.with(ctx).load(url).apply(options).into(view);
    }

    /**
     * override fixes the output at override x override pixels, and the crop and rounding are
     * applied at that size. Only the view is checked, so a null url is handed to Glide.
     */
    public static void loadCroppedRoundedImageWithOverride(ImageView view, String url, int override, int dpRadius) {
        if (view == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        CenterCrop centerCrop = new CenterCrop();
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dpToPx(ctx, dpRadius));
        RequestOptions options = new RequestOptions().transform(centerCrop, roundedCorners).override(override);
        Glide.with(ctx).load(url).apply(options).into(view);
    }

    /**
     * cornerType is passed on to GlideRoundTransform along with the radius and 0. A resId of 0 is
     * treated as no image.
     */
    public static void loadResourceWithCornerType(ImageView view, int resId, int radius, GlideRoundTransform.CornerType cornerType) {

        if (view == null || resId == 0) {
            return;
        }
        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().transform(new GlideRoundTransform(radius, 0, cornerType));
        Glide.with(ctx).load(resId).apply(rqs).into(view);
    }

    /**
     * Url counterpart of loadResourceWithCornerType, returning early when the view or the url is
     * null.
     */
    public static void loadImageWithCornerType(ImageView view, String url, int radius, GlideRoundTransform.CornerType cornerType) {
        if (view == null || url == null) {
            return;
        }

        Context ctx = ETApplication.getInstance().getApplicationContext();
        RequestOptions rqs = new RequestOptions().transform(new GlideRoundTransform(radius, 0, cornerType));
        Glide.with(ctx).load(url).apply(rqs).into(view);
    }
}
