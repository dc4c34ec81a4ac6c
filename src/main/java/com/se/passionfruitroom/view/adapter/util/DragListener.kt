/*
 * Callbacks for reordering home district rows: one when a drag starts, one after the drop with
 * both positions.
 */
package com.se.passionfruitroom.view.adapter.util

import com.se.passionfruitroom.view.adapter.viewholder.HomeDistrictViewHolder

interface DragListener {
    fun onStartDrag(viewHolder: HomeDistrictViewHolder)
    fun onFinishedDrop(oldPosition: Int, newPosition: Int)
}
