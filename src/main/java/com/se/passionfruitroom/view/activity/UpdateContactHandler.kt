/*
 * Sends an edited phone entry, keyed by its phoneId, to the view model. The work runs on the io
 * scheduler and the results arrive on the main thread, where the consumers can touch the activity.
 * A success refreshes the list from the response, and a failure logs the error and reloads the
 * list.
 */
package com.se.passionfruitroom.view.activity

import com.se.passionfruitroom.viewmodel.event.UpdatePhoneAndSpeakableLanguageEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateContactHandler(val activity: EditRoomActivity) : (UpdatePhoneAndSpeakableLanguageEventObject) -> Unit {
    override fun invoke(it: UpdatePhoneAndSpeakableLanguageEventObject) {
        // Both consumers receive this handler only so that they can reach the activity.
        activity.myInfoViewModel.updatePhoneNumber(
            it.phoneId,
            it.selectedDialCode,
            it.phoneNumber,
            it.speakableLanguage
        ).subscribeOn(Schedulers.io())
            .observeOn (AndroidSchedulers.mainThread())
            .subscribe(
                UpdateContactPhoneListConsumer(this),
                UpdateContactErrorConsumer(this)
            )
    }
}
