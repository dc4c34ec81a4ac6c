/*
 * Declares one sign-up call that takes personal, account and phone fields plus a Gson JsonArray of
 * spoken languages. Its Observable's element type is declared as nullable SignUpData.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.google.gson.JsonArray
import com.se.passionfruitroom.model.data.SignUpData
import io.reactivex.Observable

interface ISignUpViewModel {

    fun signUp(name: String, surname: String,
               email: String, password: String,
               type: String, country: String,
               dialCode: String, phoneNumber: String,
               speakableLanguage: JsonArray): Observable<SignUpData?>

}
