/*
 * Model component that carries its content inline as a Base64-encoded string.
 */
package io.bidmachine.rendering.model

internal class Base64Source(val base64: String) : ModelComponent
