/*
 * Reports a Google Play purchase for a user to the server. It forwards the caller's purchase
 * fields unchanged and adds a few fixed values.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IUploadPage1Repository
import com.se.passionfruitroom.model.response.UserSetGooglePlayResponseData

import io.reactivex.Observable

class UploadPage1Repository : IUploadPage1Repository {
    override fun setGooglePlay(userId:Int,
                               orderId:String,
                               packageName:String,
                               productId:String,
                               purchaseTime:String,
                               purchaseState:String,
                               purchaseToken:String,
                               isSubscription:Int,
                               packageId:Int): Observable<UserSetGooglePlayResponseData> {
        // After packageId, three fixed values are appended that never come from the caller: the
        // platform string "android", 136 converted to the string "136", and "2.0.5".
        return ApiHelper.create().requestUserSetGooglePlay(userId,orderId,
                packageName,productId,purchaseTime,purchaseState,purchaseToken,
                isSubscription, packageId,"android",136.toString(),"2.0.5")
    }

}
