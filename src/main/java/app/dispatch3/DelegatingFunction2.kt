/*
 * Holds a kind code and two untyped values as a two-argument function. Invoke casts the stored
 * pair and the two passed values for the target that the kind selects and returns its result. Kind
 * 9 runs inline, copying each passed coroutine context element into a shared array. Every other
 * kind forwards to a single call.
 */
package app.dispatch3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation

import androidx.compose.ui.geometry.Offset

import com.chartboost.sdk.impl.b9_2
import com.chartboost.sdk.impl.ia
import com.chartboost.sdk.impl.m7_2
import com.chartboost.sdk.impl.u5_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`a$c`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`h_2$b`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`k_2$g`
import com.ogury.ad.internal.b_2
import com.ogury.ad.internal.s5_2

import java.util.ArrayList

import kotlin.Unit
import kotlin.coroutines.CoroutineContext

import org.json.JSONObject

import yads.bf1
import yads.kw
import yads.pq5
import yads.qb1
import yads.qf1
import yads.rs
import yads.wb1

/** Calls the target chosen by [kind] with the stored and the passed arguments. */
class DelegatingFunction2(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : (Any?, Any?) -> Any? {
    /**
     * Kinds 0 and 2 take a View and MotionEvent pair, and kinds 5, 7 and 8 take two Compose Offset
     * values. Any kind outside 0 to 10 reaches s5_2.a with a Boolean and a Uri.
     */
    override fun invoke(param1: Any?, param2: Any?): Any? = when (kind) {
        0 -> pq5.a(firstArg as Animation, secondArg as Animation, param1 as View, param2 as MotionEvent)
        1 -> qf1.a(firstArg as qf1, secondArg as ArrayList<*>, param1 as JSONObject, param2 as bf1)
        2 -> rs.a(firstArg as Function2<*, *, *>, secondArg as GestureDetector, param1 as View, param2 as MotionEvent)
        3 -> wb1.a(firstArg as qb1, secondArg as String, param1 as Bitmap, param2 as kw)
        // The two stored values for kind 4 may be null, since they are cast to Int?.
        4 -> com.moloco.sdk.internal.d.a(firstArg as Int?, secondArg as Int?, param1 as Context, param2 as se.l_2)
        5 -> `a$c`.a(
            firstArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2,
            secondArg as Function0<*>,
            param1 as Offset,
            param2 as Offset,
        )
        // Unlike kinds 5, 7 and 8, kind 6 passes two values of type f rather than Offsets.
        6 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.g.a(
            firstArg as Function0<*>,
            secondArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.g,
            param1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a_2.f,
            param2 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a_2.f,
        )
        7 -> `h_2$b`.a(
            firstArg as Function0<*>,
            secondArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.e,
            param1 as Offset,
            param2 as Offset,
        )
        8 -> `k_2$g`.a(
            firstArg as Function0<*>,
            secondArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k_2,
            param1 as Offset,
            param2 as Offset,
        )
        // The parameter shape matches the operation of CoroutineContext.fold with a Unit
        // accumulator. The array and counter are shared across calls, so successive elements land
        // at successive indices.
        9 -> {
            val contexts = firstArg as Array<CoroutineContext>
            val counter = secondArg as kotlin.jvm.internal.Ref.IntRef
            // The accumulator is only checked to be Unit and is not otherwise read.
            param1 as Unit
            val element = param2 as CoroutineContext.Element
            // The counter is post-incremented: with counter.element = 0 the element goes to index 0
            // and counter.element becomes 1. It must stay below contexts.size, or the store throws.
            contexts[counter.element++] = element
            // Returns Unit so that the result matches the type that the next call casts param1 to.
            Unit
        }
        10 -> b9_2.a(
            firstArg as ia,
            secondArg as Context,
            param1 as u5_2,
            param2 as m7_2,
        )
        else -> s5_2.a(
            firstArg as s5_2,
            secondArg as b_2,
            param1 as Boolean,
            param2 as Uri,
        )
    }
}
