/*
 * Groups the settings for one ad phase: a cache state, an ordered queue of phase parameters,
 * viewability and visibility tracking settings, and optional gesture, field, size and extra
 * parameter sets.
 */
package io.bidmachine.rendering.model

import com.facebook.u_2
import com.google.android.gms.internal.ads.la
import io.bidmachine.util.visibilitytracking.VisibilityParams
import java.util.HashMap
import java.util.LinkedList

internal class AdPhaseConfig(
    val cacheType: LifecycleState,
    val adPhaseParamsQueue: LinkedList<AdPhaseParams>,
    val viewabilityTrackerParams: u_2,
    val visibilityParams: VisibilityParams,
    val gestureParams: GestureParams?,
    val fieldParams: FieldParams?,
    val sizeParams: SizeParams?,
    val gmsParams: la?,
    customParams: HashMap<String, String>,
)
