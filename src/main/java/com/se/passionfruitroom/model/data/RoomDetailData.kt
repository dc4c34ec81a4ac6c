/*
 * Holds one room's detail record as Gson parses it from JSON. Each property is bound to a wire key
 * by @SerializedName, so Kotlin names may differ from the keys: for example, r_idx fills roomId
 * and r_owner_idx fills ownerId. The nested types ContactInfoData, RoomPriceData and PhoneData are
 * parsed from the user_info object, the four currency keys and the more_phone array. The class has
 * no logic of its own, and its data-class equals, hashCode and copy cover every property.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class RoomDetailData(
    @SerializedName("r_idx")
    val roomId: Int,
    @SerializedName("r_title")
    val title: String,
    @SerializedName("r_description")
    val description: String,
    @SerializedName("r_address")
    val address: String,
    @SerializedName("r_air_conditioning")
    val airConditioning: Int,
    @SerializedName("r_fan")
    val fan: Int,
    @SerializedName("r_water_heater")
    val waterHeater: Int,
    @SerializedName("r_furnished")
    val furnished: Int,
    @SerializedName("r_smoking_allowed")
    val smokingAllowed: Int,
    @SerializedName("r_cable_tv")
    val cableTV: Int,
    @SerializedName("r_phone_room")
    val phoneRoom: Int,
    @SerializedName("r_internet_wifi")
    val internetWifi: Int,
    @SerializedName("r_pets_allowed")
    val petAllowed: Int,
    @SerializedName("r_cleaning")
    val cleaning: Int,
    @SerializedName("r_parking")
    val parking: Int,
    @SerializedName("r_cctv")
    val cctv: Int,
    @SerializedName("r_beautysaloninbuilding")
    val beautySalon: Int,
    @SerializedName("r_elevatorinbuilding")
    val elevator: Int,
    @SerializedName("r_fitness")
    val fitness: Int,
    @SerializedName("r_pool")
    val pool: Int,
    @SerializedName("r_school")
    val school: Int,
    @SerializedName("r_park")
    val park: Int,
    @SerializedName("r_hospital")
    val hospital: Int,
    @SerializedName("r_laundry")
    val laundry: Int,
    @SerializedName("r_security_keycard")
    val securityKeycard: Int,
    @SerializedName("images")
    val imageList: List<String>,
    @SerializedName("chat_enable")
    val chatEnable: Int,
    @SerializedName("user_info")
    val contactInfoData: ContactInfoData,
    @SerializedName("r_dailyfee")
    val dailyFee: Int,
    @SerializedName("r_weeklyfee")
    val weeklyFee: Int,
    @SerializedName("r_monthlyfee")
    val monthlyFee: Int,
    @SerializedName("r_dailydeposit")
    val dailyDeposit: Int,
    @SerializedName("r_weeklydeposit")
    val weeklyDeposit: Int,
    @SerializedName("r_monthlydeposit")
    val monthlyDeposit: Int,
    @SerializedName("r_sharing_url")
    val shareableUrl: String,
    @SerializedName("r_property_type")
    val propertyType: Int,
    @SerializedName("r_bedroom")
    val bedroom: Int,
    @SerializedName("r_bathroom")
    val bathroom: Int,
    @SerializedName("r_sqm")
    val squareMeter: Double,
    @SerializedName("r_monthlyfee_currency")
    val monthlyFeeCurrency: RoomPriceData,
    @SerializedName("r_weeklyfee_currency")
    val weeklyFeeCurrency: RoomPriceData,
    @SerializedName("r_weeklydeposit_currency")
    val weeklyDepositCurrency: RoomPriceData,
    @SerializedName("r_monthlydeposit_currency")
    val monthlyDepositCurrency: RoomPriceData,
    @SerializedName("r_lat")
    val lat: Double,
    @SerializedName("r_lng")
    val lng: Double,
    @SerializedName("r_last_update")
    val lastUpdated: String,
    @SerializedName("more_phone")
    val phoneList: List<PhoneData>,
    @SerializedName("r_country")
    val cityCode: Int,
    @SerializedName("r_district")
    val districtId: Int,
    @SerializedName("r_owner_idx")
    val ownerId: Int,
    @SerializedName("show_info")
    val showInfo: Int
)
