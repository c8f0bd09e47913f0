/*
 * Logger that forwards messages to j_2.a only while j_2.a_4 is set, so message builders run only
 * then; error passes true as the last argument, while verbose and warning pass false.
 */
package io.bidmachine.rendering.utils

import com.facebook.appevents.j_2
import io.bidmachine.util.log.Logger

class MessageLogger : Logger {

    override fun verbose(logCaller: Any?, messageBuilder: () -> String) =
        logIfEnabled(logCaller, messageBuilder)

    override fun error(logCaller: Any?, messageBuilder: () -> String) {
        if (!j_2.a_4) return
        if (logCaller != null) {
            j_2.a(logCaller, messageBuilder.invoke(), true)
        } else {
            j_2.a(null, messageBuilder.invoke(), true)
        }
    }

    override fun warning(logCaller: Any?, messageBuilder: () -> String) =
        logIfEnabled(logCaller, messageBuilder)

    private fun logIfEnabled(logCaller: Any?, messageBuilder: () -> String) {
        if (!j_2.a_4) return
        if (logCaller != null) {
            j_2.a(logCaller, messageBuilder.invoke(), false)
        } else {
            j_2.a(null, messageBuilder.invoke(), false)
        }
    }
}
