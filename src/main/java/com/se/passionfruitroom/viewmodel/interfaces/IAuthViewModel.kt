package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.AuthVO
import io.reactivex.Observable

/**
 * Contract for signing in through an outside provider.
 */
interface IAuthViewModel {

    fun signinWithThirdParty(appId: String, type: String,
                             name: String, gender: String, email: String, source: String, avatar: String): Observable<AuthVO>
}
