// Stand-in for the RenlaRix SDK's threading helpers: the main-thread handler and a guarded main-thread run.
package com.renlarix.sdk.concurrency

import android.os.Handler
import android.os.Looper
import com.renlarix.sdk.StabilityHelper

val globalHandler: Handler = Handler(Looper.getMainLooper())

/** Runs [block] now when on the main thread, else posts it there; a throw is logged. */
fun safelyRunOnMainThread(block: () -> Unit) {
    val guarded = Runnable {
        try {
            block()
        } catch (t: Throwable) {
            StabilityHelper.logException("[Automatically caught]", t)
        }
    }
    if (Looper.myLooper() == Looper.getMainLooper()) guarded.run() else globalHandler.post(guarded)
}
