/*
 * Strips the 美 and 英 markers, square brackets and slashes from a phonetic string.
 */
package com.tormevex.base.util

object PhoneticStringUtil {

    fun getPhonetic(phonetic: String): String {
        return phonetic
            .replace("美", "")
            .replace("英", "")
            .replace("[", "")
            .replace("]", "")
            .replace("/", "")
    }
}
