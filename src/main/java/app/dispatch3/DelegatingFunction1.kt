/*
 * Holds five untyped values and a kind code as a one-argument function. Invoke casts the stored
 * values and the passed value to the types that the target for that kind expects, and returns the
 * target's result. The primary constructor takes the slots in the order first, second, fourth,
 * fifth, third. The typed secondary constructors reorder their parameters into those slots, and
 * five of them also fix the kind.
 */
package app.dispatch3

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

import java.util.ArrayList

import kotlin.jvm.functions.Function1

import org.json.JSONObject

import yads.ab1
import yads.ah1
import yads.cd1
import yads.dc1
import yads.dv0
import yads.e72
import yads.fl1
import yads.iq1
import yads.it2
import yads.jb1
import yads.je1
import yads.kg5
import yads.kq4
import yads.m21
import yads.o12
import yads.p21
import yads.pb1
import yads.pw1
import yads.qn5
import yads.qq1
import yads.qr1
import yads.s52
import yads.us4
import yads.uv
import yads.v21
import yads.w52
import yads.wg1
import yads.wq1
import yads.xa1
import yads.xc1

/** Calls the target chosen by [kind] with the stored arguments and the passed value. */
class DelegatingFunction1(
    val first: Any?,
    val second: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Takes the values in first-to-fifth order and moves third into the last slot; the View and
     * yads.uv parameter types pin second and third.
     */
    constructor(
        first: Any?,
        second: View,
        third: yads.uv,
        fourth: Any?,
        fifth: Any?,
        kind: Int,
    ) : this(first, second, fourth, fifth, third, kind)

    /**
     * This constructor and the next differ only in where the w52 second value sits among the
     * parameters; both pass the caller's kind unchanged.
     */
    constructor(
        first: Any?,
        fourth: Any?,
        fifth: Any?,
        third: Any?,
        second: w52,
        kind: Int,
    ) : this(first, second, fourth, fifth, third, kind)

    constructor(
        first: Any?,
        fourth: Any?,
        second: w52,
        fifth: Any?,
        third: Any?,
        kind: Int,
    ) : this(first, second, fourth, fifth, third, kind)

    /**
     * Fixes kind 1, whose call in invoke casts value to Int and passes fifth before first.
     */
    constructor(
        first: ArrayList<*>,
        fifth: cd1,
        fourth: je1,
        third: dv0,
        second: w52,
    ) : this(first, second, fourth, fifth, third, 1)

    /**
     * This constructor and the three below list their parameters in the same order that their
     * kind's call in invoke passes them, fixing kinds 4, 3, 8 and 12.
     */
    constructor(
        fifth: cd1,
        fourth: je1,
        first: s52,
        second: w52,
        third: s52,
    ) : this(first, second, fourth, fifth, third, 4)

    constructor(
        fifth: cd1,
        fourth: je1,
        third: yads.uv,
        first: xc1,
        second: xc1,
    ) : this(first, second, fourth, fifth, third, 3)

    constructor(
        first: dc1,
        fourth: pb1,
        third: yads.uv,
        fifth: jb1,
        second: w52,
    ) : this(first, second, fourth, fifth, third, 8)

    constructor(
        first: qr1,
        fourth: wg1,
        fifth: ah1,
        second: w52,
        third: dv0,
    ) : this(first, second, fourth, fifth, third, 12)

    /**
     * Only kinds 1, 3, 5, 7, 8, 11, 13 and 14 cast value, to Int, JSONObject, Uri, it2, List, e72
     * or pw1. The other kinds forward it uncast, and any kind outside 0 to 14 goes to xa1.a.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> cd1.a(first as xc1, second as w52, fourth as je1, fifth as cd1, third as uv, value)
        1 -> cd1.a(fifth as cd1, first as ArrayList<*>, fourth as je1, third as dv0, second as w52, value as Int)
        2 -> cd1.a(first as List<*>, fourth as Function1<*, *>, second as w52, fifth as cd1, third as yads.uv, value)
        3 -> cd1.a(fifth as cd1, fourth as je1, third as yads.uv, first as xc1, second as xc1, value as Int)
        4 -> cd1.a(fifth as cd1, fourth as je1, first as s52, second as w52, third as s52, value)
        5 -> kg5.a(first as TextView, fourth as s52, fifth as s52, third as s52, second as w52, value as JSONObject)
        6 -> m21.a(first as m21, second as View, third as yads.uv, fourth as Drawable, fifth as List<*>, value)
        7 -> pb1.a(first as pb1, second as dc1, third as yads.uv, fourth as jb1, fifth as o12, value as Uri)
        8 -> pb1.a(first as dc1, fourth as pb1, third as yads.uv, fifth as jb1, second as w52, value as it2)
        9 -> qn5.a(first as kotlin.jvm.internal.r0, second as dv0, fourth as String, fifth as qn5, third as yads.uv, value)
        10 -> qq1.a(first as qq1, fourth as wq1, second as w52, fifth as iq1, third as yads.uv, value)
        11 -> qr1.a(first as qr1, fourth as wg1, fifth as fl1, third as DisplayMetrics, second as w52, value as List<*>)
        12 -> qr1.a(first as qr1, fourth as wg1, fifth as ah1, second as w52, third as dv0, value)
        13 -> yads.u1_2.a(first as Context, second as yads.m4, fourth as kq4, fifth as us4, third as yads.v1_2, value as e72)
        14 -> v21.a(first as v21, fourth as View, fifth as dv0, third as p21, second as w52, value as pw1)
        else -> xa1.a(first as xa1, fourth as ab1, second as w52, fifth as s52, third as s52, value)
    }
}
