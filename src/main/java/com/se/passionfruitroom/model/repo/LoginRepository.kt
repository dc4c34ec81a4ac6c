/*
 * Handles email login, fetching a user's node, and saving login details to RxSharedPreferences.
 * Network calls use a new ApiHelper client each time. saveUserInfo chains four preference writes
 * into one Observable.
 */
package com.se.passionfruitroom.model.repo

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.ILoginRepository
import com.se.passionfruitroom.model.response.LoginResponseData

import io.reactivex.Observable

class LoginRepository(val rxSharedPreferences: RxSharedPreferences) : ILoginRepository {

    /**
     * Converts the Int id to a String for the request and maps each response to its userNode
     * field, typed as Any.
     */
    override fun requestGetUserNode(userId: Int, udid: String): Observable<Any> {
        return ApiHelper.create().requestNodeUser(userId.toString(), udid).map { res ->
            res.userNode
        }
    }

    override fun saveUserInfo(userId: Int, email: String, name: String, userType: Int): Observable<Boolean> {
        val saveUserId = rxSharedPreferences.putInteger("USER_ID", userId)
        val saveEmail = rxSharedPreferences.putString("EMAIL", email)
        val saveName = rxSharedPreferences.putString("NAME", name)
        val saveUserType = rxSharedPreferences.putInteger("USER_TYPE", userType)


        // Nested concatMap subscribes to the writes in order: id, email, user type, then name. The
        // email, type and name results are ignored. Only the value emitted by the id write decides
        // the Boolean, which is true when it is above zero. For example, an emitted 42 gives true
        // and 0 gives false.
        return saveUserId.concatMap { userIdResult ->
            saveEmail.concatMap { emailResult ->
                saveUserType.concatMap { userTypeValue ->
                    saveName.map { nameResult ->
                        userIdResult > 0
                    }
                }
            }
        }
    }

    override fun requestLoginWithEmail(email: String,
                                       password: String): Observable<LoginResponseData> {

        return ApiHelper.create().requestSigninWithEmail(email, password)
    }
}
