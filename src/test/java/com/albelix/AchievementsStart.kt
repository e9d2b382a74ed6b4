/*
 * Starts the achievements screen for member 42 against the stub server and waits until every
 * visible badge image is drawn. It prints one line per visible row, the header text or an indented
 * badge title with an image flag, and saves a screenshot.
 */
package com.albelix

import android.widget.ImageView
import android.widget.TextView
import com.albelix.myfitapplib.R
import com.albelix.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): the stand-in API with its data, member 42 signed in, and the
 * achievements screen; prints the grid's rows and saves target/achievements.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class AchievementsStart {

    @Test
    fun start() = StubServer().use { server ->
        val activity = startAchievements(server.baseUrl, "42")
        val grid = activity.grid
        waitUntil { grid.childCount > 0 }
        // Only rows laid out on screen are listed; these are the grid's children.
        val rows = (0 until grid.childCount).map { grid.getChildAt(it) }
        val images = rows.mapNotNull { it.findViewById<ImageView>(R.id.imageView) }
        waitUntil { images.all { it.bitmap != null } }
        for (row in rows) {
            val header = row.findViewById<TextView>(R.id.titleTextView)
            // Header rows have a titleTextView; for badge rows it is null and the elvis prints the
            // title instead.
            println(header?.text ?: "  ${row.findViewById<TextView>(R.id.title).text} (image drawn: ${row.findViewById<ImageView>(R.id.imageView).bitmap != null})")
        }
        
        saveScreen(activity.window.decorView, "achievements")
    }
}
