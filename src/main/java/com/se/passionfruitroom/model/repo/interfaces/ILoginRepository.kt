/*
 * Covers email login, saving user fields and fetching a user node, each returned as an RxJava
 * Observable.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.LoginResponseData
import io.reactivex.Observable

interface ILoginRepository {
    fun requestLoginWithEmail(email: String, password: String): Observable<LoginResponseData>
    fun saveUserInfo(userId: Int, email: String, name: String, userType: Int): Observable<Boolean>
    /**
     * This call emits Any, so callers have to cast the result themselves.
     */
    fun requestGetUserNode(userId: Int, udid: String): Observable<Any>
}
