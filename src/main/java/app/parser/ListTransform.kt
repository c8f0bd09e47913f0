/*
 * Bundles eight values captured at construction, two of them Kotlin IntRef holders and one a
 * shared AtomicInteger, so they can be forwarded with the list given to invoke. No state is read
 * or changed here.
 */
package app.parser

import com.inmobi.media.b50
import com.inmobi.media.i40
import com.inmobi.media.o40
import com.inmobi.media.z40
import kotlin.jvm.internal.Ref.IntRef as p0_2
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

// Passes the received list and the captured state to b50.a (variant 0) or b50.b (any other variant)
class ListTransform(
    val owner: b50,
    val firstRef: p0_2,
    val results: ArrayList<Any?>,
    val pending: AtomicInteger,
    val options: o40,
    val secondRef: p0_2,
    callback: z40,
    val env: i40,
    val variant: Int,
) : Function1<List<Any?>, Any?> {
    val callback: Function1<*, *> = callback

    /**
     * Returns what the selected b50 method returns, with the list passed last after the eight
     * fields in constructor order.
     */
    override fun invoke(t: List<Any?>): Any? {
        return when (variant) {
            0 -> b50.a(owner, firstRef, results, pending, options, secondRef, callback, env, t)
            else -> b50.b(owner, firstRef, results, pending, options, secondRef, callback, env, t)
        }
    }
}
