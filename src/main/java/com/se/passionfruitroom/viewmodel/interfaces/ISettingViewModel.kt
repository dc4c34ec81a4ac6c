/*
 * Declares settings-screen streams for the user update on sign-out, the chat node update, the
 * current city code and locally stored user info.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.SettingVO
import io.reactivex.Observable

interface ISettingViewModel {

    fun updateUserAfterSignOut(userId: Int, udid: String): Observable<String>

    fun getCurrentCity(): Observable<Int>

    fun updateUserChatNode(userId: Int): Observable<String>

    fun getUserLocalInfo(): Observable<SettingVO>

}
