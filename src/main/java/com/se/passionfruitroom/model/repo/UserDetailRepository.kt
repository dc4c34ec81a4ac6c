/*
 * Reads a user's details by id, and updates user info from a map of string params, each through a
 * new ApiHelper client. Updates return UserUpdateInfoResponseData, the same type that
 * SetPhoneRepository.updatePhone returns.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IUserRepository
import com.se.passionfruitroom.model.response.UserDetailResponseData
import com.se.passionfruitroom.model.response.UserUpdateInfoResponseData

import io.reactivex.Observable

class UserDetailRepository : IUserRepository {
    override fun setUserInfo(params: Map<String, String>): Observable<UserUpdateInfoResponseData> {
        return ApiHelper.create().requestUpdateUserInfo(params)
    }

    override fun getUserInfo(userId: Int): Observable<UserDetailResponseData> {
        return ApiHelper.create().requestUserDetail(userId)
    }
}
