/*
 * Signs a user in through a third-party account: the stored city code is read and sent with the
 * profile fields to the auth repository, and the returned user id and name are written to
 * preferences before an AuthVO built from the response is emitted.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.repo.AuthRepo
import com.se.passionfruitroom.viewmodel.interfaces.IAuthViewModel
import com.se.passionfruitroom.viewmodel.vo.AuthVO

import io.reactivex.Observable

class AuthViewModel(val rxSharedPreferences: RxSharedPreferences): IAuthViewModel {
    override fun signinWithThirdParty(
        appId: String,
        type: String,
        name: String,
        gender: String,
        email: String,
        source: String,
        avatar: String
    ): Observable<AuthVO> {
        // A missing city code reads as -1 and is still sent as the COUNTRY field.
        val getCityCode = rxSharedPreferences.getInt("CITY_CODE", -1)
        val authRepo = AuthRepo()
        return getCityCode.concatMap { cityCode ->
            authRepo.signinWithThirdParty(
                mapOf(
                    Pair("APP_ID", appId),
                    Pair("TYPE", type),
                    Pair("NAME", name),
                    Pair("GENDER", gender),
                    Pair("EMAIL", email),
                    Pair("SOURCE", source),
                    Pair("COUNTRY", cityCode.toString()),
                    Pair("DISTRICT", "0"),
                    Pair("APP_AVATAR", avatar)
                )
            ).concatMap { response -> rxSharedPreferences.putInteger("USER_ID", response.userData.userId).concatMap {
                // The name is written only after the id write emits, so the AuthVO follows both
                // writes.
                rxSharedPreferences.putString("NAME", response.userData.name).map { AuthVO(response.userData.userId, response.userData.name, response.userData.avatar) }
            } }
        }
    }
}
