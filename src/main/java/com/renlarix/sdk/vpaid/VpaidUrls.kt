package com.renlarix.sdk.vpaid

/** An http or https URL, the only kind a VPAID page may hand on as a click-through or navigation. */
internal val String.isHttpUrl: Boolean
    get() = startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
