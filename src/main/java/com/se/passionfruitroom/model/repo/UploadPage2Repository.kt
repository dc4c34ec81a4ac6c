/*
 * Fetches the phone numbers stored for a user id, returning the Observable from a new ApiHelper
 * client without changes.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IUploadPage2Repository
import com.se.passionfruitroom.model.response.UserGetPhoneResponseData

import io.reactivex.Observable

class UploadPage2Repository : IUploadPage2Repository {
    override fun getPhoneNumberList(userId:Int): Observable<UserGetPhoneResponseData> {
        return ApiHelper.create().requestGetPhone(userId)
    }
}
