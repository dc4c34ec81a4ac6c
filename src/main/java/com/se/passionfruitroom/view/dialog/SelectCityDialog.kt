/*
 * Lets the user pick a city, saves the choice and announces it on KBus. onCreateView builds a
 * SelectCityViewModel over private shared preferences. getCityList then loads cities on an IO
 * thread and binds them to the SelectCityComponent on the main thread, falling back to the fixed
 * SelectCityUtil list on error. Tapping a row, or pressing OK while a row is selected, leads to
 * onSelectCity, which reads the current city and calls update. update saves the city and its
 * geocode, posts a ChangeCityEventObject with map coordinates and dismisses the dialog.
 */
package com.se.passionfruitroom.view.dialog

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.adapter.SelectCityListAdapter
import com.se.passionfruitroom.view.component.SelectCityComponent
import com.se.passionfruitroom.view.dialog.interfaces.ISelectCityDialog
import com.se.passionfruitroom.view.util.SelectCityUtil
import com.se.passionfruitroom.viewmodel.SelectCityViewModel
import cafe.adriel.kbus.KBus
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectCityDialog : DialogFragment(), ISelectCityDialog, SelectCityListAdapter.OnItemClickListener{

    private lateinit var selectCityViewModel: SelectCityViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)

        // The view model is created again each time the view is built, and it reads and writes
        // through RxSharedPreferences over this private preferences file.
        val preference = RxSharedPreferences.with(activity!!.getSharedPreferences(
                "RentExpressPref", Context.MODE_PRIVATE))
        selectCityViewModel = SelectCityViewModel(preference)
        val root = inflater.inflate(R.layout.dialog_select_city, container, false)

        root.findViewById<TextView>(R.id.dialog_select_city_ok).setOnClickListener{
            // Only the first row flagged isSelected is used. If no row is selected, the click does
            // nothing and the dialog stays open.
            view!!.findViewById<SelectCityComponent>(R.id.dialog_select_city_component).cityList.firstOrNull { it.isSelected }?.let {
                onSelectCity(it)

            }
        }

        getCityList()

        return root
    }

    @SuppressLint("CheckResult")
    override fun getCityList() {
        // Any error from the view model's list shows the fixed SelectCityUtil list instead, so the
        // user still has cities to choose from.
        selectCityViewModel.getCityList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->
                    displayCityList(result)
                },
                { _ ->
                    displayCityList(SelectCityUtil.getCityList())
                })
        }

    override fun displayCityList(list: List<SelectCityData>) {
        // Passing this dialog as the listener sends row taps to onItemClick.
        view!!.findViewById<SelectCityComponent>(R.id.dialog_select_city_component).bind(list, this)
    }

    @SuppressLint("CheckResult")
    override fun onItemClick(selectCityData: SelectCityData) {
        onSelectCity(selectCityData)
    }

    private fun onSelectCity(selectCityData: SelectCityData){

        var currentLanguage = ""
        // The language comes from the stored current city: the Thailand code gives "th" and any
        // other code gives "vi". update runs once for each value that getCurrentCity emits.
        selectCityViewModel.getCurrentCity().subscribe {
            currentLanguage = if(it.cityCode == LocationPref.CITY_CODE_THAILAND) "th" else "vi"
            update(selectCityData.id, currentLanguage)
        }

    }

    @SuppressLint("CheckResult")
    override fun update(cityCode: Int, currentLanguage: String) {
        selectCityViewModel.updateSelectCity(cityCode).subscribe({
            selectCityViewModel.saveGeoCodeByCityCode(it.cityCode).subscribe { result ->
                // Map centre coordinates of the chosen city
                var lat: Double = 0.0
                var long: Double = 0.0
                // Coordinates follow the cityCode argument, not the saved result. Any code other
                // than Thailand, Hanoi or Ho Chi Minh falls through to Da Nang. For example,
                // cityCode equal to CITY_CODE_HANOI posts the Hanoi latitude and longitude.
                when (cityCode) {
                    LocationPref.CITY_CODE_THAILAND -> {
                        lat = LocationPref.LATITUDE_BANGKOK
                        long = LocationPref.LONGITUDE_BANGKOK
                    }
                    LocationPref.CITY_CODE_HANOI -> {
                        lat = LocationPref.LATITUDE_HANOI
                        long = LocationPref.LONGITUDE_HANOI
                    }
                    LocationPref.CITY_CODE_HOCHIMINH -> {
                        lat = LocationPref.LATITUDE_HOCHIMINH
                        long = LocationPref.LONGITUDE_HOCHIMINH
                    }
                    else -> {
                        lat = LocationPref.LATITUDE_DANANG
                        long = LocationPref.LONGITUDE_DANANG
                    }
                }
                KBus.post(ChangeCityEventObject(result.cityCode, lat, long))
            }
            // Dismiss is called in the city update's success callback, right after the geocode
            // save has been subscribed to, not inside that save's callback.
            dismiss()
        }, {

        })
    }
}
