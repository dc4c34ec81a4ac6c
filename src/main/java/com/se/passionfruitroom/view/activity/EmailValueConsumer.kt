/*
 * Writes each email String it receives into the given Ref box and overwrites the last value, so
 * any holder of the same Ref reads the latest email.
 */
package com.se.passionfruitroom.view.activity

import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

class EmailValueConsumer(private val emailValue: Ref.ObjectRef<Any?>) : Consumer<String> {
    override fun accept(t: String) {
        emailValue.element = t
    }
}
