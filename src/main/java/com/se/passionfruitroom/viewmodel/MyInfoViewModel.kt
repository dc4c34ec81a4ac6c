/*
 * Loads and updates the signed-in user's profile and phone numbers by reading stored values from
 * RxSharedPreferences and feeding them into network requests. Each method first gets the stored
 * USER_ID (defaulting to -1) as an Observable, then uses concatMap so that each request runs only
 * after that value is emitted. Responses are mapped either into view objects (MyInfoVO, PhoneVO)
 * or into the repository's userData result. Nothing runs until the caller subscribes, except the
 * NAME and EMAIL saves in setUserInfo.
 */
package com.se.passionfruitroom.viewmodel

import android.annotation.SuppressLint
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.api.ApiRequest
import com.se.passionfruitroom.model.data.UserUpdateInfoData
import com.se.passionfruitroom.model.repo.SetPhoneRepository
import com.se.passionfruitroom.model.repo.UserDetailRepository
import com.se.passionfruitroom.viewmodel.interfaces.IMyInfoViewModel
import com.se.passionfruitroom.viewmodel.vo.MyInfoVO
import com.se.passionfruitroom.viewmodel.vo.PhoneVO
import io.reactivex.Observable

class MyInfoViewModel(private val rxSharedPreferences: RxSharedPreferences) : IMyInfoViewModel {

    override fun getUserDetail(): Observable<MyInfoVO> {
        val userIdObservable = rxSharedPreferences.getInt("USER_ID", -1)
        val apiRequest: ApiRequest = ApiHelper.create()

        // For each emitted id the detail request runs in turn; if no USER_ID is stored, -1 is sent
        // as the id.
        return userIdObservable.concatMap { userId ->
            apiRequest
                .requestUserDetail(userId)
                .map {response -> response.userData.get(0) }
                .map { data -> MyInfoVO(data.userId, data.userName, data.email) }
        }
    }

    override fun getUserPhoneList(): Observable<List<PhoneVO>> {
        val userIdObservable = rxSharedPreferences.getInt("USER_ID", -1)
        val apiRequest: ApiRequest = ApiHelper.create()

        return userIdObservable.concatMap { userId ->
            apiRequest
                .requestGetPhone(userId)
                .map {
                    // Each phone entry becomes one PhoneVO in the same order, so an empty phone
                    // list yields an empty list rather than an error.
                    it.phoneDataList.map { data -> PhoneVO(data.id, data.dialCode, data.phoneNumber, data.langCode) }
                }
        }
    }

    /**
     * The lint check is suppressed because the two preference writes below are subscribed without
     * keeping their results.
     */
    @SuppressLint("CheckResult")
    override fun setUserInfo(name: String, email: String): Observable<UserUpdateInfoData> {
        val user_id = rxSharedPreferences.getInt("USER_ID", -1)
        val cityCode = rxSharedPreferences.getInt("CITY_CODE", -1)

        // save
        rxSharedPreferences.putString("NAME", name).subscribe {  }
        // The name and email are stored at once, before and regardless of whether the server
        // update later succeeds or is ever subscribed.
        rxSharedPreferences.putString("EMAIL", email).subscribe {  }

        // Nesting concatMap pairs each stored user id with each stored city code before the update
        // request is built.
        return user_id.concatMap { user_id ->
            cityCode.concatMap { cityCode ->
                UserDetailRepository()
                    .setUserInfo(
                        mapOf(
                            "USER_IDX" to user_id.toString(),
                            "EMAIL" to email,
                            "NAME" to name
                        )
                    )
                    .map { it.userData }
            }
        }
    }

    override fun addNewPhoneNumber(
        name: String,
        email: String,
        dialCode: String,
        phoneNumber: String,
        selectedLang: String
    ): Observable<UserUpdateInfoData> {
        val user_id = rxSharedPreferences.getInt("USER_ID", -1)
        val cityCode = rxSharedPreferences.getInt("CITY_CODE", -1)

        // Unlike setUserInfo, this request also sends the city code as COUNTRY, so an unset
        // CITY_CODE is sent as the string "-1".
        return user_id.concatMap { user_id ->
            cityCode.concatMap { cityCode ->
                UserDetailRepository()
                    .setUserInfo(
                        mapOf(
                            "USER_IDX" to user_id.toString(),
                            "EMAIL" to email,
                            "NAME" to name,
                            "COUNTRY" to cityCode.toString(),
                            "PHONE_NUMBER" to phoneNumber,
                            "DIAL_CODE" to dialCode,
                            "SPEAKABLE_LANGUAGE" to selectedLang
                        )
                    )
                    .map { it.userData }
            }
        }
    }

    override fun updatePhoneNumber(
        phoneId: Int,
        dialCode: String,
        phoneNumber: String,
        selectedLanguage: JsonArray
    ): Observable<UserUpdateInfoData> {
        val user_id = rxSharedPreferences.getInt("USER_ID", -1)
        val deviceUDID = rxSharedPreferences.getString("UDID", "")
        return user_id.concatMap { user_id ->
            deviceUDID.concatMap { udid ->
                val jsonPhoneObjectData = JsonObject().apply {
                    this.addProperty("id", phoneId)
                    this.addProperty("dial_code", dialCode)
                    this.addProperty("phone_number", phoneNumber)
                    this.add("selected_language", selectedLanguage)
                }
                SetPhoneRepository()
                    .updatePhone(
                        mapOf(
                            "USER_IDX" to user_id.toString(),
                            "ADD_MORE" to jsonPhoneObjectData.toString()
                        )
                    ).map { it.userData }
            }
        }
    }

    /**
     * The phone is removed by sending its id with the user id and ACTION "DELETE"; the
     * repository's string result is passed through unchanged.
     */
    override fun deletePhoneNumber(phoneId: Int): Observable<String> {
        val user_id = rxSharedPreferences.getInt("USER_ID", -1)
        val deviceUDID = rxSharedPreferences.getString("UDID", "")
        return user_id.concatMap { user_id ->
            deviceUDID.concatMap { udid ->
                SetPhoneRepository()
                    .deletePhone(
                        mapOf(
                            "ID" to phoneId.toString(),
                            "USER_IDX" to user_id.toString(),
                            "ACTION" to "DELETE"
                        )
                    ).map { it }
            }
        }
    }
}
