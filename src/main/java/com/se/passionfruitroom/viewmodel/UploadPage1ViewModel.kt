/*
 * Builds the state for the first upload page from the stored user ID and language: each value read
 * from preferences is chained with concatMap into repository calls, and the returned user data
 * becomes an UploadPage1VO. getUserInfo records the account kind in isUnlimitedUpload, and
 * purchaseTicket reads that flag later, so getUserInfo should have emitted first.
 * updateTicketAfterPurchase turns a store product ID into a numeric package ID, reports the
 * purchase, then reloads the user.
 */
package com.se.passionfruitroom.viewmodel

import android.os.Bundle
import android.util.Log
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.data.UserData
import com.se.passionfruitroom.model.repo.UploadPage1Repository
import com.se.passionfruitroom.model.repo.UserDetailRepository
import com.se.passionfruitroom.view.util.UploadTopBannerUtil
import com.se.passionfruitroom.viewmodel.interfaces.IUploadPage1ViewModel
import com.se.passionfruitroom.viewmodel.vo.UploadPage1VO
import com.se.passionfruitroom.viewmodel.vo.UploadTopBannerVO
import io.reactivex.Observable

/*
 * @param rxSharedPreferences converted sharedPreferences to ReactiveStorage
 *
 * @property isUnlimitedUpload check the upload package the user chose
 *
 * Function:
 * - getTopBannerList()
 * - getUserInfo()
 * - createVOForSingleUpload()
 * - createVOForUnlimitedStandard()
 * - createVOForUnlimitedVip()
 * - purchaseTicket()
 * - updateTicketAfterPurchase()
 * */
class UploadPage1ViewModel(private val rxSharedPreferences: RxSharedPreferences) : IUploadPage1ViewModel {

    /**
     * This key and its two values go into the Bundle emitted by purchaseTicket, telling the next
     * screen which purchase selection to show.
     */
    companion object {
        private const val SELECT_PURCHASE = "SELECT_PURCHASE"
        private const val PURCHASE_SINGLE_UPLOAD = "PURCHASE_SINGLE_UPLOAD"
        private const val PURCHASE_UNLIMITED_UPLOAD = "PURCHASE_UNLIMITED_UPLOAD"

    }

    /**
     * getUserInfo writes this on each emission. It stays false until a user whose type is not 5
     * has been loaded, so calling purchaseTicket before then picks single upload.
     */
    var isUnlimitedUpload = false

    /**
     * Both branches read CURRENT_LANGUAGE, falling back to en when it is unset, and differ only in
     * which UploadTopBannerUtil builder receives the language.
     */
    override fun getTopBannerList(isSingleUpload: Boolean): Observable<List<UploadTopBannerVO>> =
        if (isSingleUpload) {
            rxSharedPreferences.getString("CURRENT_LANGUAGE", "en")
                .map { language ->
                    UploadTopBannerUtil.createTopBannerListForSingleUpload(language)
                }
        } else {
            rxSharedPreferences.getString("CURRENT_LANGUAGE", "en")
                .map { language ->
                    UploadTopBannerUtil.createTopBannerListForUnlimited(language)
                }
        }

    override fun getUserInfo(): Observable<UploadPage1VO> {
        // Emits the stored USER_ID, or -1 when none is stored, and that -1 is still passed to the
        // repository.
        val userID = rxSharedPreferences.getInt("USER_ID", -1)
        val userDetailRepository = UserDetailRepository()
        // concatMap runs one lookup per emitted ID and keeps the results in emission order. Only
        // userData[0] is read, so an empty list throws inside map and ends the stream with an
        // error.
        return userID.concatMap { id ->
            userDetailRepository.getUserInfo(id).map { userResponse ->
                val userData = userResponse.userData[0]
                // userType 5 gives a single-upload VO with ticket counts. Any other type counts as
                // unlimited: priority 2 gives the VIP VO, and any other priority, e.g. 1, gives
                // the standard one.
                when (userData.userType) {
                    5 -> {
                        isUnlimitedUpload = false
                        createVOForSingleUpload(userData)
                    }
                    else -> {
                        isUnlimitedUpload = true
                        when (userData.priority) {
                            2 -> createVOForUnlimitedVip(userData)
                            else -> createVOForUnlimitedStandard(userData)

                        }
                    }
                }
            }
        }
    }

