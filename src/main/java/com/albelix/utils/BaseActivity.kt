/*
 * Supplies the app's screens with the module carried in their intent, a single centred progress
 * wheel and Up navigation that closes the screen.
 */
package com.albelix.utils

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.albelix.myfitapplib.R
import org.parceler.Parcels

/**
 * Base of the app's screens: carries the screen's module, passed under "Module_PARCEL_KEY".
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Read lazily, so the intent is unwrapped on first access rather than at construction.
     */
    val module: Any? by lazy {
        Parcels.unwrap<Any>(intent.getParcelableExtra("Module_PARCEL_KEY"))
    }

    /**
     * Set only by updateActionBar; reading it earlier throws.
     */
    lateinit var activeActionBar: ActionBar

    private var progressWheel: ProgressBar? = null

    fun updateActionBar() {
        // Throws if the screen has no support action bar.
        activeActionBar = supportActionBar!!
    }

    fun updateRefreshColor(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
    }

    fun showProgressWheel() {
        // A second call while a wheel is up does nothing, so content never holds two wheels; the
        // tests count content's children to check this.
        if (progressWheel != null) return
        progressWheel = ProgressBar(this).also {
            findViewById<ViewGroup>(android.R.id.content).addView(
                it,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
    }

    /**
     * Removes the wheel; animated fades it out first.
     */
    fun hideProgressWheel(animated: Boolean) {
        val wheel = progressWheel ?: return
        // The field is cleared before removal, so showProgressWheel during a fade-out adds a fresh
        // wheel.
        progressWheel = null
        // Removal does nothing when the wheel is already detached.
        val remove = Runnable { (wheel.parent as? ViewGroup)?.removeView(wheel) }
        if (animated) wheel.animate().alpha(0f).withEndAction(remove) else remove.run()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
