package com.albelix.extend

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The app's TextView.
 */
open class MFRobotoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs)
