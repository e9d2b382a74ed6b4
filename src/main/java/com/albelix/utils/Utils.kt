package com.albelix.utils

import android.graphics.Color

object Utils {

    /**
     * Upper-case first letters of the first and last words; empty for no name.
     */
    fun getInitials(name: String?): String {
        // e.g. "  Carl de Vries " gives "CV", and "bob" gives "B".
        val words = name?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: emptyList()
        if (words.isEmpty()) return ""
        val first = words.first().first().toString()
        val last = if (words.size > 1) words.last().first().toString() else ""
        return (first + last).uppercase()
    }

    /**
     * An opaque colour that depends only on the text, dark enough for white text.
     */
    fun generateColor(text: String): Int {
        // The mask turns a negative hash positive before the modulo, so the hue is in 0..359.
        val hue = (text.hashCode().toLong() and 0xffffffffL) % 360
        return Color.HSVToColor(floatArrayOf(hue.toFloat(), 0.6f, 0.7f))
    }
}
