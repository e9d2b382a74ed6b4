/*
 * Extension helpers that convert dp to pixels using the system density, and set alignment from a
 * keyword on a nullable text view.
 */
package com.albelix.views

import android.content.res.Resources
import android.view.View
import com.albelix.extend.MFRobotoTextView

fun Int.px(): Int {
    val density = Resources.getSystem().displayMetrics.density
    // Truncates, so 3 at density 1.5 gives 4.
    return (this * density).toInt()
}

/**
 * Unknown keywords or a null receiver change nothing.
 */
fun MFRobotoTextView?.setTextAlign(textAlignment: String) {
    // Set the text alignment
    when (textAlignment) {
        "center" -> this?.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        "left" -> this?.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        "right" -> this?.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
    }
}
