/*
 * Wraps five untyped captured values and a selector into a no-argument function. Each call casts
 * the values to the types the chosen branch needs and forwards them to one static helper.
 * Selectors 0 through 11 have their own branch, and any other value takes the final ph0.a call. A
 * wrong type shows up only when the function is invoked.
 */
package app.dispatch3

import android.view.View
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.impl.bh
import com.chartboost.sdk.impl.de
import com.chartboost.sdk.internal.caching.ExpirationReason
import com.inmobi.media.ph0
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import org.xmlpull.v1.XmlPullParser
import yads.ap1
import yads.dv0
import yads.gp1
import yads.i22
import yads.l70
import yads.nn1
import yads.nw0
import yads.q52
import yads.rw1
import yads.s52
import yads.uv
import yads.w52

/** Runs one of several callbacks with five captured values, chosen by [type]. */
class SwitchCallable2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val type: Int
) : () -> Any? {

    /**
     * This constructor fixes the selector to 1. It takes its parameters in the order branch 1
     * passes them on, with gp1 last, and stores that gp1 as second.
     */
    constructor(first: ap1, third: dv0, fourth: w52, fifth: List<*>, second: gp1) :
        this(first, second, third, fourth, fifth, 1)

    override fun invoke(): Any? {
        return when (type) {
            0 -> ap1.a(first as ap1, second as gp1, third as uv, fourth as w52, fifth as List<String>)
            // The helper name is the same as in case 0, but this overload takes a dv0 third where
            // case 0 takes a uv, and it takes the gp1 at the end.
            1 -> ap1.a(first as ap1, third as dv0, fourth as w52, fifth as List<String>, second as gp1)
            2 -> nw0.a(first as View, second as s52, third as uv, fourth as nw0, fifth as List<*>)
            3 -> q52.a(first as l70, second as q52, third as i22, fourth as w52, fifth as SwitchCallable6)
            4 -> rw1.a(first as Array<nn1>, second as rw1, third as dv0, fourth as w52, fifth as View)
            5 -> HandleInvocationsFromAdViewer.v(
                first as HandleInvocationsFromAdViewer,
                second as String,
                third as String,
                fourth as String,
                fifth as AdObject
            )
            6 -> bh.a(
                first as com.chartboost.sdk.impl.m1_2,
                second as com.chartboost.sdk.impl.q1,
                third as bh,
                fourth as de,
                fifth as com.chartboost.sdk.impl.t7_2
            )
            // Cases 7 to 10 differ only in the fourth value's type (ClickError, CacheError,
            // ExpirationReason or ShowError), which picks the e.a overload.
            7 -> com.chartboost.sdk.impl.e.a(first as Ad, second as AdCallback, third as String, fourth as ClickError, fifth as com.chartboost.sdk.impl.e)
            8 -> com.chartboost.sdk.impl.e.a(first as Ad, second as AdCallback, third as String, fourth as CacheError, fifth as com.chartboost.sdk.impl.e)
            9 -> com.chartboost.sdk.impl.e.a(first as Ad, second as AdCallback, third as String, fourth as ExpirationReason, fifth as com.chartboost.sdk.impl.e)
            10 -> com.chartboost.sdk.impl.e.a(first as Ad, second as AdCallback, third as String, fourth as ShowError, fifth as com.chartboost.sdk.impl.e)
            // Case 11 and the fallback both call ph0.a with the parser first. They differ in the
            // third and fourth types, and any selector above 11 takes the fallback.
            11 -> ph0.a(first as XmlPullParser, second as ph0, third as ArrayList<*>, fourth as kotlin.jvm.internal.r0, fifth as ArrayList<*>)
            else -> ph0.a(
                first as XmlPullParser,
                second as ph0,
                third as kotlin.jvm.internal.m0_2,
                fourth as kotlin.jvm.internal.m0_2,
                fifth as ArrayList<*>
            )
        }
    }
}
