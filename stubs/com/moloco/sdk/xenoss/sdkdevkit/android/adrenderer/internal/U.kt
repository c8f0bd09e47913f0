// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
// Kotlin, since the type U.a.a nests a class in one of its own name, which Java does not allow.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View
import androidx.lifecycle.Lifecycle

class U {
    class a {
        class a(view: View, target: a)
    }

    class b {
        companion object {
            @JvmStatic
            fun a(lifecycle: Lifecycle, owner: androidx.savedstate.a) {}
        }
    }
}
