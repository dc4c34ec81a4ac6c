package com.se.passionfruitroom

import android.os.Looper
import com.se.passionfruitroom.stubserver.BackendServer
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** What the area tests share: the backend replacement, fresh from its seed, and waiting for background work. */
abstract class TestSupport {

    @Before
    fun startBackend() {
        BackendServer.start()
        BackendServer.reset()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [condition] holds, for at most 15 seconds. */
    protected fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            idle()
        }
    }
}
