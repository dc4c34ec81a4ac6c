package com.se.passionfruitroom.view.activity

import io.reactivex.functions.Consumer

// The removal result is not used.
object RemovePhoneItemConsumer: Consumer<String> {
    /**
     * Empty body; the removal result is ignored.
     */
    override fun accept(t: String) {
    }
}
