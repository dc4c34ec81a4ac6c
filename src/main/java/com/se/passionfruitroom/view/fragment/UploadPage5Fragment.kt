/*
 * Runs the fifth page of a multi-page upload flow. It shows room and building amenity lists, flips
 * an amenity's active flag when the item is tapped, and on next copies the selections into a
 * page-5 event object that it posts on KBus. onViewCreated wires the buttons, builds both lists,
 * creates a zeroed event object and then subscribes to the finish event. The view getters look
 * their views up on every call, so everything here depends on the fragment's view existing between
 * onViewCreated and onDestroyView.
 */
package com.se.passionfruitroom.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cafe.adriel.kbus.KBus

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.view.adapter.AmenityListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.RoomAmenityViewHolder
import com.se.passionfruitroom.view.component.AmenitiesComponent
import com.se.passionfruitroom.view.fragment.interfaces.IUploadPage5Fragment
import com.se.passionfruitroom.view.util.AmenityUtil
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage5EventObject

class UploadPage5Fragment : Fragment(), IUploadPage5Fragment, RoomAmenityViewHolder.OnItemClick {

    /**
     * Assigned by initUploadPage5Params, both in onViewCreated and after each finish event;
     * reading it before the first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var uploadProcessPage5EventObject: UploadProcessPage5EventObject

    /**
     * The lookups run on each use, in the current view, so they need view to be non-null then.
     */
    private val roomAmenityComponent get() = view!!.findViewById<AmenitiesComponent>(R.id.fragment_upload_page_5_room_amenity)
    private val buildingAmenityComponent get() = view!!.findViewById<AmenitiesComponent>(R.id.fragment_upload_page_5_building_amenity)
    private val next get() = view!!.findViewById<TextView>(R.id.fragment_upload_page_5_next)
    private val back get() = view!!.findViewById<TextView>(R.id.fragment_upload_page_5_back)

    companion object {

        fun newInstance(): Fragment {
            return UploadPage5Fragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_page_5, container, false)
    }

    /**
     * The finish subscription is registered last, after the lists and the event object already
     * exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initItemClick()
        setupAmenities()
        initUploadPage5Params()
        onFinished()
    }

    override fun setupAmenities() {
        roomAmenityComponent.setupRoomAmenityList(this)
        buildingAmenityComponent.setupBuildingAmenityList(this)
    }

    override fun initItemClick() {
        next.setOnClickListener { next() }
        back.setOnClickListener { back() }
    }

    /**
     * isValidForNext fills the event object as a side effect before anything is posted. Then the
     * process event, with false as its third argument, goes out ahead of the filled page object.
     */
    override fun next() {
        if (isValidForNext()) {
            KBus.post(UploadProcessEventObject(5, "UPLOAD_PAGE_5", false))
            KBus.post(uploadProcessPage5EventObject)
        }
    }

    /**
     * Posts the same page number and tag as next but with true, and skips collecting the
     * selections.
     */
    override fun back() {
        KBus.post(UploadProcessEventObject(5, "UPLOAD_PAGE_5", true))
    }

    /**
     * The tapped AmenityData is flipped in place, so its adapter's list already holds the new
     * state. Both adapters are refreshed because the item may come from either component.
     */
    override fun onAmenityItemClick(amenityData: AmenityData) {
        amenityData.active = !amenityData.active
        roomAmenityComponent.getAmenityList()?.getList()?.adapter?.notifyDataSetChanged()
        buildingAmenityComponent.getAmenityList()?.getList()?.adapter?.also {

            it.notifyDataSetChanged()
        }
    }

    override fun initUploadPage5Params() {
        // Builds a new object with every constructor argument set to zero, which drops any earlier
        // selections.
        uploadProcessPage5EventObject = UploadProcessPage5EventObject(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    }

    /**
     * A null adapter or a non-AmenityListAdapter makes the cast throw. Room amenities use ids 1–10
     * from the room list, and building amenities use ids 11–21 from the building list. The method
     * always returns true, so next() always posts.
     */
    override fun isValidForNext(): Boolean {
        val roomAmenityList = (view!!.findViewById<AmenitiesComponent>(R.id.fragment_upload_page_5_room_amenity).getAmenityList()?.getList()?.adapter as AmenityListAdapter).getDataList()
        val buildingAmenityList = (view!!.findViewById<AmenitiesComponent>(R.id.fragment_upload_page_5_building_amenity).getAmenityList()?.getList()?.adapter as AmenityListAdapter).getDataList()

        uploadProcessPage5EventObject.apply {
            // For example, id 1 is looked up in the room list and the result goes into
            // airConditioning. Id 11 is looked up in the building list and goes into parking.
            airConditioning = AmenityUtil.getSelectedBy(1, roomAmenityList)
            fan = AmenityUtil.getSelectedBy(2, roomAmenityList)
            waterHeater = AmenityUtil.getSelectedBy(3, roomAmenityList)
            furnished = AmenityUtil.getSelectedBy(4, roomAmenityList)
            cableTv = AmenityUtil.getSelectedBy(5, roomAmenityList)
            phone = AmenityUtil.getSelectedBy(6, roomAmenityList)
            internetWifi = AmenityUtil.getSelectedBy(7, roomAmenityList)
            petAllowed = AmenityUtil.getSelectedBy(8, roomAmenityList)
            smokingAllowed = AmenityUtil.getSelectedBy(9, roomAmenityList)
            cleaningService = AmenityUtil.getSelectedBy(10, roomAmenityList)

            parking = AmenityUtil.getSelectedBy(11, buildingAmenityList)
            cctv = AmenityUtil.getSelectedBy(12, buildingAmenityList)
            beautySalon = AmenityUtil.getSelectedBy(13, buildingAmenityList)
            securityKeyCard = AmenityUtil.getSelectedBy(14, buildingAmenityList)
            elevator = AmenityUtil.getSelectedBy(15, buildingAmenityList)
            pool = AmenityUtil.getSelectedBy(16, buildingAmenityList)
            fitness = AmenityUtil.getSelectedBy(17, buildingAmenityList)
            laundry = AmenityUtil.getSelectedBy(18, buildingAmenityList)
            school = AmenityUtil.getSelectedBy(19, buildingAmenityList)
            park = AmenityUtil.getSelectedBy(20, buildingAmenityList)
            hospital = AmenityUtil.getSelectedBy(21, buildingAmenityList)
        }

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bus handlers end with the view they update; onViewCreated registers them again.
        KBus.unsubscribe(this)
    }

    // Resets the amenity lists and collected values once an upload has finished
    override fun onFinished() {
        // The subscription is keyed to this fragment, so KBus.unsubscribe(this) in onDestroyView
        // removes it. The handler rebuilds both lists before resetting the event object.
        KBus.subscribe<UploadFinishedEventObject>(this) {
            setupAmenities()
            initUploadPage5Params()
        }
    }

}
