/*
 * Wraps one untyped delegate and serves several interfaces by casting it on each call: to
 * ServiceHost for the context getters, to a map of string lists for the values builder, to the ad
 * listener or callback types for ad events, and to q0 for window queries. Which methods work
 * depends on the constructor used, and the others throw ClassCastException. The seek methods also
 * cast this to s_2, and every navigation path ends in the abstract seekToWindow.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle

import adevents.AdEventListener
import callbacks.BuilderAction
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import dispatcher.Dispatcher
import messages.ErrorMessage
import stringvalues.ValueSource
import stringvalues.ValuesBuilder
import stringvalues.ValuesMap

import io.bidmachine.AdProcessCallback
import io.bidmachine.iab.mraid.MraidAdView
import io.bidmachine.media3.common.q0
import io.bidmachine.media3.exoplayer.s_2

import java.util.Collections
import kotlin.math.max
import kotlin.math.min

// -9223372036854775807L marks an unset position or duration.
@Suppress("UNCHECKED_CAST")
abstract class DelegatingPlayer(
    @JvmField val delegate: Any,
) : ServiceContext, ValuesBuilder, AdEventListener, io.bidmachine.unified.c_2, io.bidmachine.media3.common.n0_2 {

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null host.
     */
    constructor(host: ServiceHost) : this(Preconditions.checkNotNull(host) as Any)

    constructor(adProcessCallback: AdProcessCallback) : this(
        adProcessCallback as Any
    )

    // Type 6 holds a timeline window, any other type a map of values.
    constructor(type: Int) : this(
        when (type) {
            6 -> q0()
            else -> ValuesMap()
        }
    )

    override fun getDispatcher(): Dispatcher {
        return (delegate as ServiceHost).dispatcher
    }

    override fun isEditable(): Boolean {
        return true
    }

    // Accepts every value unless a subclass checks it.
    open fun validateValue(value: String) {
    }

    override fun getValues(name: String): List<String>? {
        return (delegate as Map<String, List<String>>)[name]
    }

    open fun forEachValue(stringValues: ValueSource) {
        stringValues.forEach(
            BuilderAction(
                this,
                14
            )
        )
    }

    /**
     * validateValue runs first, so if a subclass throws there the map is left unchanged and
     * onKeyAdded is not called.
     */
    open fun addValue(name: String, value: String) {
        validateValue(value)
        getOrCreateValues(name).add(value)
    }

    // Called once for each key that gets a new value list.
    open fun onKeyAdded(name: String) {
    }

    /**
     * onKeyAdded runs before the new list is stored, so contains(name) is still false during that
     * call. Example: addValue("a", "1") then addValue("a", "2") calls onKeyAdded once and leaves
     * ["1", "2"] under "a".
     */
    open fun getOrCreateValues(name: String): MutableList<String> {
        val map = delegate as MutableMap<String, MutableList<String>>
        var list = map[name]
        if (list == null) {
            list = ArrayList()
            onKeyAdded(name)
            map[name] = list
        }
        return list
    }

    /**
     * Returns null both when name is missing and when its list is empty.
     */
    open fun get(name: String): String? {
        val list = getValues(name)
        if (list != null) {
            return list.firstOrNull()
        }
        return null
    }

    /**
     * Only the set is wrapped: it rejects adds and removes, still shows later changes to the map,
     * and its value lists are the map's own.
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> {
        val entries = (delegate as Map<String, List<String>>).entries
        return Collections.unmodifiableSet(entries)
    }

    /**
     * values is iterated twice, so it must be re-iterable; a value rejected by validateValue ends
     * the call before any value is copied.
     */
    override fun appendAll(name: String, values: Iterable<String>) {
        val list = getOrCreateValues(name)
        for (value in values) {
            validateValue(value)
        }
        values.toCollection(list)
    }

    override fun contains(name: String): Boolean {
        return (delegate as Map<String, *>).containsKey(name)
    }

    override fun clear() {
        (delegate as MutableMap<*, *>).clear()
    }

    override fun isEmpty(): Boolean {
        return (delegate as Map<*, *>).isEmpty()
    }

    override fun names(): Set<String> {
        return (delegate as Map<String, *>).keys
    }

    override fun getDeviceAttributes(): DeviceAttributes {
        return (delegate as ServiceHost).deviceAttributes
    }

    override fun getCallState(): CallState {
        return (delegate as ServiceHost).callState
    }

    override fun getApplicationContext(): Context {
        return (delegate as ServiceHost).applicationContext
    }

    override fun getSystemClock(): Clock {
        return (delegate as ServiceHost).systemClock
    }

    open fun ensureCallStateActive() {
        val callState = (delegate as ServiceHost).callState
        ServiceHost.checkInitialized(callState)
        callState.ensureActive()
    }

    /**
     * If R().p() or Z() holds, it seeks to the default position. Otherwise a previous index from
     * getPreviousWindowIndex wins, with isRepeatingCurrentItem true only when that index equals
     * O(). Without a previous index, it seeks to O() at the unset position when hasPreviousWindow
     * and isCurrentWindowSeekable both hold, and to the default position otherwise.
     */
    open fun notifyReady() {
        with(this as s_2) {
            if (R().p() || Z()) {
                seekToDefaultPosition()
            } else {
                if (getPreviousWindowIndex() != -1) {
                    val previousWindowIndex = getPreviousWindowIndex()
                    if (previousWindowIndex == -1) {
                        seekToDefaultPosition()
                    } else if (previousWindowIndex == O()) {
                        seekToWindow(O(), true, -9223372036854775807L)
                    } else {
                        seekToWindow(previousWindowIndex, false, -9223372036854775807L)
                    }
                } else {
                    if (hasPreviousWindow() && isCurrentWindowSeekable()) {
                        seekToWindow(O(), false, -9223372036854775807L)
                    } else {
                        seekToDefaultPosition()
                    }
                }
            }
        }
    }

    private fun s_2.getNextWindowIndex(): Int {
        val timeline = R()
        if (timeline.p()) {
            return -1
        }
        val windowIndex = O()
        r0()
        val repeatMode = I
        val mode = if (repeatMode == 1) 0 else repeatMode
        r0()
        return timeline.k(windowIndex, mode, J)
    }

    /**
     * Same steps and mode mapping as getNextWindowIndex, but asks e instead of k.
     */
    private fun s_2.getPreviousWindowIndex(): Int {
        val timeline = R()
        if (timeline.p()) {
            return -1
        }
        val windowIndex = O()
        r0()
        val repeatMode = I
        val mode = if (repeatMode == 1) 0 else repeatMode
        r0()
        return timeline.e(windowIndex, mode, J)
    }

    open fun seekToDefaultPosition() {
        (this as s_2).r0()
        seekToWindow(O(), false, -9223372036854775807L)
    }

    /**
     * P() + offsetMs is capped at U() unless U() is the unset marker, then floored at 0. Example:
     * P() = 5000, offsetMs = 10000 and U() = 12000 give 12000; offsetMs = -8000 gives -3000, which
     * is raised to 0.
     */
    open fun seekWithOffset(offsetMs: Long, seekCommand: Int) {
        with(this as s_2) {
            var targetPositionMs: Long = P() + offsetMs
            val durationMs: Long = U()
            if (durationMs != -9223372036854775807L) {
                targetPositionMs = min(targetPositionMs, durationMs)
            }
            targetPositionMs = max(targetPositionMs, 0L)
            seekToWindow(O(), false, targetPositionMs)
        }
    }

    /**
     * When hasPreviousWindow holds and hasNextWindow does not, it goes to the next index if there
     * is one, and to the default position otherwise. In every other case it goes to the next index
     * only while P() is at most z, and otherwise restarts O() at 0. Example: with a next index and
     * z = 3000, P() = 2000 moves on while P() = 5000 restarts.
     */
    open fun seekToNext() {
        with(this as s_2) {
            if (R().p() || Z()) {
                seekToDefaultPosition()
                return
            }
            val hasNextIndex = getNextWindowIndex() != -1
            if (hasPreviousWindow() && !hasNextWindow()) {
                if (hasNextIndex) {
                    val nextWindowIndex = getNextWindowIndex()
                    if (nextWindowIndex == -1) {
                        seekToDefaultPosition()
                    } else if (nextWindowIndex == O()) {
                        seekToWindow(O(), true, -9223372036854775807L)
                    } else {
                        seekToWindow(nextWindowIndex, false, -9223372036854775807L)
                    }
                } else {
                    seekToDefaultPosition()
                }
                return
            }
            if (hasNextIndex) {
                val positionMs = P()
                r0()
                if (positionMs <= z) {
                    val nextWindowIndex = getNextWindowIndex()
                    if (nextWindowIndex == -1) {
                        seekToDefaultPosition()
                    } else if (nextWindowIndex == O()) {
                        seekToWindow(O(), true, -9223372036854775807L)
                    } else {
                        seekToWindow(nextWindowIndex, false, -9223372036854775807L)
                    }
                    return
                }
            }
            seekToWindow(O(), false, 0L)
        }
    }

    /**
     * Needs delegate to be the q0 from the type-6 constructor. The delegate is passed to m on R()
     * for window O(), and the result's field m is converted by t_2.Z.
     */
    open fun getPositionMs(): Long {
        val player = this as s_2
        val timeline = player.R()
        return if (timeline.p()) {
            -9223372036854775807L
        } else {
            io.bidmachine.media3.common.util.t_2.Z(
                timeline.m(
                    player.O(),
                    delegate as q0,
                    0L
                ).m
            )
        }
    }

    open fun isTrackSelected(index: Int): Boolean {
        with(this as s_2) {
            r0()
            return Q.a_4.a_4.get(index)
        }
    }

    /**
     * This method, hasPreviousWindow and hasNextWindow all give false when R().p() holds.
     * Otherwise each reads one member of the value m returns for O(): i here, a() and h in the
     * other two.
     */
    open fun isCurrentWindowSeekable(): Boolean {
        val player = this as s_2
        val timeline = player.R()
        return !timeline.p() && timeline.m(
            player.O(),
            delegate as q0,
            0L
        ).i
    }

    open fun hasPreviousWindow(): Boolean {
        val player = this as s_2
        val timeline = player.R()
        return !timeline.p() && timeline.m(
            player.O(),
            delegate as q0,
            0L
        ).a()
    }

    open fun hasNextWindow(): Boolean {
        val player = this as s_2
        val timeline = player.R()
        return !timeline.p() && timeline.m(
            player.O(),
            delegate as q0,
            0L
        ).h
    }

    /**
     * isRepeatingCurrentItem is true only when the chosen index equals O(); positionMs is the
     * unset marker, 0 or a clamped offset.
     */
    abstract fun seekToWindow(windowIndex: Int, isRepeatingCurrentItem: Boolean, positionMs: Long)

    /**
     * data is passed on unchanged, null included.
     */
    override fun onDismissed(data: Bundle?) {
        (delegate as AdEventListener).onDismissed(data)
    }

    override fun onError(data: Bundle?) {
        (delegate as AdEventListener).onError(data)
    }

    override fun onShown(data: Bundle?) {
        (delegate as AdEventListener).onShown(data)
    }

    open fun notifyProcessExpired() {
        (delegate as AdProcessCallback).processExpired()
    }

    abstract fun notifyReadyAbstract()

    open fun notifyLoadFailed(bMError: io.bidmachine.utils.a) {
        (delegate as AdProcessCallback).processLoadFail(bMError)
    }

    open fun notifyShowFailed(bMError: io.bidmachine.utils.a) {
        (delegate as AdProcessCallback).processShowFail(bMError)
    }

    abstract fun notifyError(errorMsg: String)

    abstract fun notifyStopped()

    abstract fun notifyEnded()

    /**
     * Hands the tag "MraidAdView" and an ErrorMessage built from iabError and 5 to t_2.b before
     * forwarding. The delegate must be an MraidAdView, which only the primary constructor can
     * supply.
     */
    open fun reportIabError(iabError: io.bidmachine.iab.b_2) {
        io.bidmachine.iab.mraid.t_2.b("MraidAdView", ErrorMessage(iabError, 5))
        (delegate as MraidAdView).a(iabError)
    }
}
