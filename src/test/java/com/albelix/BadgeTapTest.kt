/*
 * Follows a tap on a badge in the achievements grid to the detail screen, and checks the detail
 * screen for a known badge, for an unknown id that comes from a link, and for links that start
 * nothing. Both screens run on Robolectric against the stub server.
 */
package com.albelix

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.albelix.achievements.data.BadgeConfig
import com.albelix.achievements.presentation.AchievementDetailActivity
import com.albelix.achievements.viewmodel.AchievementDetailViewModel
import com.albelix.config.Config
import com.albelix.module.AchievementsModule
import com.albelix.myfitapplib.R
import com.albelix.stubs.StubServer
import com.albelix.utils.UniversalLinkRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class BadgeTapTest {

    private val server = StubServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun tapOpensTheBadgeDetailScreen() {
        val activity = startAchievements(server.baseUrl, "42")
        val grid = activity.grid
        waitUntil { grid.childCount == 5 }
        // Position 2 is the "Road Runner" badge, which sits under the first header.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.achievementTouchView).performClick()

        // Robolectric records the started intent instead of launching it; the test then builds the
        // detail screen from that same intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementDetailActivity::class.java.name, intent.component!!.className)
        // The id comes from the badge's data on the server.
        assertEquals("run-100k", intent.getStringExtra(UniversalLinkRouter.ACHIEVEMENT_ID))
        val detail = Robolectric.buildActivity(AchievementDetailActivity::class.java, intent).setup().get()
        // The module extra travels from the grid screen into the detail screen's intent.
        assertTrue(detail.module is AchievementsModule)
        waitUntil { detail.findViewById<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Road Runner", detail.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Run 100 km", detail.findViewById<TextView>(R.id.subTitle).text.toString())
        // All three texts come from one detail answer, so waiting for the title is enough.
        assertEquals("40 of 100 km", detail.findViewById<TextView>(R.id.progressBarSubTitle).text.toString())
        waitUntil { detail.findViewById<ImageView>(R.id.imageView).bitmap != null }
    }

    @Test
    fun unknownIdShowsTheError() {
        // Config is set by hand here because no grid screen is started.
        Config.getInstance().baseUrl = server.baseUrl
        Config.getInstance().currentUser = Config.User("42")
        // The router's pattern captures the path part after "/achievements/", here "nope";
        // single() fails unless exactly one intent comes back.
        val intent = UniversalLinkRouter.getActivities(RuntimeEnvironment.getApplication(), "myfit://app/achievements/nope").single()
        val detail = Robolectric.buildActivity(AchievementDetailActivity::class.java, intent).setup().get()
        waitUntil { detail.findViewById<TextView>(R.id.snackbar_text) != null }
        // The 404 description from the server reaches the Snackbar unchanged.
        assertEquals("Unknown achievement nope", detail.findViewById<TextView>(R.id.snackbar_text).text.toString())
        // The error also ends loading, so the view model's isLoading reads false.
        assertEquals(false, ViewModelProvider(detail)[AchievementDetailViewModel::class.java].isLoading.value)
    }

    @Test
    fun unknownOrMissingLinkStartsNothing() {
        val activity = startAchievements(server.baseUrl, null)
        for (link in listOf("myfit://app/settings", null)) {
            // A link the router does not know and a missing link both give no intent, so the tap
            // starts no screen.
            activity.onBadgeItemClick(BadgeConfig("b", null, null, null, null, null, null, null, link, null, null))
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
