package com.renlarix.sdk.vpaid

import java.util.TreeMap

/**
 * Delivers page events in sequence order, starting at 0. An event ahead of [expectedSeq] is parked until
 * the gap before it is filled, dropped or skipped; an event without a sequence number (-1) is delivered
 * at once, and one behind [expectedSeq] is ignored.
 */
class VpaidEventSequencer<T>(private val deliver: (T) -> Unit) {
    private class Slot<T>(val event: T?)

    private val parked = TreeMap<Int, Slot<T>>()

    var expectedSeq = 0
        private set

    fun acceptEvent(seq: Int, event: T) {
        if (seq < 0) return deliver(event)
        if (seq < expectedSeq) return
        parked.putIfAbsent(seq, Slot(event))
        drain()
    }

    /** Releases [seq] without an event, so events behind it may go. */
    fun dropEvent(seq: Int) {
        if (seq < expectedSeq) return
        parked.putIfAbsent(seq, Slot(null))
        drain()
    }

    /** Gives up on the event [expectedSeq] waits for. */
    fun skipMissingEvent() {
        if (parked.isEmpty()) return
        expectedSeq++
        drain()
    }

    fun hasPendingEvents(): Boolean = parked.isNotEmpty()

    private fun drain() {
        while (parked.isNotEmpty() && parked.firstKey() == expectedSeq) {
            val slot = parked.pollFirstEntry()!!.value
            expectedSeq++
            slot.event?.let(deliver)
        }
    }
}
