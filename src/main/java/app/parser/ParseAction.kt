package app.parser

import com.inmobi.media.ph0
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.m0_2
import org.xmlpull.v1.XmlPullParser

// Calls ph0.b for variant 0 and ph0.a for any other variant
class ParseAction(
    val parser: XmlPullParser,
    val handler: ph0,
    val ref: m0_2,
    val variant: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Any variant other than 0, negative ones included, calls ph0.a.
        when (variant) {
            0 -> return ph0.b(parser, handler, ref)
            else ->  return ph0.a(parser, handler, ref)
        }
    }
}
