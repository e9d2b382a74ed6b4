/*
 * Builds a badge image for a BadgeConfig on Dispatchers.IO. getBadgeBitmap chooses by truncated
 * progress: the grayscale image at 0, the coloured image at 100, and otherwise a composite from
 * createOverlayWithProgress. Any exception gives null.
 */
package com.albelix.achievements

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import com.bumptech.glide.Glide
import com.albelix.achievements.data.BadgeConfig
import com.albelix.views.px
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BadgeConfig.getBadgeBitmap(
    context: Context
): Bitmap? {
    return withContext(Dispatchers.IO) {
        try {
            progress?.let {
                // Truncates the progress value, so 99.9 counts as 99 and takes the overlay path.
                val value = it.toInt()
                // If the matching URL is null, control falls through to the overlay check.
                if (value == 0) {
                    grayscaleUrl?.let {
                        return@withContext getBitmapUsingGlide(it, context)
                    }
                }

                if (value == 100) {
                    colouredUrl?.let {
                        return@withContext getBitmapUsingGlide(it, context)
                    }
                }

                if (colouredUrl != null && outlineUrl != null) {
                    // A fixed 150 by 150 px target. Loaded images are drawn onto it at their own
                    // size from the top-left.
                    val bmp = Bitmap.createBitmap(
                        150.px(),
                        150.px(),
                        Bitmap.Config.ARGB_8888
                    )
                    createOverlayWithProgress(context,  bmp)
                    return@withContext bmp
                }
            }
            // Reached when progress is null or no case above applied.
            null
        } catch (exception: Exception) {
            null
        }
    }
}

/**
 * Blocks on get(), so it must run off the main thread, as getBadgeBitmap does via
 * Dispatchers.IO.
 */
fun getBitmapUsingGlide(url: String, context: Context): Bitmap = Glide.with(context)
        .asBitmap()
        .load(url)
        .submit(150.px(), 150.px()).get()

private fun BadgeConfig.createOverlayWithProgress(
    context: Context,
    bmp: Bitmap
) {

    // Both loads block the calling thread.
    val outlineBitmap = this.outlineUrl?.let {
        getBitmapUsingGlide(
            it,
            context
        )
    }
    val canvas = Canvas(bmp)
    val coloredBitmap = this.colouredUrl?.let {
        getBitmapUsingGlide(
            it,
            context
        )
    }


    coloredBitmap?.let {

        // The outline covers the top part of the coloured badge that is not yet achieved
        val h = (it.height) * ((100 - progress!!).toFloat()) / 100.0
        // Example: a 200 px coloured image at progress 40 gives h = 200 * 60 / 100 = 120. Progress
        // above 100 makes it negative, so createBitmap throws.
        val height = Math.floor(h).toInt()
        // Drawn first so the outline slice lands on top.
        canvas.drawBitmap(coloredBitmap, Matrix(), null)
        outlineBitmap?.let {
            // Cropping uses the coloured image's height; a shorter outline image makes
            // createBitmap throw, which getBadgeBitmap turns into null.
            val outlineSlice =
                Bitmap.createBitmap(
                    it,
                    0,
                    0,
                    it.width,
                    height
                )

            canvas.drawBitmap(outlineSlice, Matrix(), null)

        }
    }


}
