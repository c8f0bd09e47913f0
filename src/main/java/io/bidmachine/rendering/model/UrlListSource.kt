/*
 * Model component that carries a list of URL strings.
 */
package io.bidmachine.rendering.model

internal class UrlListSource(val urls: List<String>) : ModelComponent
