/*
 * Wraps LoginRepository calls for email login, for saving the user's details and for fetching a
 * chat node, each method creating its own repository over the shared RxSharedPreferences.
 * getUserNode chains three steps in order: read the stored UDID, request the node for that id,
 * then store the node.
 */
package com.se.passionfruitroom.viewmodel

import android.annotation.SuppressLint
import android.util.Log

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.repo.LoginRepository
import com.se.passionfruitroom.viewmodel.interfaces.ILoginViewModel
import com.se.passionfruitroom.viewmodel.vo.LoginVO

import io.reactivex.Observable

class LoginViewModel(
        internal val rxSharedPreferences: RxSharedPreferences) : ILoginViewModel {

    @SuppressLint("CheckResult")
    override fun login(email: String,
                       password: String): Observable<LoginVO> {

        val apiService = LoginRepository(rxSharedPreferences)

        // A failed result becomes LoginVO(false), so userData from an unsuccessful response never
        // reaches the caller.
        return apiService.requestLoginWithEmail(email, password)
                .map { response ->
                    if (response.result)
                        LoginVO(
                                response.result,
                                response.userData)

                    else LoginVO(false)
                }
    }

    override fun saveUserInfo(userId: Int,
                              email: String,
                              name: String,
                              userType: Int): Observable<Boolean> {

        // Returns the repository's Observable directly, with no mapping.
        return LoginRepository(rxSharedPreferences).saveUserInfo(userId, email, name, userType)
    }

    override fun getUserNode(userId: Int): Observable<Any> {

        val apiService = LoginRepository(rxSharedPreferences)

        // With no stored UDID, the default value is passed to requestGetUserNode unchanged.
        return rxSharedPreferences.getString("UDID", "")
                .concatMap { udid ->
                    Log.d("GetUserChatNode", udid)
                    Log.d("GetUserChatNode", userId.toString())
                    apiService.requestGetUserNode(userId, udid)
                            .concatMap { node ->
                                // Each successful node response stores its node under
                                // USER_CHAT_NODE, and the stored value becomes the emitted value.
                                rxSharedPreferences.putString("USER_CHAT_NODE", node.toString())
                            }
                }
    }

}
