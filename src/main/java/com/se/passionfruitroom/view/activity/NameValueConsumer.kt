/*
 * Writes each name String it receives into the given Ref box and overwrites the last value, so any
 * holder of the same Ref reads the latest name.
 */
package com.se.passionfruitroom.view.activity

import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

class NameValueConsumer(private val nameValue: Ref.ObjectRef<Any?>) : Consumer<String> {
    override fun accept(t: String) {
            nameValue.element = t
    }
}
