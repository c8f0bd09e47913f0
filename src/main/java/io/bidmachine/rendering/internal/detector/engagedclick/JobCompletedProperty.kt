package io.bidmachine.rendering.internal.detector.engagedclick

import pe.g1_2

/**
 * Unbound reference: call it with a g1_2 receiver to read isCompleted.
 */
internal val COMPLETED = g1_2::isCompleted
