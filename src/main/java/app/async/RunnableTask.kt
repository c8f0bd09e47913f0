/*
 * Calls one static method with arg, chosen by kind: kinds 0 to 4 each pick one, and every other
 * value, negatives included, calls lm.d.
 */
package app.async

import com.inmobi.media.lm
import com.inmobi.sdk.InMobiSdk

import kotlin.jvm.internal.r0

import yads.wb1

class RunnableTask(val arg: r0, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> InMobiSdk.a(arg)
            1 -> wb1.a(arg)
            2 -> lm.a(arg)
            3 -> lm.b(arg)
            4 -> lm.c(arg)
            else -> lm.d(arg)
        }
    }
}
