/*
 * Declares the sign-in and user update calls. Each takes a string parameter map and returns an
 * RxJava Observable, and two of them emit a plain String.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.SignInWithThirdPartyResponseData
import io.reactivex.Observable

interface IAuthRepo {
    fun signinWithThirdParty(params: Map<String, String>): Observable<SignInWithThirdPartyResponseData>
    fun updateUserChatNode(params: Map<String, String>): Observable<String>
    fun updateUserStatus(params: Map<String, String>): Observable<String>
}
