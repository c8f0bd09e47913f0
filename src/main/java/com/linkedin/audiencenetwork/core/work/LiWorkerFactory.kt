package com.linkedin.audiencenetwork.core.work

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters

/**
 * Makes the [CustomizedWorker] named by its class name.
 */
object LiWorkerFactory {
    /** Null when the name is no [CustomizedWorker] with a (Context, WorkerParameters) constructor. */
    fun createWorker(appContext: Context, className: String, workerParams: WorkerParameters): CustomizedWorker<*>? =
        try {
            Class.forName(className)
                .asSubclass(CustomizedWorker::class.java)
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(appContext, workerParams)
        } catch (e: ReflectiveOperationException) {
            Log.w(TAG, "Cannot create worker '$className'", e)
            null
        } catch (e: ClassCastException) {
            Log.w(TAG, "'$className' is not a CustomizedWorker", e)
            null
        }

    private const val TAG = "LiWorkerFactory"
}
