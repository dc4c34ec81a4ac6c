/*
 * Backs a six-page upload pager with fragments held in a local list. init fills the list once with
 * page fragments 0 to 5 in order, and the pager reads them through getItem. The count is fixed at
 * six, so init must run before the pager asks for items, or getItem indexes an empty list and
 * throws. clear detaches the same fragments from the manager and empties the list.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.se.passionfruitroom.view.fragment.UploadPage0Fragment
import com.se.passionfruitroom.view.fragment.UploadPage1Fragment
import com.se.passionfruitroom.view.fragment.UploadPage2Fragment
import com.se.passionfruitroom.view.fragment.UploadPage3Fragment
import com.se.passionfruitroom.view.fragment.UploadPage4Fragment
import com.se.passionfruitroom.view.fragment.UploadPage5Fragment

class UploadProcessPagerAdapter(private val supportFragmentManager: FragmentManager): FragmentPagerAdapter(supportFragmentManager) {

    private val fragmentList = mutableListOf<Fragment>()

    companion object {
        // Must match the number of fragments that init adds.
        const val NUMBER_OF_STEPS = 6
    }

    fun init() {
        // Each add uses an explicit index on a list that starts empty, so step N ends up at
        // position N.
        fragmentList.add(0, UploadPage0Fragment.newInstance())
        fragmentList.add(1, UploadPage1Fragment.newInstance())
        fragmentList.add(2, UploadPage2Fragment.newInstance())
        fragmentList.add(3, UploadPage3Fragment.newInstance())
        fragmentList.add(4, UploadPage4Fragment.newInstance())
        fragmentList.add(5, UploadPage5Fragment.newInstance())
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return NUMBER_OF_STEPS
    }

    fun clear() {
        // All removals go into one transaction, so the pages leave the manager together.
        val transaction = supportFragmentManager.beginTransaction()
        fragmentList.forEach {
            transaction.remove(it)
        }
        fragmentList.clear()
        // Committing with allowed state loss keeps this from throwing when it runs after the host
        // has saved its state.
        transaction.commitAllowingStateLoss()
    }
}
