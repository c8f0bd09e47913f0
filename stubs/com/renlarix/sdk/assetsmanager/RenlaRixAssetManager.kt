// Stand-in for the RenlaRix SDK's asset manager: serves its scripts from the app's assets under renlarix/.
package com.renlarix.sdk.assetsmanager

import android.content.Context

object RenlaRixAssetManager {
    /** The asset's text, or null when it is not there. */
    fun getSpecificAssetContentSync(name: String, context: Context): String? =
        runCatching { context.assets.open("renlarix/$name").bufferedReader().use { it.readText() } }.getOrNull()
}
