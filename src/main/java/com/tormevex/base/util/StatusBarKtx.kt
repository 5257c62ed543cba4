package com.tormevex.base.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Colour of the status bar's icons and text. */
enum class StatusBarTextColor { BLACK, WHITE }

fun Activity.setStatusBarColor2(color: Int) {
    window.statusBarColor = color
}

fun Activity.setStatusBarTextColor(color: StatusBarTextColor) {
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = color == StatusBarTextColor.BLACK
}

/**
 * With [edgeToEdge] the content is laid out under the system bars; [padStatusBar] then keeps it
 * clear of the status bar by a top padding of the bar's height.
 */
fun Activity.setEdgeToEdge(edgeToEdge: Boolean, padStatusBar: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge)
    if (edgeToEdge) {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), StatusBarInsetsListener(padStatusBar))
    }
}

fun applyStatusBarInsets(padStatusBar: Boolean, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val top = if (padStatusBar) insets.getInsets(WindowInsetsCompat.Type.statusBars()).top else 0
    view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    return insets
}
