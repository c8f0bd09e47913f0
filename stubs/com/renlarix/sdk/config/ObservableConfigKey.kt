// Stand-in for the RenlaRix SDK's ObservableConfigKey: the settings the VPAID player reads.
package com.renlarix.sdk.config

enum class ObservableConfigKey { FORCE_SKIP_SECONDS, BLOCK_SKIP_SECONDS }
