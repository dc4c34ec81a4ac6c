/*
 * Names the field keys and fixed values used in room requests, and turns any value into an OkHttp
 * RequestBody through createRequestBody. Several constants send a key that differs from their
 * name, so requests must use the constants rather than typed-out names. The object holds no state.
 */
package com.se.passionfruitroom.viewmodel.util

import android.util.Log
import okhttp3.MediaType
import okhttp3.RequestBody

class UploadRoomUtil {

    companion object {
        // 기본적 requestBody
        const val CITY_ID = "COUNTRY"
        /**
         * CITY_ID above sends the key COUNTRY, not a key named after the constant.
         */
        const val REGION = "REGION"
        const val USER_IDX = "USER_IDX"
        const val ACTION = "ACTION"
        const val VERSION_CODE = "VERSION_CODE"
        const val VERSION_NAME = "VERSION_NAME"
        const val PLATFORM = "PLATFORM"
        const val ROOM_DESCRIPTION= "ROOM_DESCRIPTION"
        /**
         * The room id key, sent as R_IDX.
         */
        const val R_IDX= "R_IDX"
        const val UPDATE= "UPDATE"
        const val DELETE= "DELETE"


        // 장소 관련 값
        const val LOCATION = "LOC"
        /**
         * LOCATION, LATITUDE and LONGITUDE send the short keys LOC, LAT and LNG, and ROOM_TITLE
         * sends TITLEOP.
         */
        const val LATITUDE = "LAT"
        const val LONGITUDE = "LNG"
        const val ROOM_TITLE = "TITLEOP"

        // 건물 관련 값

        const val BUILDING_TYPE = "BUILDINGTYPE"
        const val ROOM_COUNT = "ROOMCOUNT"
        const val REST_ROOM_COUNT = "RESTROOMCOUNT"

        // 공간 관련 값
        const val USABLE_AREA = "SQM" // 제곱미터
        // 월세 및 보증금 관련 값
        const val MONTHLY_RENT = "MONTHLYRENT"
        const val MONTHLY_DEPOSIT = "DEPOSIT"
        // 주세 및 보증금 관련 값
        const val WEEKLY_RENT = "WEEKLYRENT"
        const val WEEKLY_DEPOSIT = "WEEKLYDEPOSIT"
        // 옵션 값
        const val FURNISHED = "FURNISHED"
        const val FAN = "FAN"
        const val AIRCONDITIONING = "AIRCONDITIONING"
        const val INTERNETWIFI = "INTERNETWIFI"
        const val BEAUTYSALONINBUILDING = "BEAUTYSALONINBUILDING"
        const val INTERNETCAFEINBUILDING = "INTERNETCAFEINBUILDING"
        const val LAUNDRY = "LAUNDRY"
        const val PARK = "PARK"
        const val SMOKINGALLOWED = "SMOKINGALLOWED"
        const val HOSPITAL = "HOSPITAL"
        const val ELEVATORINBUILDING = "ELEVATORINBUILDING"
        const val SECURITYKEYCARD = "SECURITYKEYCARD"
        const val WATERHEATER = "WATERHEATER"
        const val PETSALLOWED = "PETSALLOWED"
        const val FITNESS = "FITNESS"
        const val CLEANINGSERVICE = "CLEANINGSERVICE"
        const val SCHOOL = "SCHOOL"
        const val PARKING = "PARKING"
        const val POOL = "POOL"
        const val CABLETV = "CABLETV"
        const val CCTV = "CCTV"
        // 연락처 관련 값
        const val PHONE = "PHONE"
        // 티켓 팅
        const val TICKET_TYPE = "TICKET_TYPE"           // VIP, STANDARD
        const val TICKET_TYPE_VIP = "VIP"
        const val TICKET_TYPE_STANDARD = "STANDARD"

        /**
         * The key sent is USER_TYPE. The standard value maps to customer and the unlimited value
         * maps to agent.
         */
        const val TICKET_UPLOAD_TYPE = "USER_TYPE"      // customer, agent
        const val STANDARD_TYPE = "customer"
        const val UNLIMITED_TYPE = "agent"

        // 사진
        const val PHOTO = "PHOTO"

        /**
         * Writes the value's toString text to the debug log under the tag UpdateRequest. It then
         * builds the body from that same text with media type plain/text. For example, the number
         * 3 becomes the body "3" and the Boolean true becomes "true".
         */
        fun createRequestBody(value: Any): RequestBody {
            Log.d("UpdateRequest", value.toString())
            return RequestBody.create(MediaType.parse("plain/text"), value.toString())
        }
    }
}
