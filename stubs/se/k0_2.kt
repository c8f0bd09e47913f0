@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
// Stand-in for kotlinx-coroutines' transformWhile collector: each value goes to the block with the downstream
// collector; a false answer aborts the upstream flow with this collector as the owner.
package se

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class k0_2(
    private val block: Function3<Any?, Any?, Any?, Any?>,
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!((block as suspend (Any?, Any?) -> Any?).invoke(downstream, value) as Boolean)) {
            throw AbortFlowException(this)
        }
    }
}
