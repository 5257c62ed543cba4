/*
 * Reads and writes plain text on the system clipboard through ClipboardManager. The Activity
 * versions delegate to the Context versions via applicationContext. The Fragment versions return
 * an empty string, or do nothing, when no activity is attached.
 */
package com.tormevex.base.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment

fun Activity.getClipBoardStr(): String {
    val context = applicationContext
    return context.getClipBoardStr()
}

fun Context.getClipBoardStr(): String {
    var copyStr: String? = ""
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (clipboardManager.hasPrimaryClip()) {
        // Only the first item of the primary clip is read.
        val data = clipboardManager.primaryClip?.getItemAt(0)
        // An item with no text gives null, which the return turns into an empty string.
        copyStr = data?.text?.toString()
    }
    return copyStr ?: ""
}

fun Fragment.getClipBoardStr(): String {
    return activity?.getClipBoardStr() ?: ""
}

/**
 * 复制文本到剪贴板
 */
fun Activity.copyText(text: String) {
    val context = applicationContext
    context.copyText(text)
}

/**
 * 复制文本到剪贴板
 */
fun Context.copyText(text: String) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Setting this clip replaces whatever primary clip was there before.
    val clipData = ClipData.newPlainText("copy", text)
    clipboardManager.setPrimaryClip(clipData)
}

/**
 * 复制文本到剪贴板
 */
fun Fragment.copyText(text: String) {
    activity?.copyText(text)
}
