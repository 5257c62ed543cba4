/*
 * Static bitmap helpers that share no state. The clipping routines draw an anti-aliased mask, then
 * draw the source over it with SRC_IN, so only the masked area survives in a transparent ARGB_8888
 * output. The decoders read RGB_565 bitmaps from a raw resource or from a file. saveBitmapToCache
 * writes a JPEG under the app's cache directory and returns its path, or null.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.tormevex.base.ETApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * 20 is a pixel radius, not dp, so the visible curve gets smaller as screen density rises.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        return roundCorners(bitmap, 20);
    }

    // Clip the bitmap to rounded corners, using pixels as the corner radius in both directions
    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rect is drawn first as the mask. SRC_IN then keeps source pixels only where
        // the mask is opaque, so the corners outside it stay transparent.
        canvas.drawRoundRect(rect, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static boolean isHttpUrl(String url) {
        // Lower-cases the string before testing the prefix, so any string starting with http in
        // any letter case passes, https included. A null or empty string fails.
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http");
    }

    public static Bitmap decodeRawResource(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses half the memory of ARGB_8888 but has no alpha channel, so transparent areas
        // of the resource are lost.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //Get the resource image stream
        InputStream is = context.getResources().openRawResource(id);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static Bitmap decodeFile(Context context, String filePath) {
        Log.w("filePath", filePath + "------------------");
        Bitmap bitmap = null;
        File imgFile = new File(filePath);
        // A missing file returns null before any decoding. A failed decode also yields null,
        // because exceptions are swallowed below, so callers must handle null.
        if (!imgFile.exists()) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //Open the image file stream
        InputStream is = null;
        try {
            is = new FileInputStream(imgFile);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            Log.w("filePath", filePath + "------------------==" + bitmap);
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the stream whether the decode succeeded or threw.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return bitmap;
    }

    public static String saveBitmapToCache(Bitmap bitmap) {
        // Files go into an update folder under the cache directory. mkdir creates only this last
        // level, and getCacheDir provides the level above it.
        String filePath = ETApplication.getInstance().getCacheDir() + "/update/";
        if (null == bitmap) return null;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        // The file is named after the current time in milliseconds. Two saves in the same
        // millisecond get the same name, and the second overwrites the first.
        filePath = filePath + System.currentTimeMillis() + ".jpeg";
        file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.w("imageutils", e);
            }
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // Quality 10 on JPEG's 0 to 100 scale gives a small file with strong compression. JPEG
            // also drops any alpha in the bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
            os.flush();
            os.close();
            return filePath;
        } catch (IOException e) {
            Log.w("imageutils", e);
        }
        return null;
    }

    /**
     * r is the shorter side. For a 200 x 100 bitmap, r = 100: the whole bitmap is scaled into a
     * 100 x 100 square at the top-left and masked by a circle of radius 50. The rest of the 200 x
     * 100 output stays transparent. r / 2 is integer division, so an odd r such as 101 gives a
     * radius of 50.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int r = width > height ? height : width;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, r, r);
        canvas.drawRoundRect(rectF, r / 2, r / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }
}
