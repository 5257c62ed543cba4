/*
 * Converts dp to pixels and rounds views in one of two ways. The first clips the view to a rounded
 * outline with one radius for every corner. The second wraps the existing background in a
 * RoundedRectLayerDrawable with a radius per corner. The Int variants take dp, while the Float
 * variants take pixels.
 */
package com.tormevex.base.util

import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 将dp单位转换为px单位
 */
fun dpToPx(dp: Float): Float {
    // Density comes from Resources.getSystem(), not from a view's context, so at density 2.0 an 8
    // dp value becomes 16f.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics
    )
}

fun dpToPx(dp: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
    )
}

fun dpToPx(dp: Double): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
    )
}

/**
 * 为View设置圆角
 */
fun View.setCornerRadius(radius: Int) {
    val radiusPx = dpToPx(radius)
    this.clipToRoundedOutline(radiusPx)
}

/**
 * 为View设置圆角
 */
fun View.setCornerRadii(
    topLeft: Int = 0, topRight: Int = 0, bottomLeft: Int = 0, bottomRight: Int = 0
) {
    this.setBackgroundCornerRadii(
        dpToPx(topLeft), dpToPx(topRight), dpToPx(bottomLeft), dpToPx(bottomRight)
    )
}

/**
 * 剪切View为圆角
 */
fun View.clipToRoundedOutline(radius: Float) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The bounds are read from the view's current width and height each time the outline
            // is built, so the rounding follows resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}

/**
 * 创建带圆角的背景Drawable
 */
fun View.setBackgroundCornerRadii(
    topLeft: Float = 0f, topRight: Float = 0f, bottomLeft: Float = 0f, bottomRight: Float = 0f
) {
    // A view with no background is left unchanged.
    background?.let {
        // Holds one x,y radius pair per corner, in the order top-left, top-right, bottom-left,
        // bottom-right.
        val radii = floatArrayOf(
            topLeft, topLeft, topRight, topRight, bottomLeft, bottomLeft, bottomRight, bottomRight
        )
        // Each call wraps the current background again, so repeated calls nest drawables.
        background = RoundedRectLayerDrawable(radii, arrayOf(background))
    }
}
