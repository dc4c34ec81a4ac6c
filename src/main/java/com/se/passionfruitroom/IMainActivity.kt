/*
 * Declares what the main screen must do: build its parts, open its sections, and react to
 * language, city and keyword search changes.
 */
package com.se.passionfruitroom

interface IMainActivity {

    fun setupToolbar()

    fun setupContent()

    fun setupNavigationBottomBar()

    fun switchCity()

    fun openList()

    fun openMap()

    fun openFilter()

    fun openUpload()

    fun openChat()

    fun onLanguageUpdate()

    fun onCityChanged()

    fun updateCurrentCityOnToolbar()

    fun searchByKeyword()

}
