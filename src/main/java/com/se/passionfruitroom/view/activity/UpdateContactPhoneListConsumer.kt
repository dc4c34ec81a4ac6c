/*
 * Turns the phone list in an update response into PhoneVO items and hands them, in the same order,
 * to the activity's updatePhoneList.
 */
package com.se.passionfruitroom.view.activity

import com.se.passionfruitroom.model.data.UserUpdateInfoData
import com.se.passionfruitroom.viewmodel.vo.PhoneVO

import io.reactivex.functions.Consumer

class UpdateContactPhoneListConsumer(private val handler: UpdateContactHandler): Consumer<UserUpdateInfoData> {
    override fun accept(data: UserUpdateInfoData) {
        handler.activity.updatePhoneList(
            data.phoneList.map{
                // Copies the id, dial code, number and language code field for field. An empty
                // response list gives an empty display list.
                PhoneVO(it.id,
                    it.dialCode,
                    it.phoneNumber,
                    it.langCode)
            }
        )
    }
}
