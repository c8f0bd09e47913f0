/*
 * Model tag that holds a single name string, kept as given.
 */
package io.bidmachine.rendering.model

internal class NameValue(val name: String) : ModelTag
