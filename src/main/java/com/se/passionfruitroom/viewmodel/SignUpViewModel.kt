/*
 * Turns sign-up form fields into a string map keyed by the companion constants and sends it
 * through SignUpRepository. Only the signUpData part of the response reaches the caller.
 */
package com.se.passionfruitroom.viewmodel

import com.google.gson.JsonArray
import com.se.passionfruitroom.model.data.SignUpData
import com.se.passionfruitroom.model.repo.SignUpRepository
import com.se.passionfruitroom.viewmodel.interfaces.ISignUpViewModel
import io.reactivex.Observable

class SignUpViewModel : ISignUpViewModel {

    /**
     * These keys name the fields in the request map, so renaming one changes what the repository
     * receives.
     */
    companion object {
        const val NAME = "NAME"
        const val SURNAME = "SURNAME"
        const val EMAIL = "EMAIL"
        const val PASSWORD = "PASSWORD"
        const val TYPE = "TYPE"
        const val COUNTRY = "COUNTRY"
        const val PHONE_NUMBER = "PHONE_NUMBER"
        const val DIAL_CODE = "DIAL_CODE"
        const val SPEAKABLE_LANGUAGE = "SPEAKABLE_LANGUAGE"
    }

    override fun signUp(
        name: String,
        surname: String,
        email: String,
        password: String,
        type: String,
        country: String,
        dialCode: String,
        phoneNumber: String,
        speakableLanguage: JsonArray
    ): Observable<SignUpData?> {
      // The language array is sent as its JSON text, for example ["en","ko"], so every map value
      // is a string; each call builds a new repository.
      return  SignUpRepository().signUp(
          mapOf(
              NAME to name,
              SURNAME to surname,
              EMAIL to email,
              PASSWORD to password,
              TYPE to type,
              COUNTRY to country,
              PHONE_NUMBER to phoneNumber,
              DIAL_CODE to dialCode,
              SPEAKABLE_LANGUAGE to speakableLanguage.toString()
          )
      ).map {
          // The rest of the repository's response is dropped here.
          it.signUpData
      }
    }
}
