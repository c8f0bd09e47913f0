/*
 * A run plan that tells a caller to await a flight that another caller is already leading.
 */
package com.quarilin.ads.mediation.base.initialize

import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer.RunPlan
import kotlinx.coroutines.CompletableDeferred

internal class `SingleFlightInitializer$RunPlan$Join`<T>(val deferred: CompletableDeferred<Any?>) : RunPlan()
