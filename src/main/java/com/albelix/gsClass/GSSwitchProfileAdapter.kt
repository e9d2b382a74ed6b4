/*
 * Lists linked members for the switch-profile bottom sheet, each row showing initials on a
 * coloured circle, the name, and a tick for the active member. setData replaces the whole list and
 * redraws it. A row click passes its adapter position to the listener given through
 * setOnItemClickListener. Rows for members flagged isBlockLinkedBookings are greyed out and made
 * non-clickable, so touches on them do not reach that listener. Because holders are recycled,
 * every bind sets the tick visibility, the name colour and clickability in both directions.
 */
package com.albelix.gsClass

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.albelix.gsClass.modal.GSLinkedMember
import com.albelix.myfitapplib.R
import com.albelix.utils.Utils

class GSSwitchProfileAdapter(context: Context?, bottomSheet: GSSwitchProfileBottomSheet) : RecyclerView.Adapter<GSSwitchProfileAdapter.ViewHolder>() {
    /**
     * The cast throws ClassCastException for a non-null Context that is not an Activity.
     */
    private val context: Activity? = context as Activity?
    var rows: List<GSLinkedMember> = ArrayList()
    private val bottomFragment = bottomSheet

    fun setData(rows: List<GSLinkedMember>){
        this.rows = rows
        notifyDataSetChanged()
    }

    private var listener: OnItemClickListener? = null


    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun getItemCount(): Int {
        return try {
            rows.size
        } catch (e: NullPointerException) {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gs_book_for_other_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = getItem(position)
        // A null row, from an out-of-range position, is treated as unblocked.
        if(row!=null && row.isBlockLinkedBookings) {
            holder.itemView.isClickable = false
            holder.itemView.isFocusable = false
        } else {
            holder.itemView.isClickable = true
            holder.itemView.isFocusable = true
        }
        holder.bindMember(row)
    }

    fun getItem(position: Int): GSLinkedMember? {
        return try {
            // An out-of-range index returns null instead of throwing, and bindMember accepts null.
            rows[position]
        } catch (e: Exception) {
            null
        }
    }

    fun onItemClick(position: Int) {

    }

    override fun getItemId(position: Int): Long {
        // Item ids equal positions, so an item's id changes when rows shift.
        return position.toLong()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var iconText: TextView = view.findViewById(R.id.iconTextView)
        /**
         * The cast throws unless the layout gives iconTextView a GradientDrawable background.
         */
        var roundedBackground: GradientDrawable = iconText.background as GradientDrawable
        var name: TextView = view .findViewById(R.id.member_name)
        /**
         * Captures the layout's original name colours so that a greyed name can be restored on
         * rebind.
         */
        private val nameColors = name.textColors
        var iconSelected: ImageView = view .findViewById(R.id.iconSelected)
        init {
            itemView.setOnClickListener { v: View? ->
                if (listener != null) {
                    listener!!.onItemClick(adapterPosition)
                }
            }
        }

        fun bindMember(row: GSLinkedMember?) {
            try {
                iconText.text = Utils.getInitials(row?.name)
                // The colour is derived from the initials, so members with the same initials get
                // the same colour.
                roundedBackground.setColor(Utils.generateColor(Utils.getInitials(row?.name)))
                iconText.background = roundedBackground
            } catch (e: NullPointerException) {
            }
            try {
                name.text = row?.name
            } catch (e: NullPointerException) {
            }
            if(row!=null && row.isActive){
                iconSelected.visibility = View.VISIBLE
            }else{
                iconSelected.visibility = View.GONE
            }

            // The background colour is set again above; the name colour is reset for unblocked
            // members, so a recycled holder's greyed look does not carry over.
            if(row!=null && row.isBlockLinkedBookings){
                // Greyed out at 30% opacity for members that cannot be booked for
                val color = ColorUtils.setAlphaComponent(Color.BLACK,(255*0.3).toInt())
                name.setTextColor(color)
                roundedBackground.setColor(color)
                iconText.background = roundedBackground
            } else {
                name.setTextColor(nameColors)
            }
        }

        override fun onClick(v: View) {
            bottomFragment.clickedOnItem()
        }
    }
}
