/*
 * Drives the second step of a room upload form, collecting rent and deposit amounts, usable area,
 * a district and an optional map pin, and publishing them over KBus. A single
 * UploadProcessPage2EventObject is the shared state: district-selection events, the map activity's
 * result and the price component's values at validation time all write into it. onViewCreated
 * creates that object empty, then wires the click listeners and subscribes to the bus events. On
 * next, the values are checked and a copy of the object is posted together with a progress event.
 * onDestroyView drops every bus subscription.
 */
package com.se.passionfruitroom.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.activity.MapSearchActivity
import com.se.passionfruitroom.view.component.UploadRoomPriceComponent
import com.se.passionfruitroom.view.dialog.DistrictListDialog
import com.se.passionfruitroom.view.fragment.interfaces.IUploadPage2Fragment
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject
import com.se.passionfruitroom.viewmodel.event.SelectDistrictEventObject
import com.se.passionfruitroom.viewmodel.event.UpdateLanguageEventObject
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage2EventObject

import org.jetbrains.anko.textColor

class UploadPage2Fragment : Fragment(), IUploadPage2Fragment {

    /**
     * Set in onViewCreated before any listener or subscription exists, so every handler can rely
     * on it. districtId 0 and an empty location mean that no district has been chosen yet.
     */
    private lateinit var uploadProcessPage2EventObject: UploadProcessPage2EventObject

    /**
     * Each view is looked up on every use and must not be touched while the fragment has no view,
     * or view!! throws.
     */
    private val pinOnMap: TextView get() = view!!.findViewById<TextView>(R.id.fragment_upload_page_2_pin_on_map)

    private val next: TextView get() = view!!.findViewById<TextView>(R.id.fragment_upload_page_2_next)

    private val back: TextView get() = view!!.findViewById<TextView>(R.id.fragment_upload_page_2_back)

    private val chooseDistrict: TextView get() = view!!.findViewById<TextView>(R.id.fragment_upload_page_2_choose_district)

    private val roomPriceComponent: UploadRoomPriceComponent get() = view!!.findViewById<UploadRoomPriceComponent>(R.id.fragment_upload_page_2_room_price)

    /**
     * Coordinates of the chosen district, kept apart from the object's latitude and longitude so
     * that a later map pin cannot overwrite them. They stay empty until a district is selected and
     * are only used to seed the map screen.
     */
    private var districtLat = ""

    private var districtLng = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_upload_page_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All strings are empty and districtId is 0, which is the "nothing chosen" state that the
        // pin check and isValidForNext test for.
        uploadProcessPage2EventObject = UploadProcessPage2EventObject("", "", "", "", "", 0,"","","")

