// Stand-in for BidMachine's safe cast helper: the value as the class, or null.
package io.bidmachine.util

fun <T> safeCastOrNull(type: Class<T>, value: Any?): T? = if (type.isInstance(value)) type.cast(value) else null
