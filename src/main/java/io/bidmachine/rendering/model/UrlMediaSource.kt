/*
 * Media source given as one or more URLs plus a load mode.
 */
package io.bidmachine.rendering.model

import com.facebook.internal.a0_2

data class UrlMediaSource(
  val urls: List<String>,
  val deliveryType: LoadMode,
) : a0_2() {
  /**
   * The single-URL form wraps the URL in a one-element list.
   */
  constructor(
    url: String,
    deliveryType: LoadMode,
  ) : this(
    listOf(url),
    deliveryType,
  )
}
