/*
 * Adds a phone number on each event. It sends the boxed name and email, together with the event's
 * dial code, number and language, to the view model. The request runs on the io scheduler, and the
 * results come back on the main thread. A success replaces the activity's phone list, and a
 * failure is only logged.
 */
package com.se.passionfruitroom.view.activity

import com.se.passionfruitroom.viewmodel.event.AddPhoneAndSpeakableLanguageEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

class NewContactHandler(val activity: EditRoomActivity,
                        private val nameValue: Ref.ObjectRef<Any?>,
                        private val emailValue: Ref.ObjectRef<Any?>
                       ) : (AddPhoneAndSpeakableLanguageEventObject) -> Unit {
    override fun invoke(it: AddPhoneAndSpeakableLanguageEventObject) {

        // Both casts throw if a box is still null or holds a non-String when the event arrives,
        // and in that case no request is made.
        activity.myInfoViewModel.addNewPhoneNumber(nameValue.element as String,
            emailValue.element as String,
            it.selectedDialCode,
            it.phoneNumber,
            it.speakableLanguage)
            .subscribeOn(Schedulers.io())
            .observeOn (AndroidSchedulers.mainThread())
            .subscribe(NewContactPhoneListConsumer(this),
                NewContactErrorConsumer)
    }
}
