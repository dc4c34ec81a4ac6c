/*
 * Emits a list of PhoneVO phone entries for the second upload page.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.PhoneVO
import io.reactivex.Observable

interface IUploadPage2ViewModel {

    fun getPhoneNumberList(): Observable<List<PhoneVO>>

}
