// Stand-in for BidMachine's error conversion: the failure as a player error.
package io.bidmachine.util

fun Throwable.toPlayerError(): PlayerError = PlayerError(this)
