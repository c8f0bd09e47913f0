package app.dispatch3

import android.content.Context
import com.inmobi.media.am
import yads.vg5

/** Runs one of two callbacks with two captured values and a long, chosen by [type]. */
class SwitchCallable5(
    val first: Any?,
    val second: Any?,
    val value: Long,
    val type: Int
) : () -> Any? {

    /**
     * Type 0 calls vg5.a and any other value calls r_2.a. value reaches both unchanged.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> vg5.a(first as kotlin.jvm.internal.q0, second as vg5, value)
            else -> com.inmobi.media.r_2.a(first as am, second as Context, value)
        }
    }
}
