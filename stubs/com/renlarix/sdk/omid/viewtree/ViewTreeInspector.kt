// Stand-in for the RenlaRix SDK's ViewTreeInspector: while checking, reports the visible views drawn over the
// watched view whenever that set changes.
package com.renlarix.sdk.omid.viewtree

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.renlarix.sdk.concurrency.globalHandler

class ViewTreeInspector(private val view: View, private val listener: ObstructionsChangeListener) {
    fun interface ObstructionsChangeListener {
        fun onChanged(obstructions: List<View>)
    }

    private var checking = false
    private var last: List<View>? = null
    private val check = object : Runnable {
        override fun run() {
            if (!checking) return
            val now = obstructions()
            if (now != last) {
                last = now
                listener.onChanged(now)
            }
            globalHandler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    fun startObstructionsChecking() {
        if (checking) return
        checking = true
        last = null
        check.run()
    }

    fun stopObstructionsChecking() {
        checking = false
        globalHandler.removeCallbacks(check)
    }

    /** Siblings after the watched view (or after its ancestors) that are shown and overlap it on screen. */
    private fun obstructions(): List<View> {
        val target = Rect()
        if (!view.getGlobalVisibleRect(target)) return emptyList()
        val found = mutableListOf<View>()
        var child: View = view
        var parent = view.parent
        while (parent is ViewGroup) {
            for (i in parent.indexOfChild(child) + 1 until parent.childCount) {
                val sibling = parent.getChildAt(i)
                val rect = Rect()
                if (sibling.isShown && sibling.getGlobalVisibleRect(rect) && Rect.intersects(rect, target)) found += sibling
            }
            child = parent
            parent = parent.parent
        }
        return found
    }

    private companion object {
        const val CHECK_INTERVAL_MS = 200L
    }
}
