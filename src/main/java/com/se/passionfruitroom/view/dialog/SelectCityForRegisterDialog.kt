/*
 * Shows a cancelable city picker for registration, built from the fixed SelectCityUtil list with
 * no view model or stored preferences. Tapping a city posts a SelectCityForRegisterEventObject
 * with its id and name on KBus and closes the dialog. The OK button only closes it, so no event is
 * sent.
 */
package com.se.passionfruitroom.view.dialog

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cafe.adriel.kbus.KBus
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.view.adapter.SelectCityListAdapter
import com.se.passionfruitroom.view.component.SelectCityComponent
import com.se.passionfruitroom.view.util.SelectCityUtil
import com.se.passionfruitroom.viewmodel.event.SelectCityForRegisterEventObject

class SelectCityForRegisterDialog : DialogFragment(), SelectCityListAdapter.OnItemClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Unlike the other dialogs here, pressing back or touching outside closes this one, again
        // without posting an event.
        setCancelable(true)
        val root = inflater.inflate(R.layout.dialog_select_city_for_register, container, false)

        root.findViewById<TextView>(R.id.dialog_select_city_for_register_ok).setOnClickListener {
            dismiss()
        }

        root.findViewById<SelectCityComponent>(R.id.dialog_select_city_for_register_city_list).bind(SelectCityUtil.getCityList(), this)
        return root
    }

    override fun onItemClick(selectCityData: SelectCityData) {
        KBus.post(SelectCityForRegisterEventObject(selectCityData.id, selectCityData.name))
        dismiss()
    }

}
