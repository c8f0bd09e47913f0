/*
 * Holds six untyped values and a kind code as a no-argument function. Invoke casts them to the
 * types that the chosen target expects and returns its result, so a mismatched value fails only
 * when the function is called.
 */
package app.dispatch3

import android.view.View

import com.inmobi.media.ph0

import java.util.ArrayList

import org.xmlpull.v1.XmlPullParser

import yads.dv0
import yads.ea4
import yads.nw0
import yads.s52
import yads.uv
import yads.w52
import yads.zv0

/** Calls the target chosen by [kind] with the stored arguments. */
class DelegatingCallable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Stores the parameters out of order with kind 1, so that invoke hands them to nw0.a again as
     * param1 through param6.
     */
    constructor(
        param1: nw0,
        param2: yads.uv,
        param3: View,
        param4: zv0,
        param5: s52,
        param6: ea4,
    ) : this(param2, param4, param5, param1, param6, param3, 1)

    override fun invoke(): Any? = when (kind) {
        0 -> nw0.a(first as List<*>, second as w52, third as String, fourth as nw0, fifth as dv0, sixth as View)
        1 -> nw0.a(fourth as nw0, first as yads.uv, sixth as View, second as zv0, third as s52, fifth as ea4)
        else -> ph0.a(
            first as XmlPullParser,
            second as kotlin.jvm.internal.m0_2,
            third as ph0,
            fourth as kotlin.jvm.internal.r0,
            fifth as kotlin.jvm.internal.r0,
            sixth as ArrayList<*>,
        )
    }
}
