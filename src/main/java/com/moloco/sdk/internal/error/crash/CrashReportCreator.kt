/*
 * Declares how a throwable, the thread it was thrown on, captured metadata and a timestamp become
 * one CrashReport.
 */
package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.MetadataSource

internal interface CrashReportCreator {
    fun createReport(
        throwable: Throwable,
        thread: Thread,
        metadata: MetadataSource,
        timestampMs: Long,
    ): CrashReport
}
