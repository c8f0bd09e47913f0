// Stand-in for the Moloco SDK's clock.
package com.moloco.sdk.internal.services

fun interface TimeProvider {
    fun getCurrentTimeMs(): Long
}
