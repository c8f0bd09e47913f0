/*
 * Describes a script to inject: its id, priority, optional injection point, main-frame-only flag
 * and source text.
 */
package io.bidmachine.rendering.model

internal data class ScriptConfig(
    val scriptId: String,
    val priority: Int,
    val type: InjectionPoint?,
    val forMainFrameOnly: Boolean,
    val source: String,
) {
    /**
     * Replaces the generated string form with a fixed field list.
     */
    override fun toString(): String =
        "ScriptConfig(scriptId=$scriptId, priority=$priority, type=$type, forMainFrameOnly=$forMainFrameOnly, source=$source, messageHandler=null)"
}
