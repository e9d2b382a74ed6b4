package com.albelix

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.albelix.achievements.presentation.AchievementsActivity
import com.albelix.config.Config
import com.albelix.module.AchievementsModule
import com.albelix.myfitapplib.R
import org.parceler.Parcels
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs the main looper until condition holds, as the app's threads post back to it. */
fun waitUntil(condition: () -> Boolean) {
    // A 20 s limit; past it, check throws "timed out".
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        // Advances the paused main looper by 10 ms and runs what is due, including work posted
        // from other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // A short sleep gives the server and request threads time between polls.
        Thread.sleep(5)
    }
}

/** Starts the achievements screen for memberId against baseUrl, as the app's home screen does. */
fun startAchievements(baseUrl: String, memberId: String?): AchievementsActivity {
    Config.getInstance().baseUrl = baseUrl
    // A null memberId leaves no user signed in.
    Config.getInstance().currentUser = memberId?.let { Config.User(it) }
    val intent = Intent(RuntimeEnvironment.getApplication(), AchievementsActivity::class.java)
        .putExtra("Module_PARCEL_KEY", Parcels.wrap(AchievementsModule()))
    return Robolectric.buildActivity(AchievementsActivity::class.java, intent).setup().get()
}

val AchievementsActivity.grid: RecyclerView get() = findViewById(R.id.recyclerView)

/** Saves what view shows as a PNG under target/ (needs NATIVE graphics). */
fun saveScreen(view: View, name: String) {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // The path is relative to the working directory, and target/ must already exist.
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("saved target/$name.png")
}

/** The bitmap an ImageView draws; setImageBitmap(null) leaves a drawable without one. */
val ImageView.bitmap: Bitmap? get() = (drawable as? BitmapDrawable)?.bitmap
