/*
 * Captures a selector and two untyped values into a one-argument function. Each call casts the
 * captured pair and the argument o to the types the chosen branch needs, forwards all three to a
 * static helper and returns its result. Selectors 0 through 28 have their own branch, and any
 * other value reaches the last one. Primitive arguments arrive boxed, so o must already hold the
 * exact wrapper type the branch casts to.
 */
package app.dispatch3

import android.content.Context
import android.text.Editable
import android.util.DisplayMetrics
import android.view.View
import androidx.compose.runtime.MutableState
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapters.LinkedInDSPAdapter
import com.moloco.sdk.internal.publisher.I
import com.moloco.sdk.internal.publisher.K
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.P
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.J
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.x
import yads.ad1
import yads.af5
import yads.bc1
import yads.bc3
import yads.bx1
import yads.dc1
import yads.dv0
import yads.e46
import yads.hf1
import yads.hp2
import yads.it2
import yads.j84
import yads.jm4
import yads.jt5
import yads.jv0
import yads.jz0
import yads.k84
import yads.kz0
import yads.md2
import yads.mm1
import yads.mz
import yads.np2
import yads.np3
import yads.nr5
import yads.om1
import yads.p21
import yads.pb1
import yads.pn5
import yads.pr5
import yads.pt3
import yads.pz
import yads.qk1
import yads.qn5
import yads.qq1
import yads.qt3
import yads.rs
import yads.rz
import yads.u51
import yads.ur5
import yads.uv
import yads.v21
import yads.vc3
import yads.vt5
import yads.vz
import yads.w21
import yads.w52
import yads.wm3
import yads.wq1
import yads.wr5
import yads.xk5
import yads.yr5
import yads.ze5

/** Runs one of several one-argument callbacks with two captured values, chosen by [type]. */
class SwitchCallable1(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    /**
     * The parameter order differs from the primary constructor: value is stored as first and
     * function as second. This matches branches such as 0, 6 and 18, which expect the function in
     * second.
     */
    constructor(function: Function1<*, *>, value: Any?, type: Int) : this(type, value, function)

    override fun invoke(o: Any?): Any? {
        return when (type) {
            0 -> ad1.a(first as ad1, second as Function1<Any?, Unit>, o as Editable)
            1 -> af5.a(first as af5, second as ze5, o as Throwable)
            2 -> dv0.a(first as kotlin.collections.t_2, second as w52, o as jv0)
            3 -> hf1.a(first as hf1, second as p21, o as String)
            // first must be a boxed Int. second is passed without a cast, so any value, including
            // null, reaches jz0.a.
            4 -> jz0.a(first as Int, second, o as List<*>)
            5 -> k84.a(first as k84, second as j84, o as np2)
            6 -> kz0.a(first as dv0, second as Function1<Any?, Unit>, o as nr5)
            7 -> mz.a(first as pz, second as mz, o as Throwable)
            8 -> om1.a(first as w52, second as String, o as mm1)
            9 -> pb1.a(first as pb1, second as dc1, o as bc1)
            10 -> pr5.a(first as pr5, second as wr5, o as String)
            // The arguments go out swapped: second, cast to a function, comes before first.
            11 -> qk1.a(second as Function1<Any?, Unit>, first as bc3, o as it2)
            12 -> qn5.a(first as kotlin.jvm.internal.r0, second as pn5, o as nr5)
            // o must be a boxed Long. An Int such as 5 fails the cast even though 5L passes, and
            // the same holds for case 17.
            13 -> qq1.a(first as qq1, second as wq1, (o as Long).toLong())
            14 -> qt3.a(first as qt3, second as pt3, o as np2)
            15 -> rs.b(first as w21, second as uv, o as View)
            16 -> rz.a(first as vz, second as rz, o as Throwable)
            17 -> u51.a(first as bx1, second as DisplayMetrics, (o as Long).toLong())
            18 -> ur5.a(first as ur5, second as Function1<Any?, Unit>, o as nr5)
            // o must be a Double. A Float or Int argument fails the cast.
            19 -> v21.a(first as v21, second as View, (o as Double).toDouble())
            20 -> vc3.a(first as Context, second as String, o as String)
            21 -> vt5.a(first as vt5, second as jt5, o as jm4)
            22 -> wm3.a(first as md2, second as wm3, o as np3)
            23 -> xk5.a(first as xk5, second as hp2, o as e46)
            24 -> yr5.a(first as yr5, second as String, o as nr5)
            25 -> LinkedInDSPAdapter.a(first as LinkedInDSPAdapter, second as MaxAdapter.OnCompletionListener, o as Boolean)
            26 -> I.a(first as K, second as I, o as Boolean)
            27 -> P.b.a(first as P, second as x, o as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2)
            28 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.m_2.a(
                first as Function0<Unit>,
                second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k_2,
                o as String
            )
            else -> J.a(
                second as Function1<Any?, Unit>,
                first as MutableState<*>,
                o as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a_2.c_2
            )
        }
    }
}
