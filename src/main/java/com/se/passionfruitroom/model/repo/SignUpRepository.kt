/*
 * Registers a new account by sending the given string params to the sign-up request through a new
 * ApiHelper client, and returns the parsed SignUpResponseData.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.ISignUpRepository
import com.se.passionfruitroom.model.response.SignUpResponseData

import io.reactivex.Observable

class SignUpRepository : ISignUpRepository {
    override fun signUp(params: Map<String, String>): Observable<SignUpResponseData> {
        return ApiHelper.create().requestSignUp(params)
    }
}
