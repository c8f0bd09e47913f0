@file:Suppress("UNCHECKED_CAST")
// Stand-in for Ktor's response validation: b runs each validator on the response in order.
package tc

import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object y_2 {
    @JvmStatic
    fun b(validators: List<*>, response: HttpResponse, completion: Continuation<Any?>): Any? {
        val run: suspend () -> Any? = {
            for (validator in validators) {
                suspendCoroutineUninterceptedOrReturn<Any?> { validator as Function2<Any?, Any?, Any?>; validator.invoke(response, it) }
            }
            Unit
        }
        return (run as (Continuation<Any?>) -> Any?).invoke(completion)
    }
}
