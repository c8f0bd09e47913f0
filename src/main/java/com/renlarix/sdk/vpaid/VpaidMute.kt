package com.renlarix.sdk.vpaid

/**
 * The creative's volume as the publisher and the screen want it: muted by the publisher or while off screen,
 * else the creative's own last audible volume. The volume is set only when it differs from the last one set.
 */
class VpaidMute(private val output: Output) {
    interface Output {
        /** Whether the creative takes a volume now. */
        val canApply: Boolean
        fun setAdVolume(volume: Double)
        fun readAdVolume(callback: (Double?) -> Unit)
        fun isPlaying(): Boolean
        /** Mute or unmute to track. */
        fun onMuteChanged(muted: Boolean)
        /** The creative muted or unmuted itself. */
        fun onCreativeMuteChanged(muted: Boolean)
        fun onVolumeChanged(volume: Double)
    }

    private var publisherMuted = false
    private var audibleVolume = 1.0
    private var lastSet: Double? = null

    var offScreen = false
        set(value) {
            if (field == value) return
            field = value
            apply()
        }

    private val muted: Boolean get() = publisherMuted || offScreen

    private val targetVolume: Double get() = if (muted) 0.0 else audibleVolume

    fun apply() {
        if (!output.canApply) return
        val volume = targetVolume
        if (volume == lastSet) return
        lastSet = volume
        output.setAdVolume(volume)
    }

    /** Takes the creative's own volume as the audible one, when it has one. */
    fun seedVolume(volume: Double?) {
        if (volume != null && volume > 0) audibleVolume = volume.coerceAtMost(1.0)
    }

    /** The volume playback starts with: 0 when muted, else the creative's answer or the audible volume. */
    fun startVolume(volume: Double?): Double =
        if (muted) 0.0 else volume?.takeIf { it >= 0 }?.coerceAtMost(1.0) ?: audibleVolume

    /** A volume change the creative made itself; NaN (no volume) is ignored. */
    fun onCreativeVolume(volume: Double) {
        if (volume.isNaN()) return
        lastSet = volume
        val nowMuted = volume <= 0.0
        if (!nowMuted) audibleVolume = volume.coerceAtMost(1.0)
        if (nowMuted != publisherMuted) {
            publisherMuted = nowMuted
            output.onCreativeMuteChanged(nowMuted)
            if (output.isPlaying()) output.onMuteChanged(nowMuted)
        }
        output.onVolumeChanged(volume)
    }

    fun setPublisherMuted(muted: Boolean) {
        if (muted != publisherMuted) {
            publisherMuted = muted
            if (output.isPlaying()) {
                output.onMuteChanged(muted)
                output.onVolumeChanged(targetVolume)
            }
        }
        apply()
    }
}
