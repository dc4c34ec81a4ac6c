/*
 * Sends sign-up parameters as a string map and emits the sign-up response through an Observable.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.SignUpResponseData
import io.reactivex.Observable

interface ISignUpRepository {
    fun signUp(params: Map<String, String>): Observable<SignUpResponseData>
}
