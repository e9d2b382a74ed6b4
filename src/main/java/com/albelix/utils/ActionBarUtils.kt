package com.albelix.utils

import androidx.appcompat.app.AppCompatActivity

object ActionBarUtils {

    /**
     * showBack shows the Up arrow; BaseActivity closes the screen when it is tapped.
     */
    fun setActionBar(activity: AppCompatActivity, showBack: Boolean) {
        // Does nothing when the activity has no support action bar.
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }
}
