package io.bidmachine.rendering.internal.detector.engagedclick

import kotlinx.coroutines.Job

/**
 * Unbound reference: call it with a Job receiver to read isCompleted.
 */
internal val COMPLETED = Job::isCompleted
