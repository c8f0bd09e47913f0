/*
 * Stores values as files in a per-module directory under the app's files directory, and each
 * public operation runs on the injected IO coroutine context. On write, the file extension comes
 * from the value's runtime type. On read, it comes from the requested KClass, so a value must be
 * read with a type that maps to the same extension it was written under. put creates the directory
 * through initializeAll before writing, while contains and remove match files by name with any
 * extension stripped. Failures are reported through the exception handler or logger and come back
 * as false or null.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context

import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.text.Charsets.UTF_8

import kotlinx.coroutines.withContext

import org.json.JSONObject

class FileStorage(
    private val appContext: Context,
    private val moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    internal val liUncaughtExceptionHandler: LiUncaughtExceptionHandler
) {
    /**
     * Resolved once at construction but not created on disk until initializeAll or put runs.
     */
    internal val moduleDirectory = File(appContext.filesDir, moduleName)

    // Matches stored files by their name without the extension.
    private fun getFileFromFileName(fileName: String): File? =
        moduleDirectory
            .listFiles { _, name ->
                fileName == name.substringBeforeLast('.')
            }?.let {
                // listFiles gives null when the directory is missing, which yields null here. When
                // several files share the base name, such as "user.json" and "user.txt", the first
                // in listing order is returned. A file named just "user" also matches, because
                // substringBeforeLast returns the whole name when there is no dot.
                if (it.isNotEmpty()) it[0] else null
            }

    /**
     * For example, key "cfg" with a JSONObject becomes "cfg.json" and with a ByteArray becomes
     * "cfg.txt". Any other type keeps the bare key, and putInFile then writes no bytes and returns
     * false.
     */
    private fun <T> getFileNameWithExtension(key: String, value: T): String {
        return when (value) {
            is JSONObject -> "$key.json"
            is String, is ByteArray, is InputStream -> "$key.txt"
            else -> key
        }
    }

    /**
     * Deletes the directory itself along with its files, so a later put recreates it through
     * initializeAll. Returns false if anything could not be deleted.
     */
    suspend fun clearAll(): Boolean = withContext(ioCoroutineContext) {
        moduleDirectory.deleteRecursively()
    }

    suspend fun contains(key: String): Boolean = withContext(ioCoroutineContext) {
        // Any extension matches here, so this can be true for a key that get would not find under
        // the type it is asked for.
        getFileFromFileName(key)?.exists() == true
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> get(key: String, valueType: KClass<T>): T? =
        withContext(ioCoroutineContext) {
            var fileName = key

            // Mirrors getFileNameWithExtension so reads look for the same name that writes
            // produce; other types open the bare key.
            if (valueType == JSONObject::class) {
                fileName = "$key.json"
            } else if (
                valueType == String::class ||
                valueType == InputStream::class ||
                valueType == ByteArray::class
            ) {
                fileName = "$key.txt"
            }

            val file = File(moduleDirectory, fileName)

            val fileInputStream: FileInputStream
            try {
                // Opening fails when no file exists for the key, so a missing entry is reported to
                // the handler and comes back as null.
                fileInputStream = FileInputStream(file)
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                    FileStorage::class.simpleName,
                    {
                        "Exception raised while accessing file with key $key"
                    },
                    e
                )
                return@withContext null
            }

            try {
                // The file's bytes come back as they were written; text is decoded as UTF-8.
                val fullData = fileInputStream.use { it.readBytes() }

                // Any other requested type gives null even when the file was read successfully.
                when (valueType) {
                    String::class -> String(fullData, UTF_8) as T
                    // Malformed JSON throws here and is handled by the catch below, which returns
                    // null.
                    JSONObject::class -> JSONObject(String(fullData, UTF_8)) as T
                    ByteArray::class -> fullData as T
                    InputStream::class -> fullData.inputStream() as T
                    else -> null
                }
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                    FileStorage::class.simpleName,
                    {
                        "Exception raised while accessing file content with key $key"
                    },
                    e
                )
                null
            }
        }

    suspend fun initializeAll(): Boolean = withContext(ioCoroutineContext) {
        // The short-circuit means mkdirs is only attempted when the directory is absent; an
        // existing directory counts as success.
        return@withContext if (!moduleDirectory.exists() && !moduleDirectory.mkdirs()) {
            logger.error(FileStorage::class.simpleName, { "Failed to initialize FileStorage" }, null)
            false
        } else {
            true
        }
    }

    suspend fun <T> put(key: String, value: T): Boolean = withContext(ioCoroutineContext) {
        // Checking on every put keeps writes working after clearAll has removed the directory.
        if (!initializeAll()) {
            logger.error(
                FileStorage::class.simpleName,
                { "Cannot put data with key $key as storage is not initialized successfully." },
                null
            )

            return@withContext false
        }

        return@withContext putInFile(key, value)
    }

    private suspend fun <T> putInFile(key: String, value: T): Boolean =
        withContext(ioCoroutineContext) {
            val fileName = getFileNameWithExtension(key, value)

            val file = File(moduleDirectory, fileName)

            var fileOutputStream: FileOutputStream
            try {
                fileOutputStream = FileOutputStream(file)
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                    tag = FileStorage::class.simpleName,
                    throwable = e
                )
                logger.error(
                    FileStorage::class.simpleName,
                    { "Cannot put data with key $key as file with name $fileName is not accessible." },
                    e
                )
                return@withContext false
            }

            return@withContext try {
                // use closes the output stream whether the write finishes or throws.
                fileOutputStream.use {
                    when (value) {
                        is InputStream ->
                            value.use { inputStream ->
                                inputStream.reset()
                                inputStream.copyTo(it) > 0
                            }
                        else -> {
                            val valueBytes = when (value) {
                                is JSONObject -> value.toString().toByteArray(UTF_8)
                                is String -> value.toByteArray(UTF_8)
                                is ByteArray -> value
                                else -> null
                            }

                            valueBytes?.let { bytes ->
                                it.write(bytes)
                                true
                            } ?: false
                        }
                    }
                }
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                    tag = FileStorage::class.simpleName,
                    throwable = e
                )
                logger.error(
                    FileStorage::class.simpleName,
                    { "Failed to put data with key $key in file $fileName." },
                    e
                )
                false
            }
        }

    /**
     * Deletes the first file whose base name matches and returns the result of File.delete. If no
     * file matches, it logs an error but still returns true, so an absent entry counts as removed.
     */
    suspend fun remove(fileName: String): Boolean = withContext(ioCoroutineContext) {
        getFileFromFileName(fileName)?.let {
            return@withContext it.delete()
        }

        logger.error(
            FileStorage::class.simpleName,
            { "Could not delete file with name $fileName as file does not exist" },
            null
        )
        return@withContext true
    }
}
