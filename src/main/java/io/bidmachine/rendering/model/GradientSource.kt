/*
 * Value model that wraps a gradient definition.
 */
package io.bidmachine.rendering.model

import io.bidmachine.rendering.internal.deeplinkprocessor.Gradient

internal class GradientSource(val gradient: Gradient) : ValueModel
