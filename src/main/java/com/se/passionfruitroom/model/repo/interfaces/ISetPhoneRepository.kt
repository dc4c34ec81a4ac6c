/*
 * updatePhone emits updated user info, while deletePhone emits only a String, and both take string
 * parameter maps.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.UserUpdateInfoResponseData
import io.reactivex.Observable

interface ISetPhoneRepository {
    fun updatePhone(params: Map<String, String>): Observable<UserUpdateInfoResponseData>
    fun deletePhone(params: Map<String, String>): Observable<String>
}
