package app.dispatch3

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g
import yads.wx2

/** Runs one of two callbacks on the captured reference, chosen by [type]. */
class SwitchCallable3(
    val ref: kotlin.jvm.internal.r0,
    val type: Int
) : () -> Any? {

    /**
     * Type 0 calls wx2.a. Every other value calls g.b.b with the same ref.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> wx2.a(ref)
            else -> g.b.b(ref)
        }
    }
}
