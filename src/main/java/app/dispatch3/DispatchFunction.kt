/*
 * Holds a payload and an int count as a one-argument function; kind picks the helper that receives
 * the payload, the count and the call's argument, each cast to the type that branch expects.
 */
package app.dispatch3

import android.content.SharedPreferences
import android.view.View
import androidx.core.graphics.Insets
import yads.cd1
import yads.h41
import yads.jz0
import yads.pw1

// Single-argument function whose behaviour is selected by [kind].
class DispatchFunction(@JvmField val count: Int, @JvmField val kind: Int, @JvmField val payload: Any?) :
    (Any?) -> Any? {

    /**
     * Fixes kind at 2, the branch that passes count first and hands the payload on uncast to
     * jz0.a.
     */
    constructor(count: Int, payload: Any?) : this(count, 2, payload)

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> cd1.a(payload as FlowState<Boolean>, count, value as Boolean)
        1 -> h41.a(payload as h41, count, value as pw1)
        2 -> jz0.a(count, payload, value as List<String>)
        3 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e.a(
            payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e, count, value as Insets)
        4 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.z.a(payload as View, count, value as Insets)
        else -> {
            // Any kind above 4 or below 0 lands here: the payload must be a String and the
            // argument a SharedPreferences.Editor, and count goes into the editor as an int under
            // the second key.
            val ifv = payload as String
            val editor = value as SharedPreferences.Editor
            io.bidmachine.util.e.t(editor, "bid_machine_ifv", ifv)
            editor.putInt("bid_machine_ifv_ttl_session_count_remaining", count)
            // This branch yields Unit rather than a helper's result.
            Unit
        }
    }
}
