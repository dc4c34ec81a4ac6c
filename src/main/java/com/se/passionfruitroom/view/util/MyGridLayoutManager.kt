/*
 * Grid layout manager whose canScrollVertically is always false, so the grid never scrolls
 * vertically itself.
 */
package com.se.passionfruitroom.view.util

import android.content.Context
import android.support.v7.widget.GridLayoutManager

class MyGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean = false
}
