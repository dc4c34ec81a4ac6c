/*
 * Fetches a user's list of phone numbers by integer user id.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.UserGetPhoneResponseData
import io.reactivex.Observable

interface IUploadPage2Repository {
    fun getPhoneNumberList(userId: Int): Observable<UserGetPhoneResponseData>
}
