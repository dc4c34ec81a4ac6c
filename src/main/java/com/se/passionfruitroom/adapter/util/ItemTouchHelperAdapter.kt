package com.se.passionfruitroom.adapter.util

/**
 * An adapter whose rows can be moved and swiped away through EditItemTouchHelperCallback.
 */
interface ItemTouchHelperAdapter {
    /**
     * Positions are adapter positions. Return true once the row has moved.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
