/*
 * Renders the flattened achievement list as two kinds of rows: category titles and badge tiles.
 * getItemViewType maps isHeader to type 0 or 1, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder dispatches on the holder's class and fills it from the item at that
 * position. Badge tiles forward taps to the listener passed in. They set their text first, then
 * load their image in a coroutine on the main dispatcher.
 */
package com.albelix.achievements.presentation.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albelix.achievements.data.AchievementListItem
import com.albelix.achievements.data.BadgeConfig
import com.albelix.achievements.getBadgeBitmap
import com.albelix.myfitapplib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AchievementCategoryAdapter(
    private val context: Context,
    private var achievementListItems: List<AchievementListItem>,
    private val childBadgeClickListener: OnBadgeItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.achievements_category_header_item, parent, false)
            return CategoryViewHolder(itemView)
        }else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.achievements_item, parent, false)
            return ChildViewHolder(itemView)
        }

    }

    /**
     * The holder's class, not the item, chooses which field is bound: header holders read
     * category, and badge holders read badgeInfo.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = achievementListItems[position]

        when (holder) {
            is CategoryViewHolder -> {
                holder.bind(item.category)
            }

            is ChildViewHolder -> holder.bind(item.badgeInfo)
        }

    }

    override fun getItemCount(): Int {
        return achievementListItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // Header items use view type 0
        if (achievementListItems[position].isHeader ) return 0
        // Badge items use view type 1
        return 1
    }

    /**
     * Replaces the list reference and redraws every row, because no finer change notification is
     * sent.
     */
    fun setCategories(categories: List<AchievementListItem>) {
        achievementListItems = categories
        notifyDataSetChanged() // Notify the adapter to update the RecyclerView
    }

    /**
     * Shows the badge's image for its progress; a null image leaves the row without one.
     */
    private suspend fun bindChild(child: BadgeConfig?, holder: ChildViewHolder) {
        child?.getBadgeBitmap(context)?.let { holder.imageView.setImageBitmap(it) }
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)


        fun bind(categoryHeader: String?) {
            titleTextView.text = categoryHeader
        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Define and bind child views here
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val subTitleTextView: TextView = itemView.findViewById(R.id.subTitle)
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        private val touchView:View = itemView.findViewById(R.id.achievementTouchView)

        fun bind(child: BadgeConfig?) {
            // Clears the image first because holders are reused; otherwise the previous badge's
            // bitmap would stay visible until the new one loads.
            imageView.setImageBitmap(null)
            // The listener captures this bind's child, so a recycled holder reports the badge it
            // currently shows. A null child makes taps do nothing.
            touchView.setOnClickListener{
                child?.let {
                    childBadgeClickListener.onBadgeItemClick(
                        it
                    )
                }
            }
            // A null child leaves the title and subtitle as they were set by the previous bind.
            child?.let {
                titleTextView.text = it.name
                subTitleTextView.text = it.description
            }
            // The image is fetched in a new main-dispatcher coroutine, so bind returns without
            // waiting for the bitmap.
            CoroutineScope(Dispatchers.Main).launch {
                bindChild(child, this@ChildViewHolder)
            }
        }
    }

}
