/*
 * Carries the title, subtitle, actions and footer texts for a privacy sheet.
 */
package io.bidmachine.rendering.model

@Suppress("PropertyName")
data class PrivacySheetParams(
    val title: String,
    val subtitle: String,
    val actions: ArrayList<Any>,
    val footerTitle: String,
    val footerText: String
)
