/*
 * Clips every stacked layer to one rounded rectangle built from radii, which addRoundRect reads as
 * x and y radius pairs for the four corners.
 */
package com.tormevex.base.util

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * 对堆叠的 [LayerDrawable] 做圆角裁剪。
 */
internal class RoundedRectLayerDrawable(
    private val radii: FloatArray,
    layers: Array<Drawable>
) : LayerDrawable(layers) {

    private val path = Path()

    override fun draw(canvas: Canvas) {
        // Clipping before super.draw keeps every layer inside the rounded shape.
        canvas.clipPath(path)
        super.draw(canvas)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The reset clears the previous size's outline before the new one is added.
        path.reset()
        val f = RectF(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat())
        path.addRoundRect(f, radii, Path.Direction.CW)
    }
}
