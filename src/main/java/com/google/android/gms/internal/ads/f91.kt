package com.google.android.gms.internal.ads

import android.graphics.Bitmap
import android.view.View
import io.bidmachine.rendering.internal.detector.engagedclick.EngagedClickDetector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The ambient phase's baseline step, launched with its base shot: the change the creative shows on its own over
 * 250 ms becomes the detector's baseline (a later post-click change must exceed minRatio times it).
 */
internal class f91(
    private val detector: EngagedClickDetector,
    private val view: View,
    private val baseShot: Bitmap,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(250L)
        val shot = detector.visualDiffEngine.d(view) ?: return
        detector.baseline = detector.visualDiffEngine.b(baseShot, shot)
    }
}
