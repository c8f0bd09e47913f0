package analytics

import androidx.work.impl.utils.futures.SettableFuture

// The future that a Callable's outcome is handed to (DispatchTask kind 1).
class AnalyticsBridge {
    val future: SettableFuture<Any?> = SettableFuture.create()
}
