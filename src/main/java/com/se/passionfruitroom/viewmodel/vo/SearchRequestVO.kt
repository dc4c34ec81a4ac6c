/*
 * Holds one set of room-search filters as a single object that Gson can turn into JSON, with each
 * property mapped by @SerializedName to an upper-case key such as DEPOSITMIN. Price, area and
 * count bounds are carried as strings, not numbers, so any parsing or checking of them happens
 * outside this class.
 */
package com.se.passionfruitroom.viewmodel.vo

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so filters can be changed in place after the object is built, and as a
 * data class it compares and copies all fields. buildingType is the only nullable field; Gson
 * leaves out null fields by default, so a null type drops the BUILDINGTYPE key entirely.
 * speakableLanguage is a Gson JsonArray and is written as a nested JSON array.
 */
data class SearchRequestVO(
    //price stuff
    @SerializedName("DEPOSITMIN")
    var depositMin: String,
    @SerializedName("DEPOSITMAX")
    var depositMax: String,
    @SerializedName("MONTHLYRENTMIN")
    var monthlyRentMin: String,
    @SerializedName("MONTHLYRENTMAX")
    var monthlyRentMax: String,
    //size
    @SerializedName("AREASIZE_MIN")
    var areaSizeMin: String,
    @SerializedName("AREASIZE_MAX")
    var areaSizeMax: String,
    @SerializedName("BUILDINGTYPE")
    var buildingType: String?,
    //rooms and fittings
    @SerializedName("ROOMCOUNT")
    var roomCount: String,
    @SerializedName("RESTROOMCOUNT")
    var restRoomCount: String,
    @SerializedName("AIRCONDITIONING")
    var airConditioning: String,
    @SerializedName("FAN")
    var fan: String,
    @SerializedName("WATERHEATER")
    var waterHeater: String,
    @SerializedName("FURNISHED")
    var furnished: String,
    //amenities
    @SerializedName("TRUEVISION")
    var trueVision: String,
    @SerializedName("CABLETV")
    var cableTV: String,
    @SerializedName("PHONE")
    var phone: String,
    @SerializedName("INTERNETWIFI")
    var internetWifi: String,
    @SerializedName("PETSALLOWED")
    var petAllowed: String,
    @SerializedName("PARKING")
    var parking: String,
    @SerializedName("CCTV")
    var cctv: String,
    @SerializedName("INTERNETCAFEINBUILDING")
    var internetCafeBuilding: String,
    @SerializedName("SECURITYKEYCARD")
    var securityKeyCard: String,
    @SerializedName("ELEVATORINBUILDING")
    var elevatorInBuilding: String,
    @SerializedName("POOL")
    var pool: String,
    @SerializedName("FITNESS")
    var fitness: String,
    @SerializedName("LAUNDRY")
    var laundry: String,
    @SerializedName("BEAUTYSALONINBUILDING")
    var beautySalonInBuilding: String,
    @SerializedName("CLEANINGSERVICE")
    var cleaningService: String,
    @SerializedName("SMOKINGALLOWED")
    var smokingAllowed: String,
    @SerializedName("SCHOOL")
    var school: String,
    @SerializedName("PARK")
    var park: String,
    @SerializedName("HOSPITAL")
    var hospital: String,
    @SerializedName("OPTION")
    var option: String,
    @SerializedName("SPEAKABLE_LANGUAGE")
    var speakableLanguage: JsonArray
)
