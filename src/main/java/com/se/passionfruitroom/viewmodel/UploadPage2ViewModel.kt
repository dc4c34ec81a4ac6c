/*
 * Loads the user's phone numbers: the stored USER_ID, or -1 when none is stored, is chained with
 * concatMap into the repository lookup, and each response's phone data is copied field by field
 * into PhoneVO objects.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.repo.UploadPage2Repository
import com.se.passionfruitroom.viewmodel.interfaces.IUploadPage2ViewModel
import com.se.passionfruitroom.viewmodel.vo.PhoneVO
import io.reactivex.Observable

/**
 * @param rxSharedPreferences converted sharedPreferences to ReactiveStorage
 *
 * Function:
 * - getPhoneNumberList()
 * */
class UploadPage2ViewModel(private val rxSharedPreferences: RxSharedPreferences) :
    IUploadPage2ViewModel {
    override fun getPhoneNumberList(): Observable<List<PhoneVO>> {
        val userID = rxSharedPreferences.getInt("USER_ID", -1)
        val uploadPage2Repository = UploadPage2Repository()

        return userID.concatMap { id ->
            uploadPage2Repository.getPhoneNumberList(id).map { phoneNumberResponse ->
                if (phoneNumberResponse.phoneDataList.isNotEmpty()) {
                    // An empty phoneDataList yields an empty list rather than an error, so each
                    // response still produces a list.
                    phoneNumberResponse.phoneDataList.map { phoneData ->
                        PhoneVO(
                            phoneData.id,
                            phoneData.dialCode,
                            phoneData.phoneNumber,
                            phoneData.langCode
                        )
                    }
                } else
                    listOf()
            }
        }
    }
}