    /**
     * For single upload: only the single ticket counts are taken from userData.
     * */
    private fun createVOForSingleUpload(userData: UserData): UploadPage1VO =
        UploadPage1VO(
            isUnlimitedVIPSubscription = false,
            isUnlimitedStandardSubscription = false,
            numberOfDayLeft = 0,
            numberOfStandardTicket = userData.singleStandardTicket,
            numberOfVipTicket = userData.singleVipTicket
        )

    /**
     * Unlimited plans take their days left from goldenTicketDay and report zero tickets. The VIP
     * variant below differs only in which flag is set.
     */
    private fun createVOForUnlimitedStandard(userData: UserData): UploadPage1VO =
        UploadPage1VO(
            isUnlimitedVIPSubscription = false,
            isUnlimitedStandardSubscription = true,
            numberOfDayLeft = userData.goldenTicketDay,
            numberOfStandardTicket = 0,
            numberOfVipTicket = 0
        )

    private fun createVOForUnlimitedVip(userData: UserData): UploadPage1VO =
        UploadPage1VO(
            isUnlimitedVIPSubscription = true,
            isUnlimitedStandardSubscription = false,
            numberOfDayLeft = userData.goldenTicketDay,
            numberOfStandardTicket = 0,
            numberOfVipTicket = 0
        )

    /**
     * The Bundle holds only SELECT_PURCHASE, and its value follows isUnlimitedUpload, e.g. true
     * yields PURCHASE_UNLIMITED_UPLOAD.
     */
    override fun purchaseTicket(): Observable<Bundle> {
        //use this to create a selection for purchase (unlimited or single upload)
        val bundle = Bundle()
        when (isUnlimitedUpload){
            true -> bundle.putString(SELECT_PURCHASE, PURCHASE_UNLIMITED_UPLOAD)
            false -> bundle.putString(SELECT_PURCHASE, PURCHASE_SINGLE_UPLOAD)
        }
        return Observable.just(bundle)
    }


    override fun updateTicketAfterPurchase(
        orderId: String,
        packageName: String,
        productId: String,
        purchaseTime: String,
        purchaseState: String,
        purchaseToken: String,
        packageId: String
    ): Observable<UploadPage1VO> {
        val userID = rxSharedPreferences.getInt("USER_ID", -1)
        val uploadPage1Repository = UploadPage1Repository()
        val userDetailRepository = UserDetailRepository()

        // Product IDs map to package IDs 1 to 4, with only 3 and 4 marked as subscriptions. Any
        // other ID becomes package 0, non-subscription, and is still sent.
        val pckId: Int
        val isSubscription: Int
        //according to packageId set the package id and isSubscription (0 if not subscription else 1)
        when (packageId) {
            "single_upload_standard_ticket_production" -> {
                pckId = 1
                isSubscription = 0
            }
            "single_upload_vip_ticket_production" -> {
                pckId = 2
                isSubscription = 0
            }
            "unlimited_upload_standard_ticket_production" -> {
                pckId = 3
                isSubscription = 1
            }
            "unlimited_upload_vip_ticket_production" -> {
                pckId = 4
                isSubscription = 1
            }
            else -> {
                pckId = 0
                isSubscription = 0
            }
        }
        // The reload starts only after setGooglePlay emits. Whatever the package, the reloaded
        // first user entry is turned into a single-upload VO, and isUnlimitedUpload is left
        // unchanged.
        return userID.concatMap { id ->
            uploadPage1Repository.setGooglePlay(
                id,
                orderId,
                packageName,
                productId,
                purchaseTime,
                purchaseState,
                purchaseToken,
                isSubscription,
                pckId
            )
                .concatMap { purchaseResponse ->
                    Log.d("UpdateTicket", purchaseResponse.toString())
                    userDetailRepository.getUserInfo(id).map {
                        createVOForSingleUpload(it.userData[0])
                    }
                }
        }
    }
}
