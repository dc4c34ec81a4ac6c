/*
 * Turns off the shifting behaviour of a support-library BottomNavigationView by writing a private
 * field of its menu view through reflection, then resetting each item's shifting mode.
 */
package com.se.passionfruitroom.view.util

import android.annotation.SuppressLint
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.util.Log

class BottomNavigationViewHelper {
    companion object {
        /**
         * Expects the view's first child to be a BottomNavigationMenuView and each of its children
         * a BottomNavigationItemView; the casts throw otherwise, and the first cast sits outside
         * the try. RestrictedApi lint is suppressed because setShiftingMode is library-internal.
         */
        @SuppressLint("RestrictedApi")
        fun disableShiftMode(view: BottomNavigationView) {
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                val shiftingMode = menuView::class.java.getDeclaredField("mShiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                shiftingMode.isAccessible = false
                for (i in 0 until menuView.childCount) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView
                    item.setShiftingMode(false)
                    // reapply the item's checked state after disabling shift mode
                    item.setChecked(item.itemData.isChecked)
                }
            } catch (e: NoSuchFieldException) {
                // If the field is missing or cannot be written, the error is only logged and the
                // view keeps its default shifting.
                Log.e("BNVHelper", "Unable to get shift mode field", e)
            } catch (e: IllegalAccessException) {
                Log.e("BNVHelper", "Unable to change value of shift mode", e)
            }

        }
    }
}
