package io.bidmachine.rendering.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the Rendering SDK hands its work to: io for file and network work.
 */
class CoroutineDispatchers(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    fun io(): CoroutineDispatcher = ioDispatcher
}
