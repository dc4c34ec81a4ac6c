/*
 * Reads user details by integer id and writes changes from a string map, with both results emitted
 * as Observables.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.UserDetailResponseData
import com.se.passionfruitroom.model.response.UserUpdateInfoResponseData
import io.reactivex.Observable

interface IUserRepository {
    fun getUserInfo(userId: Int): Observable<UserDetailResponseData>
    fun setUserInfo(params: Map<String, String>): Observable<UserUpdateInfoResponseData>
}
