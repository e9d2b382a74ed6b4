/*
 * Opens the switch-profile sheet over a bare activity with the shared members list. It prints each
 * row's initials, name, tick and greyed state and saves the sheet's window as a PNG. It then taps
 * rows 1 and 2 with real touch events and prints which members reached the opener.
 */
package com.albelix

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albelix.gsClass.modal.GSLinkedMember
import com.albelix.myfitapplib.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The switch-profile sheet's example (README): three members, one active and one blocked;
 * prints the rows, saves target/switch_profile.png, then taps the blocked member and another one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SwitchProfileExample {

    @Test
    fun example() {
        val picked = mutableListOf<GSLinkedMember>()
        val sheet = openSwitchProfile(members, picked)
        val list = sheet.view as RecyclerView
        for (i in members.indices) {
            val row = list.getChildAt(i)
            // A row counts as greyed when it is not clickable.
            println("${row.findViewById<TextView>(R.id.iconTextView).text}  ${row.findViewById<TextView>(R.id.member_name).text}" +
                "  ticked: ${row.findViewById<View>(R.id.iconSelected).visibility == View.VISIBLE}  greyed: ${!row.isClickable}")
        }
        saveScreen(sheet.dialog!!.window!!.decorView, "switch_profile")
        for (i in listOf(1, 2)) {
            val row = list.getChildAt(i)
            // Down then up at the row's centre goes through the row's own touch handling, so a row
            // that is not clickable reacts as it would for a finger.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.width / 2f, row.height / 2f, 0))
            }
            // waitUntil { true } drains the main looper once, so a tap's click and dismissal run
            // before the next row.
            waitUntil { true }
            println("tapped ${members[i].name}")
        }
        println("opener received: ${picked.map { it.name }}")
    }
}
