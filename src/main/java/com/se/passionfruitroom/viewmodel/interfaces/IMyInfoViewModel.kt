/*
 * Declares reads and edits of profile data. Details and the phone list are fetched as streams.
 * Name, email and phone changes report back through UserUpdateInfoData, except phone deletion,
 * which emits a String.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.google.gson.JsonArray
import com.se.passionfruitroom.model.data.UserUpdateInfoData
import com.se.passionfruitroom.viewmodel.vo.MyInfoVO
import com.se.passionfruitroom.viewmodel.vo.PhoneVO
import io.reactivex.Observable

interface IMyInfoViewModel {

    fun getUserDetail(): Observable<MyInfoVO>

    fun getUserPhoneList(): Observable<List<PhoneVO>>

    fun setUserInfo(name: String, email: String): Observable<UserUpdateInfoData>

    /**
     * Phones are addressed by integer id here and in updatePhoneNumber.
     */
    fun deletePhoneNumber(phoneId: Int): Observable<String>
    fun addNewPhoneNumber(name: String, email: String, dialCode: String, phoneNumber: String, selectedLang: String):
            Observable<UserUpdateInfoData>

    /**
     * Languages are passed as a JSON array here, while addNewPhoneNumber takes a single string.
     */
    fun updatePhoneNumber(phoneId: Int, dialCode: String, phoneNumber: String, selectedLanguage: JsonArray): Observable<UserUpdateInfoData>


}
