/*
 * Declares the first upload page's user info, top banners and ticket purchase. purchaseTicket
 * yields an Android Bundle, and updateTicketAfterPurchase takes the purchase fields as strings and
 * emits UploadPage1VO.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import android.os.Bundle
import com.se.passionfruitroom.viewmodel.vo.UploadPage1VO
import com.se.passionfruitroom.viewmodel.vo.UploadTopBannerVO
import io.reactivex.Observable

interface IUploadPage1ViewModel {

    fun getUserInfo(): Observable<UploadPage1VO>
    fun getTopBannerList(isSingleUpload: Boolean): Observable<List<UploadTopBannerVO>>
    fun purchaseTicket(): Observable<Bundle>
    fun updateTicketAfterPurchase(
        orderId: String, packageName: String, productId: String,
        purchaseTime: String, purchaseState: String, purchaseToken: String,
        packageId: String): Observable<UploadPage1VO>
}
