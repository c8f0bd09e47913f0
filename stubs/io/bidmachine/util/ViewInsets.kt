// Stand-in for BidMachine's View.viewInsets: the system-bar insets the view's window hands it.
package io.bidmachine.util

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets

val View.viewInsets: Insets
    get() = rootWindowInsets?.getInsets(WindowInsets.Type.systemBars()) ?: Insets.NONE
