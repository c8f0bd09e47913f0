/*
 * Runs one of several small actions chosen by functionId: two checks of the current thread's name
 * prefix, a check that the current thread is not the main looper's, posting a layout-changed
 * event, and two calls on a c0 receiver.
 */
package app.dispatch4

import android.os.Looper
import io.bidmachine.rendering.internal.controller.c0
import io.bidmachine.rendering.internal.controller.i_2
import io.bidmachine.rendering.internal.controller.k_2
import io.bidmachine.rendering.internal.event.EventDispatcher
import io.bidmachine.rendering.model.EventType
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference shared by several targets; [functionId] selects the one that [invoke] runs.
 */
internal class SwitchFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val functionId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (functionId) {
            0 -> {
                Thread.currentThread().name.startsWith("Firebase Background Thread #")
            }
            1 -> {
                Thread.currentThread().name.startsWith("Firebase Blocking Thread #")
            }
            2 -> {
                Looper.getMainLooper().isCurrentThread.not()
            }
            // The receiver must be an EventDispatcher for case 3 and a c0 for case 4 and every
            // other id, or the cast throws ClassCastException.
            3 -> {
                (receiver as EventDispatcher).postEvent(EventType.OnLayoutChanged, null, null)
                Unit
            }
            // Any functionId outside 0–4, negatives included, falls through to k_2.
            4 -> {
                i_2(receiver as c0)
            }
            else -> {
                k_2(receiver as c0)
            }
        }
    }
}
