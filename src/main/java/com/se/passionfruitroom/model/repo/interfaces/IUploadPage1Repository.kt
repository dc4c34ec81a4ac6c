/*
 * Passes a Google Play purchase's fields, along with user and package ids, and emits the server
 * response.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.UserSetGooglePlayResponseData
import io.reactivex.Observable

interface IUploadPage1Repository {
    /**
     * isSubscription is an Int rather than a Boolean, and purchase time and state are passed as
     * Strings.
     */
    fun setGooglePlay(
        userId: Int,
        orderId: String,
        packageName: String,
        productId: String,
        purchaseTime: String,
        purchaseState: String,
        purchaseToken: String,
        isSubscription: Int,
        packageId: Int
    ): Observable<UserSetGooglePlayResponseData>
}
