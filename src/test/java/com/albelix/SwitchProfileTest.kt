/*
 * Tests the switch-profile sheet and the text-align helper. openSwitchProfile and members are
 * shared with SwitchProfileExample. The sheet test checks each row's initials, icon colour, tick
 * and blocked styling, then rebinds the list and checks that no grey styling remains. Finally it
 * taps a row and checks that the sheet closes with the right member passed on.
 */
package com.albelix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.albelix.extend.MFRobotoTextView
import com.albelix.gsClass.GSSwitchProfileAdapter
import com.albelix.gsClass.GSSwitchProfileBottomSheet
import com.albelix.gsClass.modal.GSLinkedMember
import com.albelix.myfitapplib.R
import com.albelix.utils.Utils
import com.albelix.views.setTextAlign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Opens the sheet over an app screen; picked collects what the opener receives. */
fun openSwitchProfile(members: List<GSLinkedMember>, picked: MutableList<GSLinkedMember>): GSSwitchProfileBottomSheet {
    // Any AppCompatActivity can host the sheet; it needs only a fragment manager.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val sheet = GSSwitchProfileBottomSheet(members) { picked += it }
    sheet.show(activity.supportFragmentManager, "switch")
    // Waits until there is one row for each member, so callers can read rows by index.
    waitUntil { (sheet.view as RecyclerView?)?.childCount == members.size }
    return sheet
}

/**
 * Ann Lee is active, bob is blocked and Carl de Vries is neither.
 */
val members = listOf(
    GSLinkedMember("Ann Lee", false, true),
    GSLinkedMember("bob", true, false),
    GSLinkedMember("Carl de Vries", false, false)
)

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SwitchProfileTest {

    @Test
    fun listsMembersAndHandsOnTheTappedOne() {
        val picked = mutableListOf<GSLinkedMember>()
        val sheet = openSwitchProfile(members, picked)
        val list = sheet.view as RecyclerView
        val rows = (0..2).map { list.getChildAt(it) }
        fun icon(row: View) = row.findViewById<TextView>(R.id.iconTextView)
        // The icon is drawn into a bitmap and sampled at the middle of row 4, where its background
        // colour shows.
        fun colour(row: View) = Bitmap.createBitmap(icon(row).width, icon(row).height, Bitmap.Config.ARGB_8888)
            .also { icon(row).draw(Canvas(it)) }.getPixel(icon(row).width / 2, 4)

        // Initials come from the first and last words, upper-cased: "bob" gives "B" and "Carl de
        // Vries" gives "CV".
        assertEquals(listOf("AL", "B", "CV"), rows.map { icon(it).text.toString() })
        // The icon's colour equals Utils.generateColor of its initials.
        assertEquals(Utils.generateColor("AL"), colour(rows[0]))
        assertEquals(Utils.generateColor("CV"), colour(rows[2]))
        // Only the active member shows the tick.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.iconSelected).visibility })
        // The blocked member is greyed and cannot be tapped.
        assertEquals(0x4C, colour(rows[1]) ushr 24)
        assertEquals(0x4C000000, rows[1].findViewById<TextView>(R.id.member_name).currentTextColor)
        assertFalse(rows[1].isClickable)
        // Rebound for unblocked members, no row stays grey.
        (list.adapter as GSSwitchProfileAdapter).setData(listOf(members[0], members[2], members[0]))
        waitUntil { !list.isLayoutRequested }
        assertEquals(listOf(0xFF212121.toInt()), (0..2).map { list.getChildAt(it).findViewById<TextView>(R.id.member_name).currentTextColor }.distinct())

        // Row 1 now holds members[2], so the callback should receive Carl de Vries.
        list.getChildAt(1).performClick()
        // The dialog becomes null once the sheet has been dismissed.
        waitUntil { sheet.dialog == null }
        assertEquals(listOf(members[2]), picked)
    }

    @Test
    fun setTextAlignMapsItsNames() {
        val view = MFRobotoTextView(RuntimeEnvironment.getApplication())
        val names = mapOf("center" to View.TEXT_ALIGNMENT_CENTER, "left" to View.TEXT_ALIGNMENT_TEXT_START, "right" to View.TEXT_ALIGNMENT_TEXT_END)
        for ((name, alignment) in names) {
            view.setTextAlign(name)
            assertEquals(alignment, view.textAlignment)
        }
        // A name outside the three known ones, such as "middle", ends up as TEXT_END.
        view.setTextAlign("middle")
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, view.textAlignment)
    }
}
