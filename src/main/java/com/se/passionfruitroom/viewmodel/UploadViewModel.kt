/*
 * Gathers the answers from a multi-page room listing form into a map of multipart request bodies
 * plus a list of image paths, then sends both in one upload. Each page setter passes its event
 * object's values through updateUploadParams, where a later value for a key replaces an earlier
 * one. getUserLocalInfo adds the user and app fields only when the stored user id is positive.
 * updateUploadProcess records finished steps, and completedAllProcess compares their count with
 * five. reset empties all three collections, and upload reads the map and image list as they stand
 * when it is called.
 */
package com.se.passionfruitroom.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.repo.UploadRoomRepository
import com.se.passionfruitroom.view.util.FileUtil
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage0EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage1EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage2EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage3EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage4EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage5EventObject
import com.se.passionfruitroom.viewmodel.interfaces.IUploadViewModel
import com.se.passionfruitroom.viewmodel.util.UploadRoomUtil
import com.se.passionfruitroom.viewmodel.vo.UploadVO

import io.reactivex.Observable

import java.io.File

import okhttp3.RequestBody

class UploadViewModel(private val context: Context,
                      private val rxSharedPreferences: RxSharedPreferences):
    IUploadViewModel {
    /**
     * Step names in the order they were recorded. Duplicates are kept, so recording the same step
     * twice counts twice toward five.
     */
    private val uploadProcess = mutableListOf<String>()


    /**
     * Declared var so reset can swap in a fresh map. A map returned earlier by updateUploadParams
     * keeps pointing at the old one.
     */
    private var uploadParams: MutableMap<String, RequestBody> = mutableMapOf()
    /**
     * Raw path strings, whose prefixes are interpreted only in upload.
     */
    private val imageList = mutableListOf<String>()


    override fun reset() {
        uploadParams = mutableMapOf()
        imageList.clear()
        uploadProcess.clear()
    }


    /**
     * Converts the value through UploadRoomUtil.createRequestBody and stores it under the key. It
     * returns the live map rather than a copy, so later calls change what callers hold.
     */
    override fun updateUploadParams(key: String, paramsData: Any): Map<String, RequestBody> {
        val requestBody = UploadRoomUtil.createRequestBody(paramsData)
        uploadParams[key] = requestBody
        return uploadParams
    }

    override fun updateUploadProcess(onStep: String): Observable<List<String>> {
        uploadProcess.add(onStep)
        // The copy is taken at subscription, not at this call. Steps added between the call and
        // the subscription therefore appear in the emitted list.
        return Observable.fromCallable {
            uploadProcess.toList()
        }
    }

    /**
     * The size is read once, when this method runs. Equality makes four steps false, five true and
     * six false.
     */
    override fun completedAllProcess(): Observable<Boolean> =
        Observable.just(uploadProcess.size)
            .map {
                it == 5
            }

    override fun getUserLocalInfo(): Observable<UploadVO> =
        rxSharedPreferences.getInt("USER_ID", -1).map {
            // A missing id reads as the default -1, so a missing, zero or negative id adds no keys
            // and yields UploadVO(false).
            if (it > 0) {
                updateUploadParams("USER_IDX", it.toString())
                updateUploadParams("ACTION", "add")
                updateUploadParams("VERSION_CODE", 136)
                updateUploadParams("VERSION_NAME", "2.0.5")
                updateUploadParams("PLATFORM", "android")
                UploadVO(true)
            }else {
                UploadVO(false)
            }
        }



    override fun setTicketTypeParams(uploadProcessPage0EventObject: UploadProcessPage0EventObject) {
        // The first true flag wins, so isUnlimited and isVip both set gives UNLIMITED. With no
        // flag set, TICKET_TYPE keeps whatever value it had before.
        when{
            uploadProcessPage0EventObject.isUnlimited ->
                updateUploadParams("TICKET_TYPE", "UNLIMITED")
            uploadProcessPage0EventObject.isStandardUpload ->
                updateUploadParams("TICKET_TYPE", "STANDARD")
            uploadProcessPage0EventObject.isVip ->
                updateUploadParams("TICKET_TYPE", "VIP")
        }
    }

    override fun setRoomDetailParams(uploadProcessPage1EventObject: UploadProcessPage1EventObject) {
        updateUploadParams("TITLEOP", uploadProcessPage1EventObject.roomTitle)
        updateUploadParams("ROOM_DESCRIPTION", uploadProcessPage1EventObject.roomDescription)
    }

    @SuppressLint("CheckResult")
    override fun setRoomLocationParams(uploadPage2EventObject: UploadProcessPage2EventObject) {
        // Stores the saved city code under COUNTRY, or -1 when none is stored. The value arrives
        // through the subscription callback rather than in line with the other keys.
        rxSharedPreferences.getInt("CITY_CODE", -1).subscribe {
            updateUploadParams("COUNTRY", it)
        }
        updateUploadParams("MONTHLYRENT", uploadPage2EventObject.rentPerMonth)
        updateUploadParams("DEPOSIT", uploadPage2EventObject.depositPerMonth)
        updateUploadParams("WEEKLYRENT", uploadPage2EventObject.rentPerWeek)
        updateUploadParams("WEEKLYDEPOSIT", uploadPage2EventObject.depositPerWeek)
        updateUploadParams("SQM", uploadPage2EventObject.usableArea)
        updateUploadParams("REGION", uploadPage2EventObject.districtId)
        updateUploadParams("LOC", uploadPage2EventObject.location)
        updateUploadParams("LAT", uploadPage2EventObject.latitude)
        updateUploadParams("LNG", uploadPage2EventObject.longitude)
    }

    override fun setBuildingParams(uploadProcessPage3EventObject: UploadProcessPage3EventObject) {
        updateUploadParams("BUILDINGTYPE", uploadProcessPage3EventObject.buildingType)
        updateUploadParams("ROOMCOUNT", uploadProcessPage3EventObject.bedRoom)
        updateUploadParams("RESTROOMCOUNT", uploadProcessPage3EventObject.bathRoom)
    }

    /**
     * Replaces rather than appends, so revisiting the photo page does not duplicate paths.
     */
    override fun setPhotoList(uploadProcessPage4EventObject: UploadProcessPage4EventObject) {
        imageList.clear()
        imageList.addAll(uploadProcessPage4EventObject.imageFileNameList)
    }

    override fun setAmenities(uploadProcessPage5EventObject: UploadProcessPage5EventObject) {
        updateUploadParams("AIRCONDITIONING", uploadProcessPage5EventObject.airConditioning)
        // fan is turned into a string here, while every other flag goes to createRequestBody as it
        // is.
        updateUploadParams("FAN", uploadProcessPage5EventObject.fan.toString())
        updateUploadParams("WATERHEATER", uploadProcessPage5EventObject.waterHeater)
        updateUploadParams("FURNISHED", uploadProcessPage5EventObject.furnished)
        updateUploadParams("CABLETV", uploadProcessPage5EventObject.cableTv)
        updateUploadParams("PHONE", uploadProcessPage5EventObject.phone)
        updateUploadParams("INTERNETWIFI", uploadProcessPage5EventObject.internetWifi)
        updateUploadParams("PETSALLOWED", uploadProcessPage5EventObject.petAllowed)
        updateUploadParams("SMOKINGALLOWED", uploadProcessPage5EventObject.smokingAllowed)
        updateUploadParams("PARKING", uploadProcessPage5EventObject.parking)
        updateUploadParams("CCTV", uploadProcessPage5EventObject.cctv)
        updateUploadParams("INTERNETCAFEINBUILDING", uploadProcessPage5EventObject.internetCafeBuilding)
        updateUploadParams("SECURITYKEYCARD", uploadProcessPage5EventObject.securityKeyCard)
        updateUploadParams("ELEVATORINBUILDING", uploadProcessPage5EventObject.elevator)
        updateUploadParams("POOL", uploadProcessPage5EventObject.pool)
        updateUploadParams("SCHOOL", uploadProcessPage5EventObject.school)
        updateUploadParams("PARK", uploadProcessPage5EventObject.park)
        updateUploadParams("HOSPITAL", uploadProcessPage5EventObject.hospital)
        updateUploadParams("FITNESS", uploadProcessPage5EventObject.fitness)
        updateUploadParams("LAUNDRY", uploadProcessPage5EventObject.laundry)
        updateUploadParams("BEAUTYSALONINBUILDING", uploadProcessPage5EventObject.beautySalon)
        updateUploadParams("CLEANINGSERVICE", uploadProcessPage5EventObject.cleaningService)
    }

    override fun upload(): Observable<String> {
        // A new repository is created for each upload.
        val uploadRoomRepository = UploadRoomRepository()
        val imageFileList = imageList.map {
            Log.d("UpdateRoom", it)
            // "files" must be checked before its prefix "file"
            when {
                it.startsWith("files") -> File(FileUtil.getLatestCapturedImage(context, it.substringAfter("files://")))
                it.startsWith("file") -> File(it.substringAfter("file://"))
                else ->  File(it)
            }
        }
        // Each emitted response is mapped to "Success", and errors from the repository pass
        // through unchanged.
        return uploadRoomRepository
            .requestUploadRoom(uploadParams, imageFileList)
            .map {
                "Success"
            }
    }
}
