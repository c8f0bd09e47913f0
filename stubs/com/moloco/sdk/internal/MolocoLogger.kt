// Stand-in for the Moloco SDK's logger: writes each line, with its tag, to standard error.
package com.moloco.sdk.internal

object MolocoLogger {
    fun info(tag: String, msg: String) {
        System.err.println("I/Moloco/$tag: $msg")
    }

    fun error(tag: String, msg: String, throwable: Throwable? = null) {
        System.err.println("E/Moloco/$tag: $msg" + (throwable?.let { " ($it)" } ?: ""))
    }
}
