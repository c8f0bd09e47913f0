/*
 * Stores five captured values and, on each call, passes them in constructor order to vg5.a,
 * returning its result.
 */
package app.dispatch3

import yads.vg5

class CapturedCallable(
    private val startTimeNs: Long,
    private val target: vg5,
    private val holder: kotlin.jvm.internal.q0,
    private val endTimeNs: Long,
    private val source: SwitchCallable5
) : () -> Any? {

    override fun invoke(): Any? {
        return vg5.a(startTimeNs, target, holder, endTimeNs, source)
    }
}
