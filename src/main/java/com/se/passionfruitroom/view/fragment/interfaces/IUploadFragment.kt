/*
 * Declares the upload flow host: auth subscription, subscribing and unsubscribing for the upload
 * process, choosing a login type, confirming and running the upload, and finishing.
 */
package com.se.passionfruitroom.view.fragment.interfaces

interface IUploadFragment {

    fun subscribeForAuth()
    fun subscribeForUploadProcess()
    fun isLogin()
    fun unsubscribeForUploadProcess()
    fun authByThirdPartyOrEmail()
    fun authByEmailOnly()
    fun displayLoginType()
    fun upload()
    fun displayUpload()
    fun displayConfirmUploadDialog()
    fun onFinished()


}