        initItemClick()
        onFinished()
        onDistrictSelect()
        initCurrency()
        onLanguageUpdate()
        onCityChanged()
    }

    override fun initItemClick() {
        next.setOnClickListener { next() }

        back.setOnClickListener { back() }

        chooseDistrict.setOnClickListener {
            val districtListDialog = DistrictListDialog()
            districtListDialog.show(fragmentManager, DISTRICT_LIST_DIALOG)
        }

        pinOnMap.setOnClickListener {

            // The map screen is centred on the district, so pinning is refused until a
            // SelectDistrictEventObject has set a non-zero districtId.
            if (uploadProcessPage2EventObject.districtId == 0) {
                Toast.makeText(context?.applicationContext, "Please Choose District First", Toast.LENGTH_SHORT)
                    .show()
            } else {
                openPinOnMap()
            }
        }
    }

    private fun openPinOnMap() {
        val intent = Intent()
        intent.setClass(context!!, MapSearchActivity::class.java)
        intent.action = REQUEST_PIN_ON_MAP
        // The map receives the district id and the district's own coordinates, not any point
        // pinned earlier.
        intent.putExtra("DISTRICT_ID", uploadProcessPage2EventObject.districtId)
        intent.putExtra(LATITUDE, districtLat)
        intent.putExtra(LONGITUDE, districtLng)

        startActivityForResult(intent, REQUEST_PIN_ON_MAP_CODE)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only resultCode is compared, not requestCode; any other result leaves the previous pin
        // and label unchanged.
        if (resultCode == RESULT_PIN_ON_MAP_CODE) {
            pinOnMap.textColor = ContextCompat.getColor(context!!, R.color.colorBlack)
            pinOnMap.text = context?.getString(R.string.location_pinned)

            val bundle = data?.extras

            // Bundle.getDouble returns 0.0 for a missing key, so an absent extra is stored as
            // "0.0".
            uploadProcessPage2EventObject.latitude = bundle?.getDouble("LATITUDE").toString()
            uploadProcessPage2EventObject.longitude = bundle?.getDouble("LONGITUDE").toString()
        }
    }

    override fun next() {
        val isValid = isValidForNext()
        if (isValid) {
            // next and back post the same step number and tag and differ only in the boolean flag.
            KBus.post(UploadProcessEventObject(2, "UPLOAD_PAGE_2", false))

            // A new object is posted rather than the field itself, so later edits on this page do
            // not change what was sent.
            KBus.post(
                UploadProcessPage2EventObject(
                    uploadProcessPage2EventObject.rentPerMonth, uploadProcessPage2EventObject.depositPerMonth,
                    uploadProcessPage2EventObject.rentPerWeek, uploadProcessPage2EventObject.depositPerWeek,
                    uploadProcessPage2EventObject.usableArea, uploadProcessPage2EventObject.districtId,uploadProcessPage2EventObject.location,
                    uploadProcessPage2EventObject.latitude,uploadProcessPage2EventObject.longitude
                )
            )
        }
    }

    override fun back() {
        KBus.post(UploadProcessEventObject(2, "UPLOAD_PAGE_2", true))
    }

    override fun onDistrictSelect() {
        KBus.subscribe<SelectDistrictEventObject>(this) {
           // Only the text before the first "(" is shown, so "A (B)" displays as "A ", while the
           // full name goes into location.
           val locationName = it.name.split("(")
            chooseDistrict.setText(locationName[0])
            chooseDistrict.textColor = ContextCompat.getColor(context!!, R.color.colorBlack)
            uploadProcessPage2EventObject.districtId = it.districtId
            uploadProcessPage2EventObject.location = it.name
            // Choosing a district resets latitude and longitude to the district's centre,
            // replacing any pin made before.
            uploadProcessPage2EventObject.latitude = it.latitude
            uploadProcessPage2EventObject.longitude = it.longitude
            districtLat = it.latitude
            districtLng = it.longitude
        }
    }

    override fun isValidForNext(): Boolean {

        // The component's values are copied in here, so the posted object holds prices only after
        // a successful next. The checks compare these strings, so they depend on each value's
        // toString form.
        uploadProcessPage2EventObject.rentPerMonth = roomPriceComponent.rentByMonthValue.toString()
        uploadProcessPage2EventObject.depositPerMonth = roomPriceComponent.depositByMonthValue.toString()
        uploadProcessPage2EventObject.rentPerWeek = roomPriceComponent.rentByWeekValue.toString()
        uploadProcessPage2EventObject.depositPerWeek = roomPriceComponent.depositByWeekValue.toString()
        uploadProcessPage2EventObject.usableArea = roomPriceComponent.usableAreaValue.toString()

        // Checks run in order and only the first failure is reported. Rent and deposit per week
        // are never checked, and an area whose string is "0.0" counts as empty.
        return when {
            uploadProcessPage2EventObject.rentPerMonth == "0" -> {
                Toast.makeText(context?.applicationContext, context?.getString(R.string.please_enter_rent_per_month), Toast.LENGTH_SHORT)
                    .show()
                false
            }
            uploadProcessPage2EventObject.depositPerMonth == "0" -> {
                Toast.makeText(context?.applicationContext, context?.getString(R.string.please_enter_deposit_per_month), Toast.LENGTH_SHORT)
                    .show()
                false
            }
            uploadProcessPage2EventObject.usableArea == "0.0" -> {
                Toast.makeText(context?.applicationContext,
                    context?.getString(R.string.please_enter_usable_area),
                    Toast.LENGTH_SHORT).show()
                false
            }
            uploadProcessPage2EventObject.location.isEmpty() -> {
                Toast.makeText(context?.applicationContext,
                    context?.getString(R.string.please_select_location),
                    Toast.LENGTH_SHORT).show()
                false
            }
            else -> true
        }
    }


    /**
     * The subscription returned by subscribe is not kept, which is what lint's CheckResult warning
     * would flag.
     */
    @SuppressLint("CheckResult")
    override fun initCurrency() {

        // A cityCode of -1 means no city is stored, and the currency labels are then left
        // unchanged.
        val rxSharedPreferences = RxSharedPreferences.with(context!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))

            rxSharedPreferences
                .getInt("CITY_CODE", -1)
                .subscribe { cityCode ->
                    if (cityCode != -1) {
                        // The host activity must be a LocalizationActivity, or this cast throws.
                        val language = (activity as LocalizationActivity).currentLanguage.language

                        val monthCurrency = roomPriceComponent.getRentCurrencyByMonth(cityCode,language)

                        val weekCurrency = roomPriceComponent.getRentCurrencyByWeek(cityCode,language)

                        // Both monthly fields share the month currency and both weekly fields
                        // share the week currency.
                        roomPriceComponent.rentByMonth.updateCurrency(monthCurrency)
                        roomPriceComponent.depositByMonth.updateCurrency(monthCurrency)
                        roomPriceComponent.rentByWeek.updateCurrency(weekCurrency)
                        roomPriceComponent.depositByWeek.updateCurrency(weekCurrency)
                        // Thailand gets the square-metre unit and every other city gets area_unit.
                        // Html.fromHtml turns the string resource's markup into plain text.
                        if(cityCode == LocationPref.CITY_CODE_THAILAND){
                            roomPriceComponent.usableArea.updateCurrency(Html.fromHtml(getString(R.string.area_unit_sqm)).toString())
                        }else{
                            roomPriceComponent.usableArea.updateCurrency(Html.fromHtml(getString(R.string.area_unit)).toString())
                        }
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bus handlers end with the view they update; onViewCreated registers them again.
        KBus.unsubscribe(this)
    }

    /**
     * Only the views are reset: the district label goes back to its prompt and all five price
     * fields are cleared.
     */
    override fun onFinished() {
        KBus.subscribe<UploadFinishedEventObject>(this) {
            Log.d("UploadPage2", it.toString())
            chooseDistrict.setText(R.string.search_choose_location)
            roomPriceComponent.rentByMonth.clear()
            roomPriceComponent.depositByMonth.clear()
            roomPriceComponent.depositByWeek.clear()
            roomPriceComponent.rentByWeek.clear()
            roomPriceComponent.usableArea.clear()
        }
    }

    /**
     * A language change subscribes the district handler again and rebuilds the currency labels,
     * because both depend on the current language.
     */
    override fun onLanguageUpdate() {
        KBus.subscribe<UpdateLanguageEventObject>(this) {
            Log.d("UpdateLanguage", it.language.toString())
            onDistrictSelect()
            initCurrency()
        }
    }

    override fun onCityChanged() {
        // -1 is ignored here too, matching the "no city" value used in initCurrency.
        KBus.subscribe<ChangeCityEventObject>(this){
            if(it.cityCode != -1){
                Log.d("Change City", it.cityCode.toString())

                onDistrictSelect()
                initCurrency()

                if(it.cityCode == LocationPref.CITY_CODE_THAILAND){
                }else{
                }
            }
        }
    }

    companion object {
        /**
         * The fragment takes no arguments, so every instance starts from the empty state set in
         * onViewCreated.
         */
        fun newInstance(): Fragment =
            UploadPage2Fragment()

        const val DISTRICT_LIST_DIALOG = "DISTRICT_LIST_DIALOG"

        const val REQUEST_PIN_ON_MAP = "REQUEST_PIN_ON_MAP"

        /**
         * Passed with the map intent; onActivityResult does not check it.
         */
        const val REQUEST_PIN_ON_MAP_CODE = 1967

        /**
         * The only resultCode that onActivityResult accepts as a completed pin.
         */
        const val RESULT_PIN_ON_MAP_CODE = 7689

        /**
         * Extra keys for the district coordinates sent to the map. onActivityResult reads the
         * pinned point back under the same literal names.
         */
        const val LATITUDE = "LATITUDE"

        const val LONGITUDE = "LONGITUDE"
    }
}
