/*
 * Declares a district list view: loading default or user-ordered districts, showing them or an
 * error, and reacting to city changes.
 */
package com.se.passionfruitroom.view.fragment.interfaces

import com.se.passionfruitroom.model.data.DistrictData

interface IDistrictListFragment {
    fun setupRefreshFunction()
    fun getDefaultDistrictList()
    fun getDistrictListOrderByUser()
    fun displayDistrictList(districtList: List<DistrictData>)
    fun displayErrorMessage()
    fun onChangeCity()
}
