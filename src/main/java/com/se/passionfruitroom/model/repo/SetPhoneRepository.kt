/*
 * Updates or deletes a user's phone entries by forwarding maps of string params to the API.
 * Updates return parsed UserUpdateInfoResponseData, while deletes return a raw String.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.ISetPhoneRepository
import com.se.passionfruitroom.model.response.UserUpdateInfoResponseData

import io.reactivex.Observable

class SetPhoneRepository : ISetPhoneRepository {
    override fun updatePhone(params: Map<String, String>): Observable<UserUpdateInfoResponseData> {
        return ApiHelper.create().requestSetPhone(params)
    }

    override fun deletePhone(params: Map<String, String>): Observable<String> {
        return ApiHelper.create().requestDeletePhone(params)
    }
}
