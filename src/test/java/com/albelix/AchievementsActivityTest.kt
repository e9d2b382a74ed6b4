/*
 * Runs the achievements screen against the stub server with Robolectric and checks the grid
 * layout, pull-to-refresh, an error answer, an answer without categories and the case of no
 * signed-in member. Every check polls the main looper through waitUntil, because the requests
 * answer from background threads.
 */
package com.albelix

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.albelix.myfitapplib.R
import com.albelix.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics let the badge PNGs decode into real bitmaps that the assertions can read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class AchievementsActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test has its own server on a fresh port,
     * closed in tearDown.
     */
    private val server = StubServer()

    @After
    fun tearDown() = server.close()

    private fun contentChildren(activity: android.app.Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).childCount

    @Test
    fun showsCategoriesAsGridAndUpCloses() {
        val activity = startAchievements(server.baseUrl, "42")
        assertEquals("Achievements", activity.supportActionBar!!.title)
        val grid = activity.grid
        // Member 42's data yields five rows: two category headers and three badges between them.
        waitUntil { grid.adapter!!.itemCount == 5 && grid.childCount == 5 }

        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        // Headers span two columns and badges one, so position 0 and position 4 fill whole rows.
        assertEquals(listOf(2, 1, 1, 1, 2), (0 until 5).map { spans.getSpanSize(it) })
        fun text(position: Int, id: Int) =
            grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
        assertEquals("Running", text(0, R.id.titleTextView))
        // Badge rows use title and subTitle, header rows use titleTextView.
        assertEquals("Road Runner", text(2, R.id.title))
        assertEquals("Run 100 km", text(2, R.id.subTitle))
        assertEquals("Swimming", text(4, R.id.titleTextView))
        // The wheel is gone and each badge row gets its image.
        assertEquals(1, contentChildren(activity))
        // Badge images load after the texts, so the test waits for positions 1 to 3 separately.
        waitUntil {
            (1..3).all {
                grid.findViewHolderForAdapterPosition(it)!!.itemView
                    .findViewById<ImageView>(R.id.imageView).bitmap != null
            }
        }

        // Up reaches BaseActivity.onSupportNavigateUp, which finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pullToRefreshLoadsAgain() {
        val activity = startAchievements(server.baseUrl, "42")
        val grid = activity.grid
        waitUntil { grid.adapter!!.itemCount == 5 }
        var reloads = 0
        // The observer is registered after the first load, so only the refresh counts toward
        // reloads.
        grid.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                reloads++
            }
        })
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // SwipeRefreshLayout keeps its listener in the private field mListener; the test reads it
        // by reflection to call it directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        // The spinner stays on until the reload answers, and then it is switched off.
        assertTrue(swipe.isRefreshing)
        waitUntil { reloads == 1 }
        assertFalse(swipe.isRefreshing)
        assertEquals(5, grid.adapter!!.itemCount)
    }

    @Test
    fun errorAnswerShowsItsDescription() {
        // The server has no member "nobody" and answers 404 with a description; SLApiClient passes
        // it on as the error text that the Snackbar shows.
        val activity = startAchievements(server.baseUrl, "nobody")
        waitUntil { activity.findViewById<TextView>(R.id.snackbar_text) != null }
        assertEquals("Unknown member nobody", activity.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
        assertEquals(2, contentChildren(activity)) // the screen and the Snackbar, no wheel
    }

    @Test
    fun answerWithoutCategoriesShowsAnEmptyGrid() {
        // Member 7's answer has no categories, so the grid stays empty once the wheel is gone.
        val activity = startAchievements(server.baseUrl, "7")
        waitUntil { contentChildren(activity) == 1 }
        assertEquals(0, activity.grid.adapter!!.itemCount)
    }

    @Test
    fun noCurrentUserSendsNoRequest() {
        val activity = startAchievements(server.baseUrl, null)
        // The sleep gives any request thread time to run, and waitUntil { true } drains the looper
        // once before the checks.
        Thread.sleep(300)
        waitUntil { true }
        assertEquals(0, activity.grid.adapter!!.itemCount)
        assertEquals(2, contentChildren(activity)) // the screen and the wheel that nothing ends
    }
}
