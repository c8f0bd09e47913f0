/*
 * Defers a call to one of two ph0.a overloads until invoke runs, holding an XmlPullParser, a ph0
 * and two m0_2 values.
 */
package app.parser

import com.inmobi.media.ph0
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.m0_2
import org.xmlpull.v1.XmlPullParser

// The argument order of the constructor picks which ph0.a overload is called
class ParserThunk private constructor(
    val parser: XmlPullParser,
    val firstRef: m0_2,
    val handler: ph0,
    val secondRef: m0_2,
    val variant: Int
) : Function0<Any?> {
    /**
     * Sets variant 0, so invoke passes the handler before firstRef. The private constructor takes
     * firstRef second whichever public constructor is used.
     */
    constructor(parser: XmlPullParser, handler: ph0, firstRef: m0_2, secondRef: m0_2
    ) : this(parser, firstRef, handler, secondRef, 0)

    constructor(parser: XmlPullParser, firstRef: m0_2, handler: ph0, secondRef: m0_2
    ) : this(parser, firstRef, handler, secondRef, 1)

    override fun invoke(): Any? {
        when (variant) {
            0 -> return ph0.a(parser, handler, firstRef, secondRef)
            else -> return ph0.a(parser, firstRef, handler, secondRef)
        }
    }
}
