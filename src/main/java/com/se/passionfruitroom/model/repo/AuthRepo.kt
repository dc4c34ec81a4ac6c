/*
 * Implements IAuthRepo by handing each map of string params to a new ApiHelper.create() client and
 * returning that client's Observable unchanged. No state is kept between calls, so the methods can
 * be called in any order.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IAuthRepo
import com.se.passionfruitroom.model.response.SignInWithThirdPartyResponseData

import io.reactivex.Observable

class AuthRepo : IAuthRepo {
    override fun updateUserChatNode(params: Map<String, String>): Observable<String> {
        return ApiHelper.create().requestUpdateUserChatNode(params)
    }

    /**
     * Status updates go out through requestSignOut rather than a separate status request, so
     * callers of updateUserStatus reach the sign-out call.
     */
    override fun updateUserStatus(params: Map<String, String>): Observable<String> {
        return ApiHelper.create().requestSignOut(params)
    }

    override fun signinWithThirdParty(params: Map<String, String>): Observable<SignInWithThirdPartyResponseData> {
        return ApiHelper.create().requestSignInWithThirdParty(params)
    }
}
