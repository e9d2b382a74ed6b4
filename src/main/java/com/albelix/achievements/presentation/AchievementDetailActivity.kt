/*
 * Shows the details of one badge, whose id arrives as an intent extra. onCreate wires the view
 * model's LiveData to the screen: the loading flag shows or hides the progress wheel, the badge
 * fills three texts and its bitmap, and an error removes the wheel and shows a Snackbar. The id is
 * handed to the view model last, after all three observers are in place.
 */
package com.albelix.achievements.presentation

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.albelix.achievements.getBadgeBitmap
import com.albelix.achievements.viewmodel.AchievementDetailViewModel
import com.albelix.myfitapplib.R
import com.albelix.utils.ActionBarUtils
import com.albelix.utils.BaseActivity
import com.albelix.utils.UniversalLinkRouter
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One badge: its image for the progress, name, description and progress subtitle.
 */
class AchievementDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement_detail)
        ActionBarUtils.setActionBar(this, true)

        val viewModel = ViewModelProvider(this).get(AchievementDetailViewModel::class.java)
        val imageView: ImageView = findViewById(R.id.imageView)

        // While loading, BaseActivity's wheel is shown; showProgressWheel adds only one wheel,
        // however often true arrives.
        viewModel.isLoading.observe(this) { loading ->
            if (loading) showProgressWheel() else hideProgressWheel(false)
        }
        viewModel.badgeInfo.observe(this) { badge ->
            findViewById<TextView>(R.id.title).text = badge.name
            findViewById<TextView>(R.id.subTitle).text = badge.description
            findViewById<TextView>(R.id.progressBarSubTitle).text = badge.progressBarSubTitle
            // The bitmap is fetched in a coroutine on Main, so setImageBitmap runs on the UI
            // thread; BadgeProgressTest shows the result can be null, which leaves the ImageView
            // without a bitmap.
            CoroutineScope(Dispatchers.Main).launch {
                imageView.setImageBitmap(badge.getBadgeBitmap(this@AchievementDetailActivity))
            }
        }
        viewModel.showError.observe(this) { show ->
            if (show) {
                // The wheel is removed here as well, so an error clears it even when isLoading
                // does not change.
                hideProgressWheel(false)
                Snackbar.make(findViewById(android.R.id.content), viewModel.errorString, Snackbar.LENGTH_LONG).show()
            }
        }

        // With no id extra, setAchievementId is never called and the screen requests nothing.
        intent.getStringExtra(UniversalLinkRouter.ACHIEVEMENT_ID)?.let { viewModel.setAchievementId(it) }
    }
}
