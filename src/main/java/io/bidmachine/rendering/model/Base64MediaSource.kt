/*
 * Media source whose content is given inline as a Base64 string, compared by value.
 */
package io.bidmachine.rendering.model

import com.facebook.internal.a0_2

data class Base64MediaSource(val base64: String) : a0_2()
