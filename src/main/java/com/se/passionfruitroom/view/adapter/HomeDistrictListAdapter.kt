/*
 * Backs a reorderable, dismissable RecyclerView of DistrictData and changes the list it was given
 * in place. The ItemTouchHelperAdapter callbacks onItemMove and onItemDismiss reorder and remove
 * entries. Touching a row's drag icon asks the DragListener to start a drag on that holder. After
 * each accepted move the listener gets the from and to positions before the view is notified, and
 * getDataList returns the same live list, so callers see the new order.
 */
package com.se.passionfruitroom.view.adapter

import android.annotation.SuppressLint
import android.support.v4.view.MotionEventCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import com.se.passionfruitroom.R
import com.se.passionfruitroom.adapter.util.ItemTouchHelperAdapter
import com.se.passionfruitroom.model.data.DistrictData
import com.se.passionfruitroom.view.adapter.util.DragListener
import com.se.passionfruitroom.view.adapter.viewholder.HomeDistrictViewHolder

import java.util.Collections

class HomeDistrictListAdapter(private val list: MutableList<DistrictData>, private val langCode: String,
                              private val itemClickListener: HomeDistrictViewHolder.OnItemClickListener,
                              private val dragListener: DragListener): RecyclerView.Adapter<HomeDistrictViewHolder>(), ItemTouchHelperAdapter {

    /**
     * The move is done with adjacent swaps, so every item in between shifts by one place. For
     * example, moving from 1 to 3 swaps (1,2) and then (2,3), leaving the moved item at 3. A move
     * with an out-of-range position changes nothing, but true is still returned.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {

        if (fromPosition < list.size && toPosition < list.size) {
            if (fromPosition < toPosition) {
                for (i in fromPosition..(toPosition - 1)) {
                    Collections.swap(list, i, i + 1)
                }
            } else {
                for (j in fromPosition downTo (toPosition + 1)) {
                    Collections.swap(list, j, j - 1)
                }
            }

            dragListener.onFinishedDrop(fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }

        return  true
    }

    /**
     * The adapter holds the caller's MutableList, so this removal also changes the caller's list.
     */
    override fun onItemDismiss(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeDistrictViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_home_district_list, parent, false)

        return HomeDistrictViewHolder(itemView, langCode, itemClickListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: HomeDistrictViewHolder, position: Int) {
        holder.bind(list[position])

        // Only ACTION_DOWN starts a drag, and returning false leaves the touch unconsumed so other
        // handlers still receive it.
        holder.dragIcon.setOnTouchListener { v, event ->
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder)
            }

            false
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits to it bypass adapter
     * notifications.
     */
    fun getDataList(): MutableList<DistrictData> {
        return list
    }
}
