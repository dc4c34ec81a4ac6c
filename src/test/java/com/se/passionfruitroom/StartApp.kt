package com.se.passionfruitroom

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.se.passionfruitroom.stubserver.BackendServer
import com.se.passionfruitroom.view.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -Pstart test`): brings up the backend replacement, launches SplashActivity
 * as Android's launcher does, runs the main looper past the splash delay, follows the activities it starts,
 * saves a PNG of the screen reached and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("Backend replacement at ${BackendServer.start()}")
        createManifestProviders()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // setup() runs onCreate through onResume, as a real launch does.
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Up to ten hops. Each one advances the main looper by two seconds, then follows the
        // activity it started.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // A hop that started nothing keeps the current activity.
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            // Only explicit intents can be followed; the target class is loaded by its name.
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        repeat(30) { // lets the backend's answers reach the screen
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Only a dialog that is still showing is captured and described.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val png = File("target/start-screen.png").absoluteFile
        png.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        png.outputStream().use { screenshot(activity.window.decorView, dialog?.window?.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Activity shown: ${activity.javaClass.name}")
        println("Dialog shown: ${dialog?.let { describe(activity, it) } ?: "none"}")
        println("Screen saved to: $png")
    }

    /** The DialogFragment (framework or support) that owns the dialog, else the dialog's own class. */
    private fun describe(activity: Activity, dialog: Dialog): String {
        val fragments: List<Any> = activity.fragmentManager.fragments +
            ((activity as? android.support.v4.app.FragmentActivity)?.supportFragmentManager?.fragments ?: emptyList())
        val owner = fragments.firstOrNull {
            (it as? android.app.DialogFragment)?.dialog === dialog || (it as? android.support.v4.app.DialogFragment)?.dialog === dialog
        }
        return (owner ?: dialog).javaClass.name
    }

    private fun screenshot(root: View, over: View?): Bitmap {
        // coerceAtLeast(1) is needed because createBitmap rejects a width or height of zero, which
        // a view that was never laid out reports.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (over != null && over.width > 0) {
            // Alpha 0x66 (102 of 255, about 40%) dims the screen behind the dialog, which is then
            // drawn centred on top.
            canvas.drawColor(0x66000000)
            canvas.translate((root.width - over.width) / 2f, (root.height - over.height) / 2f)
            over.draw(canvas)
        }
        return bitmap
    }
}
