/*
 * Checks which bitmap getBadgeBitmap produces for a badge's progress, using images served by the
 * stub server. Each case builds a BadgeConfig, runs the call on the IO dispatcher and pumps the
 * main looper until it finishes.
 */
package com.albelix

import android.graphics.Bitmap
import android.graphics.Color
import com.albelix.achievements.data.BadgeConfig
import com.albelix.achievements.getBadgeBitmap
import com.albelix.stubs.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class BadgeProgressTest {

    private val server = StubServer()
    private val orange = Color.rgb(255, 111, 0)

    @After
    fun tearDown() = server.close()

    /**
     * Passing null for coloured or outline drops that URL; the grayscale URL is always set.
     */
    private fun image(progress: Double?, coloured: String? = "coloured.png", outline: String? = "outline.png"): Bitmap? {
        val img = "${server.baseUrl}/img/"
        val badge = BadgeConfig(
            "b", "Badge", null, null, coloured?.let { img + it }, img + "grayscale.png",
            outline?.let { img + it }, progress, null, null, null
        )
        // Runs off the main thread while waitUntil keeps the main looper turning; once the result
        // is complete, await in runBlocking returns at once.
        val result = CoroutineScope(Dispatchers.IO).async { badge.getBadgeBitmap(RuntimeEnvironment.getApplication()) }
        waitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    @Test
    fun progressPicksTheImage() {
        // At 0 and at 100 the centre pixel (75, 75) of the 150-pixel image has one fixed colour,
        // the orange one at 100.
        assertEquals(Color.rgb(158, 158, 158), image(0.0)!!.getPixel(75, 75))
        assertEquals(orange, image(100.0)!!.getPixel(75, 75))
        // 40 %: the outline covers the top 60 % (rows 0..89 of 150), the coloured badge shows below.
        val partial = image(40.0)!!
        // Rows 89 and 90 fall on either side of the 60 % boundary, so the outline's white meets
        // the orange there.
        assertEquals(Color.WHITE, partial.getPixel(75, 89))
        assertEquals(orange, partial.getPixel(75, 90))
    }

    @Test
    fun missingProgressUrlOrImageGivesNull() {
        // Null progress gives null, as does a partial progress with no outline URL, or a coloured
        // image that answers 404.
        assertNull(image(null))
        assertNull(image(40.0, outline = null))
        assertNull(image(40.0, coloured = "missing.png"))
    }
}
