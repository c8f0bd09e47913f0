/*
 * Turns a string into a parsed value, using NumberParser in the first mode and TextParser in the
 * second.
 */
package io.bidmachine.rendering.model

import io.bidmachine.util.NumberParser
import io.bidmachine.util.TextParser

class StringMapper private constructor(private val mode: Int) : (String) -> Any?{
    override fun invoke(p1: String): Any? {
        // Any mode other than 0 goes to TextParser; the private constructor leaves only the two
        // shared instances below.
        return when (mode) {
            FIRST ->  NumberParser.parse(p1)
            else -> TextParser.parse(p1)
        }
    }

    companion object {
        private const val FIRST = 0
        val FIRST_MODE = StringMapper(0)
        val SECOND_MODE = StringMapper(1)
    }
}
