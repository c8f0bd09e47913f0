/*
 * A run plan that tells a caller to start a new flight, carrying the shared deferred and the id of
 * that flight.
 */
package com.quarilin.ads.mediation.base.initialize

import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer.RunPlan
import kotlinx.coroutines.CompletableDeferred

internal class `SingleFlightInitializer$RunPlan$Lead`<T>(val deferred: CompletableDeferred<Any?>, val flightId: Int) : RunPlan()
