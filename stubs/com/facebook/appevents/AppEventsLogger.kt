// Stand-in for Facebook's AppEventsLogger: there is no analytics service to report to.
package com.facebook.appevents

import android.content.Context

object AppEventsLogger {
    @JvmStatic fun activateApp(context: Context) {}
}
