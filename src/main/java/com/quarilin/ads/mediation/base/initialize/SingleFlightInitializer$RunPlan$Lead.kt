package com.quarilin.ads.mediation.base.initialize

import pe.p_2
import yads.RunPlan

/**
 * Plan for the caller that runs start; flightId ties its callback to this flight.
 */
internal class `SingleFlightInitializer$RunPlan$Lead`<T>(val deferred: p_2, val flightId: Int) : RunPlan()
