/*
 * Supplies a factory whose every call builds a new HandlerTaskManager.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import io.bidmachine.util.taskmanager.handler.HandlerTaskManager

internal val HANDLER: () -> HandlerTaskManager = { HandlerTaskManager() }
