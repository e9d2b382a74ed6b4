/*
 * Shows the linked members as a bottom sheet whose whole view is a RecyclerView. A
 * GSSwitchProfileAdapter is filled with members. A tap looks up the item at its position, passes
 * it to onMemberSelected and then dismisses the sheet. Because every constructor parameter has a
 * default, the class can also be built with no arguments; it then shows an empty list and ignores
 * taps.
 */
package com.albelix.gsClass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albelix.gsClass.modal.GSLinkedMember
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lists the linked members; a tap hands the chosen member to onMemberSelected and closes the sheet.
 */
class GSSwitchProfileBottomSheet(
    private val members: List<GSLinkedMember> = emptyList(),
    private val onMemberSelected: (GSLinkedMember) -> Unit = {}
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val adapter = GSSwitchProfileAdapter(requireActivity(), this)
        adapter.setData(members)
        adapter.setOnItemClickListener(object : GSSwitchProfileAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A position without an item skips the callback, but the sheet still closes.
                adapter.getItem(position)?.let(onMemberSelected)
                clickedOnItem()
            }
        })
        // The sheet's view is the RecyclerView itself, which the tests rely on when they cast
        // sheet.view.
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    fun clickedOnItem() {
        dismiss()
    }
}
