/*
 * Extension helpers for bitmaps and camera frames. They turn camera Images (YUV_420_888, JPEG,
 * RGBA_8888) into Bitmaps, render Views into bitmaps, map crop regions and perspective corners
 * from display coordinates to bitmap pixels, shrink JPEG output to a size cap, and write images to
 * MediaStore, DCIM or a cache directory. Every file save goes through saveJpegWithOrientation or
 * savePngWithOrientation, which write the pixels first and then the EXIF orientation tag. The
 * suspend helpers do their I/O on Dispatchers.IO, and the helpers without a Context parameter use
 * the global application object.
 */
package com.tormevex.base.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import android.view.View
import androidx.annotation.RequiresApi
import androidx.exifinterface.media.ExifInterface
import com.tormevex.base.Constant
import com.tormevex.base.UserConfig
import com.tormevex.base.application
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URL
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@RequiresApi(Build.VERSION_CODES.Q)
@Throws(FileNotFoundException::class)
fun Bitmap.saveBitmapToMediaStore(displayName: String? = null) {
    // A null displayName gets a random UUID, so repeated calls never reuse a name. MediaStore adds
    // the file extension that matches the MIME type.
    val name = displayName ?: UUID.randomUUID().toString()
    val resolver = application.contentResolver
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + File.separator + UserConfig.product
        )
    }
    // The file lands in Pictures/<UserConfig.product>. An insert that returns null is reported as
    // IllegalArgumentException.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        ?: throw IllegalArgumentException("insert image media error")
    // If openOutputStream returns null, nothing is written, but the row is still inserted and
    // updated.
    resolver.openOutputStream(uri)?.use {
        compress(Bitmap.CompressFormat.JPEG, 100, it)
    }

    //release pending
    contentValues.clear()
    // The values are cleared first so that this update only sends IS_PENDING and leaves the other
    // columns alone.
    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
    resolver.update(uri, contentValues, null, null)
}

@RequiresApi(Build.VERSION_CODES.Q)
@Throws(FileNotFoundException::class)
fun Bitmap.saveBitmapToMediaStore(context: Context, displayName: String? = null) {
    val name = displayName ?: UUID.randomUUID().toString()
    val resolver = context.contentResolver
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + File.separator + UserConfig.product
        )
    }
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        ?: throw IllegalArgumentException("insert image media error")
    resolver.openOutputStream(uri)?.use {
        compress(Bitmap.CompressFormat.JPEG, 100, it)
    }

    //release pending
    contentValues.clear()
    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
    resolver.update(uri, contentValues, null, null)
}

/**
 * Forces the view to exactly width × height. A view that is not attached has no size until it is
 * measured and laid out, so both steps must come before draw.
 */
fun View.draw(width: Int, height: Int): Bitmap {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/**
 * Renders the view at its natural size, then scales it down so that it fits inside w × h while
 * keeping its aspect ratio. Example: 4000×3000 with the defaults gives scale 0.5, then 1500 ≤
 * 2000, so the result is 2000×1500. A view of 1000×5000 keeps scale 1 for width, then gets 0.4, so
 * the result is 400×2000.
 */
fun View.drawScaleBitmap(w: Int = 2000, h: Int = 2000): Bitmap {
    // A very large UNSPECIFIED spec lets the view report its own preferred size without any limit
    // from a parent.
    measure(
        View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.UNSPECIFIED)
    )
    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    var scale = 1f
    if (measuredWidth > w) {
        //need scale < w
        scale = w.toFloat() / measuredWidth
    }
    if (measuredHeight * scale > h) {
        //need scale < h
        scale = h.toFloat() / measuredHeight
    }

    // A view that already fits is returned unscaled, with no second allocation.
    if (scale == 1f) {
        return bitmap
    }
    val scaleBitmap = Bitmap.createScaledBitmap(
        bitmap,
        (measuredWidth * scale).toInt(),
        (measuredHeight * scale).toInt(),
        false
    )
    // The full-size bitmap is recycled after scaling, so only the scaled copy survives.
    bitmap.recycle()
    return scaleBitmap

}

/**
 * Repacks the three planes into one NV21 array, encodes it as a JPEG at quality 100 and decodes
 * that back, so the result goes through lossy compression. Throws IllegalArgumentException for any
 * other format.
 */
