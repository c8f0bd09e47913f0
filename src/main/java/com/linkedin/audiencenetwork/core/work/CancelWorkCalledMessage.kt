package com.linkedin.audiencenetwork.core.work

/**
 * When cancel work has been called
 *
 * @property uniqueWorkName the unique work name
 */
class CancelWorkCalledMessage(private val uniqueWorkName: String): Function0<String> {
    /**
     * Text is built only when the logger invokes this message.
     */
    override fun invoke() =
        "cancelWork($uniqueWorkName) called"
}
