/*
 * Model component that carries raw HTML markup as a string.
 */
package io.bidmachine.rendering.model

internal class HtmlSource(val html: String) : ModelComponent