fun Image.yuvToBitmap(): Bitmap {
    if (this.format != ImageFormat.YUV_420_888) {
        throw IllegalArgumentException("Format is not ImageFormat.YUV_420_888")
    }

    val start = System.currentTimeMillis()
    val yBuffer = planes[0].buffer
    val uBuffer = planes[1].buffer
    val vBuffer = planes[2].buffer

    val ySize = yBuffer.remaining()
    val uSize = uBuffer.remaining()
    val vSize = vBuffer.remaining()

    // NV21 needs a full-size Y block plus interleaved chroma at quarter resolution. For 640×480
    // that is 307200 Y bytes plus 240×320×2 = 153600 chroma bytes, which is 460800 in total.
    val nv21 = ByteArray(this.width * this.height * 3 / 2)

    //U and V are swapped
    var pos = 0
    for (row in 0 until this.height) {
        // Rows are copied one at a time because rowStride can be larger than width, and the
        // padding at the end of each row must be skipped.
        yBuffer.position(row * planes[0].rowStride)
        yBuffer.get(nv21, pos, this.width)
        pos += this.width
    }
    // NV21 stores the V sample before U in the chroma block, so each V sample is written ahead of
    // its U sample.
    for (row in 0 until this.height / 2) {
        for (col in 0 until this.width / 2) {
            // Each chroma sample is read at row*rowStride + col*pixelStride, so the same loop
            // works whether the U and V planes are interleaved (pixelStride 2) or planar
            // (pixelStride 1).
            nv21[pos++] = vBuffer.get(row * planes[2].rowStride + col * planes[2].pixelStride)
            nv21[pos++] = uBuffer.get(row * planes[1].rowStride + col * planes[1].pixelStride)
        }
    }

    // The strides are not passed, since nv21 is built with tightly packed rows.
    val yuvImage = YuvImage(nv21, ImageFormat.NV21, this.width, this.height, null)
    val out = ByteArrayOutputStream()
    yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 100, out)
    val imageBytes = out.toByteArray()
    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
}

/**
 * Euclidean distance computed in Float and widened to Double. For example, (0,0) to (3,4) gives
 * 5.0.
 */
fun distance(p1: PointF, p2: PointF) =
    sqrt(((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y)).toDouble())

/**
 * Writes to the public DCIM root with EXIF orientation NORMAL. mkdir creates only that single
 * folder level. Without fileName, the name is IMG_<current millis>.jpg.
 */
fun Bitmap.saveBitmapToDcim(fileName: String? = null) {
    val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    if (!dcim.exists()) {
        dcim.mkdir()
    }
    val path = dcim.path + File.separator + (fileName ?: "IMG_${System.currentTimeMillis()}.jpg")
    saveJpegWithOrientation(path)
    // The scan broadcast makes the new file visible to media queries. A failed write throws
    // before it is sent.
    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    mediaScanIntent.data = Uri.parse("file://$path")
    application.sendBroadcast(mediaScanIntent)
}

/**
 * Same as the overload above, but sends the scan broadcast through the given context.
 */
fun Bitmap.saveBitmapToDcim(context: Context, fileName: String? = null) {
    val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    if (!dcim.exists()) {
        dcim.mkdir()
    }
    val path = dcim.path + File.separator + (fileName ?: "IMG_${System.currentTimeMillis()}.jpg")
    saveJpegWithOrientation(path)
    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    mediaScanIntent.data = Uri.parse("file://$path")
    context.sendBroadcast(mediaScanIntent)
}

suspend fun Bitmap.cacheToDir(
    dir: String = Constant.cleanOnExitDir,
    fileName: String = UUID.randomUUID().toString(),
    saveAsPng: Boolean = false,
): Uri {
    return withContext(Dispatchers.IO) {
        val format = if (saveAsPng) "png" else "jpg"
        val file = dir + File.separator + fileName + ".$format"
        if (saveAsPng) {
            savePngWithOrientation(file)
        } else {
            saveJpegWithOrientation(file)
        }
        Uri.parse("file://$file")
    }
}

/**
 * Lowers JPEG quality in steps of 5, starting at 95, until the encoded size in whole KB (integer
 * division) is at most maxSizeKb or quality reaches 10. The default cap is 5120 KB. The bitmap's
 * dimensions never change, only the quality does.
 */
