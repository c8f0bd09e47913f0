/*
 * Captures eight values and an int kind, and when called with one argument passes all eight plus
 * that argument to one of three helpers, casting each to the type that branch needs. Kind 0 and
 * the fallback take the captures in field order, while kind 1 sends fifthArg ahead of thirdArg and
 * fourthArg. Every kind other than 0 and 1 goes to D.a, which needs a DisposableEffectScope
 * argument.
 */
package app.dispatch3

import android.text.method.KeyListener
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.ads.ShowListener
import app.media.MediaRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.D
import java.util.ArrayList
import kotlin.jvm.internal.r0
import yads.cd1
import yads.je1
import yads.jp1
import yads.mq1
import yads.o12
import yads.qq1
import yads.uv
import yads.w21
import yads.w52
import yads.wq1
import yads.xc1

// Single-argument function holding eight captured values; [kind] selects the target.
class MultiArgFunction(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val fourthArg: Any?,
    @JvmField val fifthArg: Any?,
    @JvmField val sixthArg: Any?,
    @JvmField val seventhArg: Any?,
    @JvmField val eighthArg: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Parameters are listed in the order qq1.a takes them, yet each is stored under its own field
     * name, so positional callers must follow this list and not the field order; kind is fixed at
     * 1.
     */
    constructor(
        firstArg: wq1,
        secondArg: mq1,
        fifthArg: w52,
        thirdArg: qq1,
        fourthArg: uv,
        sixthArg: w21,
        seventhArg: jp1,
        eighthArg: ArrayList<*>,
    ) : this(firstArg, secondArg, thirdArg, fourthArg, fifthArg, sixthArg, seventhArg, eighthArg, 1)

    /**
     * Casts to generic types such as MutableState<Float> or ArrayList<Any?> are erased at runtime,
     * so a wrong element type only fails later, where an element is read, not at these casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        // The argument reaches cd1.a uncast, so any value is accepted here; only the eight
        // captures are checked.
        0 -> cd1.a(
            firstArg as xc1,
            secondArg as r0,
            thirdArg as je1,
            fourthArg as KeyListener,
            fifthArg as w52,
            sixthArg as Function1<Any?, Unit>,
            seventhArg as ShowListener,
            eighthArg as o12,
            value,
        )
        // The argument is cast to a non-null Boolean, so null or any other type throws before
        // qq1.a runs.
        1 -> qq1.a(
            firstArg as wq1,
            secondArg as mq1,
            fifthArg as w52,
            thirdArg as qq1,
            fourthArg as uv,
            sixthArg as w21,
            seventhArg as jp1,
            eighthArg as ArrayList<Any?>,
            value as Boolean,
        )
        else -> D.a(
            firstArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g,
            secondArg as MediaRequest,
            thirdArg as MutableState<Float>,
            fourthArg as MutableState<Any?>,
            fifthArg as MutableState<Boolean?>,
            sixthArg as MutableState<Boolean>,
            seventhArg as MutableState<Int>,
            eighthArg as MutableState<Int>,
            value as DisposableEffectScope,
        )
    }
}
