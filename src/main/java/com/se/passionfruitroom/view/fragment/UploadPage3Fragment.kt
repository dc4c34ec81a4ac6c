/*
 * Collects the third upload step: a building type, a bathroom count and a bedroom count.
 * onViewCreated hides the "all" tile, wires the Back and Next buttons and subscribes to the
 * upload-finished event, and onDestroyView drops that subscription. Next runs isValidatedForNext,
 * which writes the two stored counts that next() then posts on the bus after a progress event.
 * Back posts only the progress event, marked as going back. When the upload finishes, the page is
 * reset for the next upload.
 */
package com.se.passionfruitroom.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.component.BuildingTypeVietNamComponent
import com.se.passionfruitroom.view.fragment.interfaces.IUploadPage3Fragment
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage3EventObject

class UploadPage3Fragment : Fragment(), IUploadPage3Fragment {

    /**
     * Each view is looked up on first access, which first happens in onViewCreated, after
     * onCreateView has returned the layout holding these ids.
     */
    private val buildingTypeComponent: BuildingTypeVietNamComponent by lazy {
        view.findViewById<BuildingTypeVietNamComponent>(R.id.fragment_upload_page_3_apartment_types)
    }

    private val bedroom: EditText by lazy {
        view.findViewById<EditText>(R.id.fragment_upload_page_3_bedroom_value)
    }

    private val bathroom: EditText by lazy {
        view.findViewById<EditText>(R.id.fragment_upload_page_3_bathroom_value)
    }

    private val back: TextView by lazy {
        view.findViewById<TextView>(R.id.fragment_upload_page_3_back)
    }

    private val next: TextView by lazy {
        view.findViewById<TextView>(R.id.fragment_upload_page_3_next)
    }

    /**
     * Written only by isValidatedForNext and zeroed by the finish handler; zero stands for no
     * count given and blocks Next.
     */
    var numbersOfBathroom: Int = 0

    var numbersOfBedroom: Int = 0


    companion object {
        fun newInstance(): Fragment {
            return UploadPage3Fragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_page_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init
        buildingTypeComponent.displayAllApartment(false)

        // first init
        initItemClick()

        // on finished event
        onFinished()
    }

    override fun initItemClick() {
        back.setOnClickListener {
            back()
        }
        next.setOnClickListener {
            next()
        }
    }


    /**
     * Nothing is posted if validation fails. Otherwise the progress event goes first, then the
     * page data, and the data carries the counts that validation has just stored.
     */
    override fun next() {
        if (isValidatedForNext()) {
            KBus.post(UploadProcessEventObject(
                id = 3,
                name = "UPLOAD_PAGE_3",
                isBack = false)
            )
            KBus.post(UploadProcessPage3EventObject(
                buildingTypeComponent.getSelectedBuildingType(),
                numbersOfBathroom,
                numbersOfBedroom)
            )
        }
    }

    /**
     * Back skips validation and sends no page data, so what was typed stays in the fields.
     */
    override fun back() {
        KBus.post(UploadProcessEventObject(
            id = 3,
            name = "UPLOAD_PAGE_3",
            isBack = true)
        )
    }


    /**
     * The counts are parsed before any check. An empty field keeps the stored count: with a stored
     * 0 the check below shows a toast, but a 2 kept from an earlier pass still passes after the
     * field is cleared.
     */
    override fun isValidatedForNext(): Boolean {
        numbersOfBathroom = if (bathroom.editableText.toString().isEmpty()) {
            numbersOfBathroom
        } else {
            bathroom.editableText.toString().toInt()
        }
        numbersOfBedroom = if (bedroom.editableText.toString().isEmpty()) {
            numbersOfBedroom
        } else {
            bedroom.editableText.toString().toInt()
        }

        val selectedBuildingType = buildingTypeComponent.getSelectedBuildingType()

        // 0 means no building type is selected (the "all" tile is hidden on this page); it is checked
        // first, so that message shows before the count checks.
        if (selectedBuildingType == 0) {
            Toast.makeText(context?.applicationContext, context?.getString(R.string.please_select_building_type), Toast.LENGTH_SHORT).show()
            return false
        }
        // Only zero is rejected. The checks run in the order type, bathroom, bedroom, and only the
        // first failure shows a toast.
        if (numbersOfBathroom == 0) {
            Toast.makeText(context?.applicationContext, context?.getString(R.string.please_input_numbers_of_bathroom), Toast.LENGTH_SHORT).show()
            return false
        }
        if (numbersOfBedroom == 0) {
            Toast.makeText(context?.applicationContext, context?.getString(R.string.please_input_numbers_of_bedroom), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The bus handlers end with the view they update; onViewCreated registers them again.
        KBus.unsubscribe(this)
    }

    override fun onFinished() {
        // The subscription is keyed on this fragment. On finish it clears both fields and the
        // stored counts, and resets the selection to -1.
        KBus.subscribe<UploadFinishedEventObject>(this) {
            // The finish handler runs while this fragment is subscribed, that is, between
            // onViewCreated and onDestroyView.
            Log.d("UploadPage3", it.toString())
            numbersOfBathroom = 0
            numbersOfBedroom = 0
            if (bathroom != null) {
                bathroom.setText("")
            }
            if (bathroom != null) {
                bedroom.setText("")
            }
            if (buildingTypeComponent != null) {
                buildingTypeComponent.setSelectedBuilding(-1)
                buildingTypeComponent.displayAllApartment(false)
            }
        }
    }

}
