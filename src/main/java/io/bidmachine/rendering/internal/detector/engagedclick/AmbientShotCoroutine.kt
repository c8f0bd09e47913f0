package io.bidmachine.rendering.internal.detector.engagedclick

import android.view.View
import com.facebook.appevents.j_2
import com.google.android.gms.internal.ads.f91
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun CoroutineScope.AmbientShotCoroutine(delayMs: Long, engine: EngagedClickDetector, webView: View) {
    val visualDiffEngine = engine.visualDiffEngine

    delay(delayMs.milliseconds)

    // Base shot
    val bmp1 = visualDiffEngine.d(webView) ?: return
    j_2.a("EngagedClick", "ambient phase base Shot", false)

    // Hand the base shot to a separate task in this scope
    @Suppress("UNCHECKED_CAST")
    launch(block = f91(engine, webView, bmp1, null) as suspend CoroutineScope.() -> Unit)

    // Track the highest visual diff over six 250 ms samples
    var previousBmp = bmp1

    // Six samples at 250 ms each cover about 1.5 s after the base shot.
    repeat(6) {
        delay(250L.milliseconds)

        // A failed capture skips only this sample and keeps the previous shot as the comparison
        // base.
        val currentBmp = visualDiffEngine.d(webView) ?: return@repeat
        val amb = visualDiffEngine.b(previousBmp, currentBmp)
        j_2.a("EngagedClick", "ambient phase computed diff=$amb", false)

        // A large diff restarts the ambient phase once, with a new base shot
        if (amb >= 0.9 && engine.stopped.compareAndSet(false, true)) {
            j_2.a("EngagedClick", "ambient phase RESTARTED", false)
            // If the view is gone once stopped is set, the phase ends with no restart.
            val ref = engine.viewRef?.get() ?: return

            engine.phaseJob?.cancel()
            engine.phaseJob = null

            // Reset first so the restarted phase tracks its maximum from zero.
            engine.scaleFactor = 0.0
            engine.baseline = 0.0

            // The restart uses a fixed 50 ms delay, not the delay this call was given.
            engine.phaseJob = engine.detectorScope.launch { AmbientShotCoroutine(50L, engine, ref) }
            return
        }

        // Keep the highest diff seen so far
        if (amb > engine.scaleFactor) engine.scaleFactor = amb

        previousBmp = currentBmp
    }
}
