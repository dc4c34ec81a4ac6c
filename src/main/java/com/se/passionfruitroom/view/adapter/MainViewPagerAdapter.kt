/*
 * Supplies the five pages of the main pager, creating a fragment for a position when
 * FragmentPagerAdapter asks for one. That adapter keeps created fragments in the FragmentManager,
 * so getItem is normally called once per position.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.se.passionfruitroom.view.fragment.ChatHistoryFragment
import com.se.passionfruitroom.view.fragment.HomeListFragment
import com.se.passionfruitroom.view.fragment.MapFragment
import com.se.passionfruitroom.view.fragment.SearchRoomFragment
import com.se.passionfruitroom.view.fragment.UploadFragment

class MainViewPagerAdapter(private val supportFragmentManager: FragmentManager) : FragmentPagerAdapter(supportFragmentManager) {
    override fun getItem(position: Int): Fragment {
        // Positions 0 to 3 map to fixed pages, and position 4 or any other value falls through to
        // chat history.
        return when(position) {
            0 -> HomeListFragment.newInstance()
            1 -> MapFragment.newInstance()
            2 -> SearchRoomFragment.newInstance()
            3 -> UploadFragment.newInstance()
            else -> ChatHistoryFragment.newInstance()
        }
    }

    override fun getCount(): Int = NUMBERS_OF_ITEM

    companion object {
        /**
         * Must match the pages in getItem, because raising it without a new branch repeats chat
         * history at the extra positions.
         */
        const val NUMBERS_OF_ITEM = 5
    }
}
