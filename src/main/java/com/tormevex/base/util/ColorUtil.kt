/*
 * Resolves color resource ids through the app-wide application context.
 */
package com.tormevex.base.util

import androidx.core.content.ContextCompat
import com.tormevex.base.application

object ColorUtil {
    @JvmStatic
    fun getColor(color: Int): Int {
        return ContextCompat.getColor(application, color)
    }


    /**
     * 获取颜色Hex字符串
     */
    @JvmStatic
    fun getColorHex(color: Int): String {
        val rgb = ContextCompat.getColor(application, color)
        // The alpha byte is dropped, so 0x80FF8000 becomes "#FF8000".
        return "#%02X%02X%02X".format(
            (rgb shr 16) and 0xFF, (rgb shr 8) and 0xFF, rgb and 0xFF
        )
    }
}
