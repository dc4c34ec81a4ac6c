package com.se.passionfruitroom

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.se.passionfruitroom.stubserver.BackendServer
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Creates the content providers that the manifest declares, as Android does when the app starts; Robolectric waits until one is asked for. */
@Suppress("UNCHECKED_CAST")
fun createManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create()
    }
}

/** What the area tests share: the backend replacement, fresh from its seed, and waiting for background work. */
abstract class TestSupport {

    @Before
    fun startBackend() {
        BackendServer.start()
        // Reset returns the backend to its seed on every test, so no test sees rows that an
        // earlier test added or changed.
        BackendServer.reset()
        // Robolectric builds a fresh application for each test, so the providers have to be
        // created again each time.
        createManifestProviders()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [condition] holds, for at most 15 seconds. */
    protected fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        // The condition always gets a first check after one idle, even when it already holds.
        idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The sleep gives background threads time to answer, and the idle then runs what they
            // posted to the main looper.
            Thread.sleep(20)
            idle()
        }
    }
}