suspend fun Bitmap.compressBitmap(
    maxSizeKb: Long = 5 * 1024,
): Uri {
    return withContext(Dispatchers.IO) {
        val uri = UUID.randomUUID().toString().let {
            Uri.parse("file://" + Constant.cleanOnExitDir + File.separator + "$it-compress.jpg")
        }
        var os: OutputStream? = null
        try {
            os = application.contentResolver.openOutputStream(uri)
            var quality = 95
            val out = ByteArrayOutputStream()
            this@compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            while (out.toByteArray().size / 1024 > maxSizeKb && quality > 10) {
                quality -= 5
                out.reset()
                this@compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            os?.write(out.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            os?.flush()
            os?.close()
        }
        uri
    }
}

/**
 * The in-memory counterpart of compressBitmap. The limit is in bytes (maxSizeKb × 1024), quality
 * can fall all the way to 0, and the result is the decoded JPEG, which has the original dimensions
 * plus compression artifacts. It is null if decoding fails.
 */
fun Bitmap.compress(maxSizeKb: Long = 5 * 1024): Bitmap? {
    val sizeLimit = maxSizeKb * 1024
    val output = ByteArrayOutputStream()
    var quality: Int = 95
    compress(Bitmap.CompressFormat.JPEG, quality, output)
    while (output.size() > sizeLimit && quality > 0) {
        quality -= 5
        output.reset()
        compress(Bitmap.CompressFormat.JPEG, quality, output)
    }
    val byte = output.toByteArray()
    return BitmapFactory.decodeByteArray(byte, 0, byte.size)
}

/**
 * Treats srcBitmap's size as the coordinate space of srcCropRegion.
 */
fun Bitmap.cropBitmap(
    srcCropRegion: Rect,
    srcBitmap: Bitmap,
): Bitmap {
    return this.cropBitmap(srcCropRegion, srcBitmap.width, srcBitmap.height)
}

/**
 * Scales srcCropRegion from display coordinates to this bitmap's pixels. Example: a 2000×1000
 * bitmap shown at 1000×500 with region (100,50,600,300) uses ratio 2, so the crop is x=200, y=100,
 * 1000×500.
 */
fun Bitmap.cropBitmap(
    srcCropRegion: Rect,
    displayWidth: Int,
    displayHeight: Int,
): Bitmap {
    val widthRatio = this.width.toFloat() / displayWidth.toFloat()
    val heightRatio = this.height.toFloat() / displayHeight.toFloat()
    val left: Float = srcCropRegion.left * widthRatio
    val top: Float = srcCropRegion.top * heightRatio
    val right: Float = srcCropRegion.right * widthRatio
    val bottom: Float = srcCropRegion.bottom * heightRatio
    // A region that covers the whole display returns this same bitmap instead of a copy, so
    // callers must not assume they own a new object.
    return if (left == 0.0f && top == 0.0f &&
        srcCropRegion.right == displayWidth && srcCropRegion.bottom == displayHeight) {
        this
    } else {
        // Fractional edges are truncated by toInt, so the crop can be up to one pixel smaller than
        // the scaled region.
        Bitmap.createBitmap(this, left.toInt(), top.toInt(), (right - left).toInt(), (bottom - top).toInt())
    }
}

/**
 * Warps the quadrilateral given in display coordinates onto an upright rectangle. Anything other
 * than exactly four points returns this unchanged.
 */
fun Bitmap.adjustPerspective(
    referencedPoints: Array<Point>,
    displayWidth: Int,
    displayHeight: Int,
): Bitmap {
    // From the perspective API, the regionPoint should be in the following order
    // TL - TR - BR - BL
    if (referencedPoints.size != 4) {
        return this
    }
    val widthRatio = this.width.toFloat() / displayWidth.toFloat()
    val heightRatio = this.height.toFloat() / displayHeight.toFloat()
    val pointsSrc = mutableListOf(
        referencedPoints[0].x * widthRatio, referencedPoints[0].y * heightRatio,
        referencedPoints[1].x * widthRatio, referencedPoints[1].y * heightRatio,
        referencedPoints[2].x * widthRatio, referencedPoints[2].y * heightRatio,
        referencedPoints[3].x * widthRatio, referencedPoints[3].y * heightRatio,
    ).toFloatArray()

    val distFunc: (PointF, PointF) -> Double = { p1, p2 -> distance(p1, p2) }
    // Output width is the longer of the top edge (TL–TR) and the bottom edge (BR–BL).
    val width = max(
        distFunc(
            PointF(pointsSrc[0], pointsSrc[1]),
            PointF(pointsSrc[2], pointsSrc[3])
        ),
        distFunc(
            PointF(pointsSrc[4], pointsSrc[5]),
            PointF(pointsSrc[6], pointsSrc[7])
        )
    )
    // Output height is the longer of the left edge (TL–BL) and the right edge (TR–BR), multiplied
    // by sqrt(2). A 100×100 square therefore becomes about 100×141.
    val height = (max(
        distFunc(
            PointF(pointsSrc[0], pointsSrc[1]),
            PointF(pointsSrc[6], pointsSrc[7])
        ),
        distFunc(
            PointF(pointsSrc[2], pointsSrc[3]),
            PointF(pointsSrc[4], pointsSrc[5])
        )
    )) * sqrt(2.0)

    val result = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    val matrix = Matrix()
    val pointsDst = floatArrayOf(
        0f, 0f,
        width.toFloat(), 0f,
        width.toFloat(), height.toFloat(),
        0f, height.toFloat()
    )
    // setPolyToPoly maps the four source corners to the rectangle corners. If it cannot build that
    // mapping, the blank result is dropped and the original bitmap is returned.
    if (matrix.setPolyToPoly(pointsSrc, 0, pointsDst, 0, 4)) {
        canvas.drawBitmap(this, matrix, null)
        return result
    }
    return this
}

/**
 * Uses referencedBitmap's size as the coordinate space of the points.
 */
fun Bitmap.adjustPerspective(
    referencedPoints: Array<Point>,
    referencedBitmap: Bitmap,
): Bitmap {
    return adjustPerspective(referencedPoints, referencedBitmap.width, referencedBitmap.height)
}

suspend fun getInternetImgSize(url: String): Size? {
    // inJustDecodeBounds makes BitmapFactory read only the image header. It allocates no pixels
    // and returns null, but fills outWidth and outHeight.
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    // Errors other than cancellation are swallowed. null is returned unless the header gave a
    // positive width and height.
    runCatching {
        withContext(Dispatchers.IO) {
            val con = URL(url).openConnection()
            // Sets a browser-style User-Agent header on the request before connecting.
            con.setRequestProperty("User-Agent", "Mozilla/5.0")
            con.connect()
            con.getInputStream().use {
                BitmapFactory.decodeStream(it, null, options)
            }
        }
    }.onFailure { if (it is CancellationException) throw it }
    return if (options.outWidth > 0 && options.outHeight > 0) Size(options.outWidth, options.outHeight) else null
}

/**
 * A JPEG Image holds the whole encoded file in its first plane. The remaining bytes are copied out
 * and decoded. Throws IllegalArgumentException for other formats.
 */
fun Image.jpegToBitmap(): Bitmap {
    if (this.format != ImageFormat.JPEG) {
        throw IllegalArgumentException("Format is not ImageFormat.JPEG")
    }
    val buffer = planes.first().buffer
    val byteCount = buffer.remaining()
    val byteArray = ByteArray(byteCount)
    buffer.get(byteArray)
    return BitmapFactory.decodeByteArray(byteArray, 0, byteCount)
}

/**
 * copyPixelsFromBuffer expects tightly packed rows of width × 4 bytes, so padded rows are repacked
 * first. Throws IllegalArgumentException for formats other than RGBA_8888.
 */
fun Image.rgbaToBitmap(): Bitmap {
    if (this.format != PixelFormat.RGBA_8888) {
        throw IllegalArgumentException("Format is not PixelFormat.RGBA_8888")
    }
    val planes = this.planes
    val buffer = planes.first().buffer
    var byteArray = ByteArray(buffer.remaining())
    buffer.get(byteArray)
    val rowStride = planes.first().rowStride
    val rowBytes = this.width * 4
    // Example: width 100 gives rowBytes 400. If rowStride is 448, each row's 400 bytes are copied
    // from offset row × 448, and the 48 padding bytes are dropped.
    if (rowStride != rowBytes) {
        val packed = ByteArray(rowBytes * this.height)
        for (row in 0 until this.height) {
            System.arraycopy(byteArray, row * rowStride, packed, row * rowBytes, rowBytes)
        }
        byteArray = packed
    }

    val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(byteArray))
    return bitmap
}

/**
 * Draws otherBitmap over this at the origin, unscaled, so any part outside this bitmap's bounds is
 * clipped. A mutable receiver is painted in place and returned, which changes the caller's bitmap.
 * An immutable one is copied into a new ARGB_8888 bitmap first.
 */
fun Bitmap.overlay(otherBitmap: Bitmap) : Bitmap {
    if (!isMutable) {
        val cs = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(cs)
        canvas.drawBitmap(this, 0f, 0f, null)
        canvas.drawBitmap(otherBitmap, 0f, 0f, null)
        return cs
    } else {
        Canvas(this).drawBitmap(otherBitmap, 0f, 0f, null)
        return this
    }
}

fun Bitmap.rotate(angle: Float): Bitmap {
    val m = Matrix()
    m.setRotate(angle)
    // createBitmap sizes the result to the bounds of the rotated area, so 90° turns a w×h bitmap
    // into h×w. Filtering is off, which gives nearest-neighbour sampling.
    return Bitmap.createBitmap(this, 0, 0, width, height, m, false)
}

/**
 * Writes a JPEG at quality 100. A failure while writing is printed and rethrown, while a failure
 * on close is ignored. The orientation tag is written only after the stream is closed.
 */
fun Bitmap.saveJpegWithOrientation(path: String, orientation: Int = 0) {
    val file = File(path)
    var os: FileOutputStream? = null
    try {
        os = FileOutputStream(file)
        compress(Bitmap.CompressFormat.JPEG, 100, os)
    } catch (e: Throwable) {
        e.printStackTrace()
        throw e
    } finally {
        try {
            os?.close()
        } catch (e: Throwable) {
            //ignore
        }
    }
    // Degrees map to EXIF values by range: 1–90 gives ROTATE_90, 91–180 gives ROTATE_180, and
    // 181–270 gives ROTATE_270. Anything else, including 0, negative values and values above 270,
    // gives NORMAL. For example, 45 gives ROTATE_90 and 300 gives NORMAL.
    val o = when {
        (1..90).contains(orientation) -> {
            // left rotate 270°
            ExifInterface.ORIENTATION_ROTATE_90
        }
        (91..180).contains(orientation) -> {
            // left rotate 180°
            ExifInterface.ORIENTATION_ROTATE_180
        }
        (181..270).contains(orientation) -> {
            // left rotate 90°
            ExifInterface.ORIENTATION_ROTATE_270
        }
        else -> {
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    // A failure while writing the EXIF tag is only printed, so the image file is kept without the
    // tag.
    try {
        val exifWriter = ExifInterface(file.path)
        exifWriter.setAttribute(ExifInterface.TAG_ORIENTATION, o.toString())
        exifWriter.saveAttributes()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * Same flow as saveJpegWithOrientation, but encodes PNG, where the quality argument has no effect
 * on the lossless output.
 */
fun Bitmap.savePngWithOrientation(
    path: String,
    orientation: Int = 0,
) {
    val file = File(path)
    var os: FileOutputStream? = null
    try {
        os = FileOutputStream(file)
        compress(Bitmap.CompressFormat.PNG, 100, os)
    } catch (e: Throwable) {
        e.printStackTrace()
        throw e
    } finally {
        try {
            os?.close()
        } catch (e: Throwable) {
            //ignore
        }
    }
    // Uses the same degree ranges as the JPEG variant: 1–90, 91–180 and 181–270 each get a
    // rotation, and anything else gets NORMAL.
    val o = when {
        (1..90).contains(orientation) -> {
            // left rotate 270°
            ExifInterface.ORIENTATION_ROTATE_90
        }
        (91..180).contains(orientation) -> {
            // left rotate 180°
            ExifInterface.ORIENTATION_ROTATE_180
        }
        (181..270).contains(orientation) -> {
            // left rotate 90°
            ExifInterface.ORIENTATION_ROTATE_270
        }
        else -> {
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    // As in the JPEG variant, an EXIF failure is printed and ignored, so the PNG file stays on
    // disk.
    try {
        val exifWriter = ExifInterface(file.path)
        exifWriter.setAttribute(ExifInterface.TAG_ORIENTATION, o.toString())
        exifWriter.saveAttributes()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
