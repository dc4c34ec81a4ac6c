/*
 * Contract for a dialog that loads districts and shows either the list or an error.
 */
package com.se.passionfruitroom.view.dialog.interfaces

import com.se.passionfruitroom.model.data.DistrictData

interface IDistrictListDialog {

    fun getDistrictList()
    fun displayDistrictList(districtList: List<DistrictData>)
    fun displayErrorMessage()
}
