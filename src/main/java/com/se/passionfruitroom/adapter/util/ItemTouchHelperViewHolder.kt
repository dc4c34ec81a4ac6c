package com.se.passionfruitroom.adapter.util

/**
 * A row told when a drag or swipe picks it up and when it is let go.
 */
interface ItemTouchHelperViewHolder {
    /**
     * Called when a drag or swipe picks the row up; undo it in onItemClear.
     */
    fun onItemSelected()
    fun onItemClear()
}
