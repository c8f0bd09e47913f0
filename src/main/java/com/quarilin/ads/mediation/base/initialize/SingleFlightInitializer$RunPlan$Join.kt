package com.quarilin.ads.mediation.base.initialize

import pe.p_2
import yads.RunPlan

/**
 * Plan for a caller that awaits a flight another caller already leads.
 */
internal class `SingleFlightInitializer$RunPlan$Join`<T>(val deferred: p_2) : RunPlan()
