/*
 * Turns four captured untyped values and a selector into a one-argument function. Each call casts
 * the captured values and o for the chosen branch, forwards them to a static helper and returns
 * its result. Several branches pass o without a cast, leaving its type to the helper. Selectors 0
 * through 13 have their own branch, and any other value takes the last one.
 */
package app.dispatch3

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.moloco.sdk.internal.services.x
import com.moloco.sdk.publisher.MediationInfo
import org.json.JSONArray
import yads.c01
import yads.cb1
import yads.cd1
import yads.cm1
import yads.dc1
import yads.dn1
import yads.dv0
import yads.fb1
import yads.g81
import yads.gc1
import yads.ha1
import yads.hc1
import yads.jb1
import yads.je1
import yads.jj1
import yads.jz0
import yads.ka1
import yads.lq1
import yads.nm1
import yads.nr5
import yads.p21
import yads.pb1
import yads.pm1
import yads.qi1
import yads.qq1
import yads.ri1
import yads.rq1
import yads.s52
import yads.tm1
import yads.ue5
import yads.uv
import yads.uz0
import yads.w52
import yads.wm1
import yads.wq1
import yads.xc1
import yads.ym1

/** Runs one of several one-argument callbacks with four captured values, chosen by [type]. */
class SwitchCallable4(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val type: Int
) : Function1<Any?, Any?> {

    /**
     * This constructor fixes the selector to 12. Its parameters are ordered first, fourth, second,
     * third, the same order in which branch 12 hands them to uz0.a.
     */
    constructor(first: uz0, fourth: Any?, second: dv0, third: String) : this(first, second, third, fourth, 12)

    override fun invoke(o: Any?): Any? {
        return when (type) {
            // fourth is forwarded without a cast, so its type and nullability are left to c01.a.
            // The same applies to fourth in cases 5 and 12.
            0 -> c01.a(first as c01, second as dv0, third as ArrayList<*>, fourth, o as nr5)
            1 -> cb1.a(first as cb1, second as View, third as w52, fourth as p21, o)
            2 -> cb1.a(first as fb1, second as s52, third as w52, fourth as s52, o)
            3 -> cd1.a(first as xc1, second as w52, third as je1, fourth as cd1, o)
            4 -> hc1.a(first as hc1, second as ri1, third as w52, fourth as gc1, o)
            // first must be a boxed Int and o a JSONArray; any other argument fails the cast.
            5 -> jz0.a(first as Int, second as dv0, third as String, fourth, o as JSONArray)
            6 -> ka1.a(first as ka1, second as cm1, third as uv, fourth as ha1, o)
            7 -> pb1.a(first as pb1, second as dc1, third as uv, fourth as jb1, o)
            // o must be a boxed Int here, while case 9 needs a Boolean.
            8 -> pm1.a(first as tm1, second as List<*>, third as nm1, fourth as uv, o as Int)
            9 -> qi1.a(first as jj1, second as kotlin.jvm.internal.r0, third as qi1, fourth as RecyclerView, o as Boolean)
            10 -> qq1.a(first as qq1, second as wq1, third as w52, fourth as lq1, o)
            11 -> rq1.a(first as g81, second as ue5, third as w52, fourth as DisplayMetrics, o)
            12 -> uz0.a(first as uz0, fourth, second as dv0, third as String, o as nr5)
            13 -> ym1.a(first as ym1, second as dn1, third as wm1, fourth as w52, o)
            else -> com.moloco.sdk.internal.services.init.e.a(
                first as com.moloco.sdk.internal.services.init.e,
                second as x,
                third as MediationInfo,
                fourth as com.moloco.sdk.internal.services.j_2,
                o as ad.r_2
            )
        }
    }
}
