package app.dispatch2

import android.os.StrictMode

import java.util.concurrent.ThreadFactory

// Makes threads that run their work at [threadPriority], under [threadPolicy] when one is given (DispatchTask kind 0).
class PriorityThreadFactory(val threadPriority: Int, val threadPolicy: StrictMode.ThreadPolicy?) : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread = Thread(DispatchTask(0, this, runnable))
}
