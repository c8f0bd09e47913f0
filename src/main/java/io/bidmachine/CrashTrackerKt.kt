/*
 * Stores crashes as small UTF-8 text files under the app's files directory and reads them back.
 * saveCrashToFile writes one key=value line each for start time, finish time, message and cause
 * message. crashFiles lists that directory, and parseCrash turns a file's text back into a map
 * with the same keys.
 */
@file:JvmName("CrashTrackerKt")

package io.bidmachine

import android.content.Context
import com.safedk.android.internal.partials.BidMachineFilesBridge
import java.io.File
import java.io.IOException
import kotlin.text.Charsets

private const val CRASH_DIR_NAME = "bidmachine/crashes"

private const val CRASH_FILE_KEY_START_MS = "startMs"
private const val CRASH_FILE_KEY_FINISH_MS = "finishMs"
private const val CRASH_FILE_KEY_MESSAGE = "message"
private const val CRASH_FILE_KEY_EXTENDED_MESSAGE = "extendedMessage"
private const val CRASH_FILE_PARAMETER_DELIMITER = '='

private const val CRASH_DEFAULT_MESSAGE = "Exception"
private const val CRASH_DEFAULT_EXTENDED_MESSAGE = "Unknown"

internal fun crashDir(context: Context) = File(context.filesDir, CRASH_DIR_NAME)

/**
 * listFiles returns null when the directory is missing or unreadable, and that becomes an empty
 * array.
 */
internal fun crashFiles(context: Context): Array<File> = crashDir(context).listFiles() ?: arrayOf()

/**
 * Each line is split at its first '=', so "message=a=b" gives message to "a=b". Lines without '='
 * are dropped, and a repeated key keeps its last value.
 */
internal fun parseCrash(text: String): Map<String, String>? {
    return text.lineSequence().mapNotNull { line ->
        val delimiterIndex = line.indexOf(CRASH_FILE_PARAMETER_DELIMITER)
        if (delimiterIndex == -1) return@mapNotNull null
        line.substring(0, delimiterIndex) to line.substring(delimiterIndex + 1, line.length)
    }.toMap()
}

@Throws(IOException::class)
internal fun saveCrashToFile(throwable: Throwable, applicationContext: Context) {
    val directory = crashDir(applicationContext)
    // If the directory is absent and cannot be created, the crash is not saved and no error is
    // raised.
    if (!directory.exists() && !directory.mkdirs()) {
        return
    }
    val startMs = SessionManager.get().sessionStartTime
    val finishMs = System.currentTimeMillis()
    val crashFileText = buildString {
        append("$CRASH_FILE_KEY_START_MS=$startMs")
        append("\n$CRASH_FILE_KEY_FINISH_MS=$finishMs")
        append("\n$CRASH_FILE_KEY_MESSAGE=")
        // A message containing line breaks spills onto extra lines, which parseCrash either drops
        // or reads as separate keys.
        append(toErrorMessage(throwable)?.takeUnless { it.isBlank() } ?: CRASH_DEFAULT_MESSAGE)
        append("\n$CRASH_FILE_KEY_EXTENDED_MESSAGE=")
        append(toErrorMessage(throwable.cause)?.takeUnless { it.isBlank() } ?: CRASH_DEFAULT_EXTENDED_MESSAGE)
        append('\n')
    }

    // Files are named by finish time, so two saves in the same millisecond get the same file name.
    val crashFile = File(directory, "crash_$finishMs.txt")
    BidMachineFilesBridge.fileOutputStreamCtor(crashFile).use { stream ->
        stream.write(crashFileText.toByteArray(Charsets.UTF_8))
    }
}

/**
 * Builds "class name: message", for example "java.lang.IllegalStateException: boom". When the
 * message is null or empty it returns just the class name. Anything thrown while building gives
 * null, so the caller uses its default.
 */
private fun toErrorMessage(throwable: Throwable?): String? {
    if (throwable == null) {
        return null
    }
    return try {
        buildString {
            append(throwable.javaClass.name) // class name
            throwable.message?.run {
                if (isNotEmpty()) {
                    append(": ").append(throwable.message) // class name + message
                }
            }
        }
    } catch (throwable: Throwable) {
        null
    }
}
