/*
 * Maps one room record from JSON through Gson: each @SerializedName gives the JSON key, and the
 * property name gives the Kotlin side. The record carries the room's coordinates, size in square
 * meters and bedroom and bathroom counts. It also holds fees and deposits per day, week and month,
 * the address in three forms, and the owner index.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

/**
 * Each rental period has its own fee and deposit as Long values, while the separate deposit field
 * is an Int. The status, bookmark and vip fields are also Int, so callers compare numbers rather
 * than read Booleans.
 */
data class RoomData(
        @SerializedName("r_idx")
        val id : Int,

        @SerializedName("r_lat")
        val latitude: Double,

        @SerializedName("r_lng")
        val longitude: Double,

        @SerializedName("r_bedroom")
        val bedRoom : Int,

        @SerializedName("r_bathroom")
        val bathRoom : Int,

        @SerializedName("r_status")
        val status : Int,

        @SerializedName("r_dailyfee")
        val dailyFee : Long,

        @SerializedName("r_weeklyfee")
        val weeklyFee : Long,

        @SerializedName("r_monthlyfee")
        val monthlyFee : Long,

        @SerializedName("r_dailydeposit")
        val dailyDeposit : Long,

        @SerializedName("r_weeklydeposit")
        val weeklyDeposit : Long,

        @SerializedName("r_monthlydeposit")
        val monthlyDeposit : Long,

        @SerializedName("r_title")
        val title : String,

        @SerializedName("r_sqm")
        val squareMeter : Double,

        @SerializedName("r_created_date")
        val createdDate : String,

        @SerializedName("r_cover")
        val cover : String,

        @SerializedName("r_address")
        val address : String,

        @SerializedName("r_address_local")
        val localAddress : String,

        @SerializedName("r_address_EN")
        val englishAddress : String,

        @SerializedName("currency")
        val currency : String,

        @SerializedName("book_mark")
        val bookmark : Int,

        @SerializedName("VIP")
        val vip : Int,

        @SerializedName("r_name")
        val name : String,

        @SerializedName("r_owner_idx")
        val ownerId: Int,

        @SerializedName("r_deposit")
        val deposit : Int


)
