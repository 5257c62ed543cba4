/*
 * Re-encodes the bitmap as JPEG, lowering quality from 95 in steps of 5 until the bytes fit within
 * maxSize kilobytes, then decodes the bytes. For example, maxSize 1024 allows 1,048,576 bytes, and
 * quality 0 is the last try.
 */
package com.tormevex.wxsdk.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

fun Bitmap.compressBitmap(maxSize: Long = 1024L, isRecycle: Boolean = false): Bitmap? {
    val maxSize = maxSize * 1024

    var options = 95
    val outputStream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, options, outputStream)
    while (outputStream.size() > maxSize && options > 0) {
        outputStream.reset()
        options -= 5
        compress(Bitmap.CompressFormat.JPEG, options, outputStream)
    }
    val byteArray = outputStream.toByteArray()
    val newBm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    if (isRecycle) {
        recycle()
    }
    return newBm
}
