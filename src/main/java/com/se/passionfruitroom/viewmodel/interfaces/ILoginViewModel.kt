/*
 * Declares login by email and password, a user-node lookup typed only as Any, and saving user
 * details, which reports back as a Boolean stream.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.LoginVO
import io.reactivex.Observable

interface ILoginViewModel {

    fun login(email: String, password: String): Observable<LoginVO>

    fun getUserNode(userId: Int): Observable<Any>

    fun saveUserInfo(userId : Int, email: String, name: String, userType: Int) : Observable<Boolean>

}
