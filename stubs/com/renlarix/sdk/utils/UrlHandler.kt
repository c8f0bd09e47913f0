// Stand-in for the RenlaRix SDK's UrlHandler: opens a click-through URL in the browser.
package com.renlarix.sdk.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renlarix.sdk.StabilityHelper

object UrlHandler {
    fun openBrowser(url: String, context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            StabilityHelper.logException(this, e)
        }
    }
}
