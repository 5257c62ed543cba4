/*
 * Extension functions that set the status bar colour, the light or dark look of its icons, and
 * whether the content draws under the system bars.
 */
package com.tormevex.base.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Which colour the status bar's icons and text take. */
enum class StatusBarTextColor { BLACK, WHITE }

fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}

fun Activity.setStatusBarTextColor(color: StatusBarTextColor) {
    // BLACK turns on the light-status-bar appearance, which draws the icons dark; WHITE turns it
    // off.
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
        color == StatusBarTextColor.BLACK
}

/**
 * Lets the content draw under the system bars; with fitStatusBar the content view is padded by
 * the status bar's height.
 */
fun Activity.setEdgeToEdge(edgeToEdge: Boolean, fitStatusBar: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge)
    if (edgeToEdge) {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), StatusBarInsetsListener(fitStatusBar))
    }
}

fun applyStatusBarInsets(fitStatusBar: Boolean, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val top = if (fitStatusBar) insets.getInsets(WindowInsetsCompat.Type.statusBars()).top else 0
    // Only the top padding changes, and with fitStatusBar false it is set to 0; the insets are
    // returned unconsumed so child views still receive them.
    view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    return insets
}
