package dc

import androidx.work.WorkManager

/**
 * Holds the WorkManager on which the SDK's modules schedule and cancel their work; null where the
 * app has none.
 */
open class a(val workManager: WorkManager?)
