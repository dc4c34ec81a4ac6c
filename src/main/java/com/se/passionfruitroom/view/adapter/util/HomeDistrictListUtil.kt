/*
 * Static helpers for the home district list: turning district data into an id array, and picking a
 * random banner drawable.
 */
package com.se.passionfruitroom.view.adapter.util

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.DistrictData

import java.util.Random

class HomeDistrictListUtil {
    companion object {

        /**
         * Keeps input order, for example districts with idx 3 and 7 give [3, 7]. An empty list
         * gives an empty array.
         */
        fun getHomeDistrictId(districtList: List<DistrictData>): Array<Int> {
            return districtList.map{ it.idx }.toMutableList().toTypedArray()
        }

        fun getHomeDistrictBanner(): Int {
            val bannerList = listOf(
                R.drawable.ig_vn_banner_1,
                R.drawable.ig_vn_banner_2,
                R.drawable.ig_vn_banner_3,
                R.drawable.ig_vn_banner_4,
                R.drawable.ig_vn_banner_5,
                R.drawable.ig_vn_banner_6,
                R.drawable.ig_vn_banner_7,
                R.drawable.ig_vn_banner_8,
                R.drawable.ig_vn_banner_9,
                R.drawable.ig_vn_banner_10
            ).shuffled()
            // nextInt(10) returns 0 to 9, so every index is valid for the ten-item list.
            val randomNumber = Random().nextInt(bannerList.size)
            return bannerList[randomNumber]
        }
    }

    /**
     * Member extension, usable only inside an instance of this class. For example (1..3).random()
     * computes nextInt(3) + 1, which gives 1, 2 or 3.
     */
    fun ClosedRange<Int>.random() = Random().nextInt((endInclusive + 1) - start) + start
}
