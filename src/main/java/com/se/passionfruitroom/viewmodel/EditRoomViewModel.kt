/*
 * Collects the fields of a room edit into one shared map of multipart request bodies and a list of
 * image paths, then sends them all in one update request. Each setter converts its value through
 * updateUploadParams, which overwrites any earlier value under the same key, so the last call for
 * a key wins. getLocalInfo and the setters must run before updateRoom, because updateRoom sends
 * whatever the map and image list hold at that moment. deleteRoom stands apart: it builds its own
 * plain string map and does not touch this shared state.
 */
package com.se.passionfruitroom.viewmodel

import android.content.Context
import android.util.Log

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.model.repo.UploadRoomRepository
import com.se.passionfruitroom.model.response.DeleteRoomResponseData
import com.se.passionfruitroom.view.util.AmenityUtil
import com.se.passionfruitroom.view.util.FileUtil
import com.se.passionfruitroom.viewmodel.interfaces.IEditRoomViewModel
import com.se.passionfruitroom.viewmodel.util.UploadRoomUtil

import io.reactivex.Observable

import java.io.File

import okhttp3.RequestBody

class EditRoomViewModel(private val context: Context,
                        private val rxSharedPreferences: RxSharedPreferences) : IEditRoomViewModel {

    /**
     * Keyed by the server field name; every setter writes to it, and only updateRoom reads it.
     */
    private val uploadParams = mutableMapOf<String, RequestBody>()
    /**
     * Upload order follows insertion order, so an index passed to deleteImage must match the
     * order images were added.
     */
    private val imageList = mutableListOf<String>()

    override fun setRoomId(roomId: Int) {

        // The id goes under R_IDX here, while deleteRoom sends its room id under RIDX in a
        // separate map.
        updateUploadParams("R_IDX", roomId.toString())
    }

    override fun deleteImage(index: Int) {
        // Throws IndexOutOfBoundsException when index is outside 0 until imageList.size; later
        // images shift down by one, so removing index 0 of three paths moves the old indexes 1 and
        // 2 to 0 and 1.
        imageList.removeAt(index)
    }

    /**
     * Wraps the value with UploadRoomUtil.createRequestBody and stores it, replacing any body
     * already under key; the returned map is the shared field itself.
     */
    private fun updateUploadParams(key: String, paramData: Any): MutableMap<String, RequestBody> {
        uploadParams.put(key, UploadRoomUtil.createRequestBody(paramData))
        return uploadParams
    }

    /**
     * Reads the stored user id with a -1 default and adds the user and client fields only for a
     * positive id, so with no stored id the map gets none of these four keys.
     */
    override fun getLocalInfo() {

        // Get UserIdx
        rxSharedPreferences
                .getInt("USER_ID", -1)
                .subscribe { userId ->
                    if (userId > 0) {
                        updateUploadParams("USER_IDX", userId.toString())
                        updateUploadParams("VERSION_CODE", 136)
                        updateUploadParams("VERSION_NAME", "2.0.5")
                        updateUploadParams("PLATFORM", "android")
                    }
                }
    }

    override fun setRoomTitleAndDescription(title: String, description: String) {
        updateUploadParams("TITLEOP", title)
        updateUploadParams("ROOM_DESCRIPTION", description)
    }

    override fun setCityCode(cityCode: Int) {
        updateUploadParams("COUNTRY", cityCode)
    }

    override fun setRoomPrice(rentPerMonth: String, depositPerMonth: String,
                              rentPerWeek: String, depositPerWeek: String,
                              usableArea: String) {
        updateUploadParams("MONTHLYRENT", rentPerMonth)
        updateUploadParams("DEPOSIT", depositPerMonth)
        updateUploadParams("WEEKLYRENT", rentPerWeek)
        updateUploadParams("WEEKLYDEPOSIT", depositPerWeek)
        updateUploadParams("SQM", usableArea)

    }

    override fun setDistrictId(districtId: String, locationName: String,
                               latitude: String, longitude: String) {

        updateUploadParams("REGION", districtId)
        updateUploadParams("LOC", locationName)
        updateUploadParams("LAT", latitude)
        updateUploadParams("LNG", longitude)
    }

    override fun setBuildingType(buildingType: Int) {

        updateUploadParams("BUILDINGTYPE", buildingType)
    }

    override fun setBathRoom(bathroom: String) {

        // The bathroom value is stored under RESTROOMCOUNT, as the search sends it.
        updateUploadParams("RESTROOMCOUNT", bathroom)
    }

    override fun setBedRoom(bedroom: String) {

        // The bedroom value is stored under ROOMCOUNT, as the search sends it.
        updateUploadParams("ROOMCOUNT", bedroom)
    }

    override fun setImageList(imagePath: String) {
        imageList.add(imagePath)
    }

    /**
     * Each key gets the result of AmenityUtil.getSelectedBy for one fixed id, 1 to 10 in key
     * order, so every room amenity key is rewritten on each call.
     */
    override fun setRoomAmenity(roomAmenityList: List<AmenityData>) {
        updateUploadParams("AIRCONDITIONING",
                AmenityUtil.getSelectedBy(1, roomAmenityList))
        updateUploadParams("FAN",
                AmenityUtil.getSelectedBy(2, roomAmenityList))
        updateUploadParams("WATERHEATER",
                AmenityUtil.getSelectedBy(3, roomAmenityList))
        updateUploadParams("FURNISHED",
                AmenityUtil.getSelectedBy(4, roomAmenityList))
        updateUploadParams("CABLETV",
                AmenityUtil.getSelectedBy(5, roomAmenityList))
        updateUploadParams("PHONE",
                AmenityUtil.getSelectedBy(6, roomAmenityList))
        updateUploadParams("INTERNETWIFI",
                AmenityUtil.getSelectedBy(7, roomAmenityList))
        updateUploadParams("PETSALLOWED",
                AmenityUtil.getSelectedBy(8, roomAmenityList))
        updateUploadParams("SMOKINGALLOWED",
                AmenityUtil.getSelectedBy(9, roomAmenityList))
        updateUploadParams("CLEANINGSERVICE",
                AmenityUtil.getSelectedBy(10, roomAmenityList))
    }

    override fun setBuildingAmenity(buildingAmenityList: List<AmenityData>) {
        // Building amenities use ids 11..21, as in AmenityUtil and upload page 5, which has no
        // internet cafe entry and sends 0 for it.
        updateUploadParams("PARKING",
                AmenityUtil.getSelectedBy(11, buildingAmenityList))
        updateUploadParams("CCTV",
                AmenityUtil.getSelectedBy(12, buildingAmenityList))
        updateUploadParams("INTERNETCAFEINBUILDING", 0)
        updateUploadParams("SECURITYKEYCARD",
                AmenityUtil.getSelectedBy(14, buildingAmenityList))
        updateUploadParams("ELEVATORINBUILDING",
                AmenityUtil.getSelectedBy(15, buildingAmenityList))
        updateUploadParams("POOL",
                AmenityUtil.getSelectedBy(16, buildingAmenityList))
        // Ids are not read in key order: SCHOOL, PARK and HOSPITAL take 19 to 21, FITNESS and
        // LAUNDRY take 17 and 18, and BEAUTYSALONINBUILDING takes 13.
        updateUploadParams("SCHOOL",
                AmenityUtil.getSelectedBy(19, buildingAmenityList))
        updateUploadParams("PARK",
                AmenityUtil.getSelectedBy(20, buildingAmenityList))
        updateUploadParams("HOSPITAL",
                AmenityUtil.getSelectedBy(21, buildingAmenityList))
        updateUploadParams("FITNESS",
                AmenityUtil.getSelectedBy(17, buildingAmenityList))
        updateUploadParams("LAUNDRY",
                AmenityUtil.getSelectedBy(18, buildingAmenityList))
        updateUploadParams("BEAUTYSALONINBUILDING",
                AmenityUtil.getSelectedBy(13, buildingAmenityList))
    }

    override fun updateRoom(): Observable<String> {

        // Set on every call, so the request always carries ACTION=UPDATE alongside the fields
        // gathered so far.
        updateUploadParams("ACTION", "UPDATE")

        val apiService = UploadRoomRepository()

        Log.d("ImageList", imageList.toString())
        // Captured images are stored as "file..." paths; resolve them to the latest captured file
        val fileList = imageList.map {

            Log.d("UpdateRoom", it)

            // Example: a path ending in "files/room1.jpg" is cut to "room1.jpg" and passed to
            // FileUtil.getLatestCapturedImage; if "files/" is absent, substringAfter returns the
            // whole string. Any path not starting with "file" is opened as it stands.
            if (it.startsWith("file")) {

                val image = it.substringAfter("files/")
                val path = FileUtil.getLatestCapturedImage(context, image)
                File(path)

            } else {
                File(it)
            }
        }

        // The response body is discarded and each emission becomes the string "Success"; request
        // errors still reach the subscriber through the Observable.
        return apiService.requestUploadRoom(uploadParams, fileList)
                .map {
                    "Success"
                }
    }

    override fun deleteRoom(roomId: Int): Observable<DeleteRoomResponseData> {

        // Reads USER_ID with a -1 default and, without the positive check that getLocalInfo makes,
        // sends whatever value it gets as USER_IDX in a fresh map, along with the room id under
        // RIDX.
        return rxSharedPreferences
                .getInt("USER_ID", -1)
                .concatMap {

                    val apiService = UploadRoomRepository()

                    val deleteRoomParams = mutableMapOf<String, String>()
                    deleteRoomParams.put("RIDX", roomId.toString())
                    deleteRoomParams.put("USER_IDX", it.toString())
                    deleteRoomParams.put("PLATFORM", "android")
                    deleteRoomParams.put("VERSION_CODE", 136.toString())
                    deleteRoomParams.put("VERSION_NAME", "2.0.5")
                    apiService.requestDeleteRoom(deleteRoomParams)
                            .map { response ->
                                response
                            }
                }
    }

}
