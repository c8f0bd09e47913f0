// Stand-in for the Moloco SDK's dispatcher provider: the IO dispatcher of kotlinx-coroutines.
package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatchersProvider {
    val io: CoroutineDispatcher
}

fun dispatchersProvider(): DispatchersProvider = object : DispatchersProvider {
    override val io: CoroutineDispatcher = Dispatchers.IO
}
