/*
 * Stateless helpers: null checks that then open a replaceable group, Int and Float arithmetic,
 * hash mixing, StringBuilder concatenation, and Composer updater and change-tracking calls.
 * Several helpers change a Composer or StringBuilder passed in by the caller.
 */
@file:JvmName("ComposeUtils")

package app.dispatch2

import android.net.Uri

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewConfiguration

import app.suspend.ContinuationStep

import java.util.ArrayList

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.r0

/**
 * num is converted and discarded. A null modifier makes checkNotNullParameter throw
 * NullPointerException naming name, and in that case startReplaceableGroup is never reached.
 */
fun checkModifier(num: Number, modifier: Modifier?, name: String, composer: Composer, realId: Int) {
    num.toInt()
    Intrinsics.checkNotNullParameter(modifier, name)
    // The group opened here is left open, and the caller has to close it with endReplaceableGroup
    // to keep the composer's groups balanced.
    composer.startReplaceableGroup(realId)
}

fun sumFour(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

/**
 * Example: scaleOffset(5f, 1f, 2f, 3f) = (5 - 1) * 2 + 3 = 11f.
 */
fun scaleOffset(delta: Float, factor: Float, scale: Float, base: Float): Float =
    (delta - factor) * scale + base

/**
 * Int arithmetic wraps on overflow. The float enters through its bit-pattern hash, so 0f and -0f
 * give different results.
 */
fun hashFloat(value: Float, seed: Int, mult: Int): Int = (value.hashCode() + seed) * mult

/**
 * Integer division truncates toward zero, so divOffset(7, 1, 4, 2) = 6 / 4 + 2 = 3, and a count of
 * 0 throws ArithmeticException.
 */
fun divOffset(value: Int, step: Int, count: Int, base: Int): Int =
    (value - step) / count + base

/**
 * For a Long in 0..Int.MAX_VALUE the hash equals the value, so hashLong(5L, 1, 31) = 6 * 31 = 186.
 */
fun hashLong(value: Long, seed: Int, mult: Int): Int = (value.hashCode() + seed) * mult

/**
 * true hashes to 1231 and false to 1237, so hashBool(true, 0, 31) = 38161.
 */
fun hashBool(value: Boolean, seed: Int, mult: Int): Int = (value.hashCode() + seed) * mult

fun createSkippableUpdater(
    composer: Composer,
    realId: ViewConfiguration,
    v: Function2<*, *, *>,
    updater: Composer
): SkippableUpdater<*> {
    // Updater.set runs before enableReusing(). The returned updater wraps the fourth argument, not the composer
    // passed first.
    @Suppress("UNCHECKED_CAST")
    Updater<Any?>(composer).set(realId, v as Any?.(ViewConfiguration) -> Unit)
    composer.enableReusing()
    return SkippableUpdater<Any?>(updater)
}

/**
 * An offset of 1 returns the last element; an offset of 0 or above size gives an out-of-range
 * index, and ArrayList throws IndexOutOfBoundsException.
 */
fun getFromEnd(offset: Int, list: ArrayList<*>): Any? = list[list.size - offset]

fun concatInt(n: Int, prefix: String): String = StringBuilder(prefix).append(n).toString()

fun concatIntStrings(n: Int, prefix: String, suffix: String): String =
    StringBuilder(prefix).append(n).append(suffix).toString()

fun concatLong(n: Long, prefix: String): String = StringBuilder(prefix).append(n).toString()

fun appendLongAndString(n: Long, str: String, context: StringBuilder): String =
    context.append(n).append(str).toString()

fun concatUri(uri: Uri, prefix: String): String = StringBuilder(prefix).append(uri).toString()

/**
 * A null obj is appended as the text null, so concatObject(null, "a", "b") returns "anullb".
 */
fun concatObject(obj: Any?, prefix: String, suffix: String): String =
    StringBuilder(prefix).append(obj).append(suffix).toString()

/**
 * Example: concatMixed("w", 3, "x", 4, "") returns "w3x4".
 */
fun concatMixed(prefix: String, num: Int, mid: String, suffix: Int, ext: String): String =
    StringBuilder(prefix).append(num).append(mid).append(suffix).append(ext).toString()

// Builder-accumulating: append(part1); append(part2); return toString()
fun appendFloatChar(context: StringBuilder, part1: Float, part2: Char): String =
    context.append(part1).append(part2).toString()

/**
 * These helpers write into the caller's builder. With context holding "x", appendIntChar(context,
 * 5, ';') returns "x5;", and context keeps that text for the next call.
 */
fun appendIntChar(context: StringBuilder, part1: Int, part2: Char): String =
    context.append(part1).append(part2).toString()

fun appendLongChar(context: StringBuilder, part1: Long, part2: Char): String =
    context.append(part1).append(part2).toString()

fun appendTwoStrings(context: StringBuilder, part1: String, part2: String): String =
    context.append(part1).append(part2).toString()

fun appendBoolChar(context: StringBuilder, part1: Boolean, part2: Char): String =
    context.append(part1).append(part2).toString()

fun appendBoolString(context: StringBuilder, part1: Boolean, part2: String): String =
    context.append(part1).append(part2).toString()

// Prefix family: StringBuilder(prefix) followed by the remaining appends
fun newBuilderIntStrings(pre: Int, mid: String, post: String): StringBuilder =
    StringBuilder(mid).append(pre).append(post)

fun newBuilderStrings(pre: String, mid: String, post: String): StringBuilder =
    StringBuilder(pre).append(mid).append(post)

/**
 * n is passed only to throwOnFailure. The returned list is always new and empty, whatever n is.
 */
fun emptyList(n: Any?): ArrayList<Any?> {
    ContinuationStep.throwOnFailure(n)
    return arrayListOf()
}

fun newCounter(n: Any?): r0 {
    ContinuationStep.throwOnFailure(n)
    return r0(0)
}

fun recordFlags(
    composer: Composer,
    v1: Boolean,
    v2: Boolean,
    v3: Boolean,
    v4: Boolean
) {
    // Each changed call compares against and stores into the next slot, so the four calls must run
    // in this order on every composition; their Boolean results are discarded.
    composer.changed(v1)
    composer.changed(v2)
    composer.changed(v3)
    composer.changed(v4)
}

/**
 * This follows the same steps as checkModifier: a null segment throws before startReplaceableGroup is called.
 */
fun checkSegment(num: Number, segment: Transition.Segment<*>?, name: String, composer: Composer, realId: Int) {
    num.toInt()
    Intrinsics.checkNotNullParameter(segment, name)
    composer.startReplaceableGroup(realId)
}
