// Stand-in for the RenlaRix SDK's AdRendererConfig: how an ad renderer shows its ad.
package com.renlarix.sdk

import com.renlarix.sdk.config.ObservableConfig

class AdRendererConfig(
    val observableConfig: ObservableConfig?,
    val isFullscreenAd: Boolean,
    val adWidth: Int,
    val adHeight: Int,
)
