/*
 * Keeps a module's key-value data in two backing stores, a shared-preferences store and a file
 * store, plus a directory that records which store holds each key. Each write first removes any
 * earlier copy of the key through the directory. It then writes to the chosen store and records
 * that store in the directory. Only JSONObject, ByteArray and InputStream values can be routed to
 * files, and only when dataIsLarge says so. Each read looks the key up in the directory and asks
 * that store. All work is switched onto the injected IO coroutine context, and file storage
 * initialization is launched at construction under the injected mutex.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * appContext and ioCoroutineContext go to all three stores, but moduleName goes only to the file
 * and shared-preferences stores. The directory is built without a module name.
 */
internal class KeyValueStoreImpl(
    appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val mutex: Mutex,
    gson: Gson
) : KeyValueStore {
    companion object {
        // Number of bytes in one megabyte
        private const val BytesInMb = 1048576
    }

    /**
     * Receives the large JSONObject, ByteArray and InputStream values that putInFile sends. Its
     * internal visibility lets other code in the same module reach it directly.
     */
    internal val fileStorage =
        FileStorage(
            appContext,
            moduleName,
            logger,
            ioCoroutineContext,
            liUncaughtExceptionHandler
        )

    internal val sharedPreferencesStorage =
        SharedPreferencesStorage(
            appContext,
            moduleName,
            logger,
            ioCoroutineContext,
            liUncaughtExceptionHandler,
            gson
        )

    /**
     * Maps each key to the DataStorageType holding it. The contains, get and remove methods
     * consult this before touching a store, so a value present in a store but absent here is
     * treated as missing.
     */
    private val directorySharedPreferences =
        DirectorySharedPreferences(appContext, ioCoroutineContext)

    /**
     * The constructor returns before initialization finishes, because initializeStores runs in a
     * coroutine launched here.
     */
    init {
        @Suppress("LiDoNotLaunchCoroutineOnMainThreadLint")
        CoroutineScope(ioCoroutineContext).launch {
            // Holding the injected mutex keeps any other holder of the same Mutex out while the
            // file store initializes.
            mutex.withLock {
                initializeStores()
            }
        }
    }

    /**
     * Returns whether the size of [data], counted in whole megabytes, is more than one.
     */
    private fun <T> dataIsLarge(data: T): Boolean {
        // Any type other than JSONObject or ByteArray counts as 1 byte, so it is never judged
        // large.
        val dataSize = when (data) {
            is JSONObject -> data.toString().toByteArray().size
            is ByteArray -> data.size
            else -> 1
        }
        // The division is integer, so the data must reach 2 * 1048576 = 2097152 bytes. For
        // example, 2000000 bytes gives 1, which is not large, while 2097152 bytes gives 2, which
        // is large.
        return dataSize / BytesInMb > 1
    }

    private suspend fun <T : Any> getFromSharedPreferencesStorage(
        key: String,
        valueType: KClass<T>
    ): T? = withContext(ioCoroutineContext) {
        sharedPreferencesStorage.get(key, valueType)
    }

    private suspend fun <T : Any> getSetFromSharedPreferencesStorage(
        key: String,
        elementClass: KClass<T>
    ): Set<T>? = withContext(ioCoroutineContext) {
        sharedPreferencesStorage.getSet(key, elementClass)
    }

    /**
     * A null result means the directory has no entry for the key. The public readers and remove
     * turn that into null or false.
     */
    private suspend fun getStorageInformation(key: String): DataStorageType? =
        withContext(ioCoroutineContext) {
            directorySharedPreferences.getFromDirectory(key)
        }

    /**
     * The Boolean from initializeAll is returned, but the launch in init discards it.
     */
    private suspend fun initializeStores(): Boolean =
        withContext(ioCoroutineContext) {
            fileStorage.initializeAll()
        }

    private suspend fun <T : Any> putInFile(key: String, data: T): Boolean =
        withContext(ioCoroutineContext) {
            // Any earlier copy of the key, in either store, is removed before the file is written. A
            // new key has nothing to remove, so the result is not checked.
            remove(key)
            // On a failed write it returns before the directory is touched. Because remove already
            // ran, the key is then absent everywhere.
            if (!fileStorage.put(key, data)) return@withContext false
            storeInDirectory(key, DataStorageType.FILE)
        }

    /**
     * Generic put
     */
    private suspend fun <T : Any> putInSharedPreferencesStorage(
        key: String,
        value: T
    ): Boolean = withContext(ioCoroutineContext) {
        // As in putInFile, the old copy goes first, so the key ends up in at most one store.
        remove(key)
        if (!sharedPreferencesStorage.put(key, value)) return@withContext false
        storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
    }

    private suspend fun <T : Any> putSetInSharedPreferencesStorage(
        key: String,
        value: Set<T>,
        elementClass: KClass<T>
    ): Boolean = withContext(ioCoroutineContext) {
        remove(key)
        if (!sharedPreferencesStorage.putSet(key, value, elementClass)) {
            return@withContext false
        }
        storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
    }

    private suspend fun storeInDirectory(key: String, dataStorageType: DataStorageType): Boolean =
        withContext(ioCoroutineContext) {
            // The data is already written at this point, so the directory entry is what makes it
            // reachable.
            if (directorySharedPreferences.storeInDirectory(key, dataStorageType)) {
                true
            } else {
                // If the directory write fails, the value just written is deleted from that store,
                // so no stored value is left without a directory entry.
                remove(key, dataStorageType)
                false
            }
        }

    override suspend fun clear(): Boolean = withContext(ioCoroutineContext) {
        // Files are cleared only if clearing shared preferences succeeds, and the result is then
        // that of the file clear.
        if (!sharedPreferencesStorage.clearAll()) return@withContext false
        fileStorage.clearAll()
    }

    override suspend fun contains(key: String) = withContext(ioCoroutineContext) {
        // The directory lookup comes first, and the answer comes from whichever store the
        // directory names.
        val storageInformation = getStorageInformation(key) ?: return@withContext false
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.contains(key)
            DataStorageType.FILE -> fileStorage.contains(key)
        }
    }

    override suspend fun getBoolean(key: String): Boolean? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(key, Boolean::class)
            // A FILE entry yields null here because the put methods never route Boolean values to
            // files. The same reasoning holds for the Float, Int, Long, String, Set and DataModel
            // readers.
            DataStorageType.FILE -> null
        }
    }

    override suspend fun getByteArray(key: String): ByteArray? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES ->
                getFromSharedPreferencesStorage(key, ByteArray::class)
            // Large byte arrays written by put(key, ByteArray) are read back from the file store.
            DataStorageType.FILE -> fileStorage.get(key, ByteArray::class)
        }
    }

    override suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.getDataModel(key, modelClass)
                DataStorageType.FILE -> null
            }
        }

    override suspend fun getFloat(key: String): Float? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(key, Float::class)
            DataStorageType.FILE -> null
        }
    }

    override suspend fun getInputStream(key: String): InputStream? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES ->
                getFromSharedPreferencesStorage(key, InputStream::class)
            // A stream stored via put(key, InputStream) may sit in either store, depending on its
            // size when it was written.
            DataStorageType.FILE -> fileStorage.get(key, InputStream::class)
        }
    }

    override suspend fun getInt(key: String): Int? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(key, Int::class)
            DataStorageType.FILE -> null
        }
    }

    override suspend fun getJSONObject(key: String): JSONObject? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(key, JSONObject::class)
            DataStorageType.FILE -> fileStorage.get(key, JSONObject::class)
        }
    }

    override suspend fun getLong(key: String): Long? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(key, Long::class)
            DataStorageType.FILE -> null
        }
    }

    override suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Set<T>? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getSetFromSharedPreferencesStorage(key, elementClass)
                DataStorageType.FILE -> null
            }
        }

    override suspend fun getString(key: String): String? = withContext(ioCoroutineContext) {
        val storageInformation = getStorageInformation(key) ?: return@withContext null
        when (storageInformation) {
            DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(key, String::class)
            DataStorageType.FILE -> null
        }
    }

    /**
     * String, Boolean, Int, Long, Float, Set and DataModel values always go to shared preferences,
     * whatever their size.
     */
    override suspend fun put(key: String, value: String): Boolean = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(key, value)
    }

    override suspend fun remove(key: String): Boolean = withContext(ioCoroutineContext) {
        // Returns false straight away for a key the directory does not know, so removing a new key
        // has no effect.
        val storageInformation = getStorageInformation(key) ?: return@withContext false
        if (!directorySharedPreferences.containsInDirectory(key)) {
            return@withContext false
        }
        // The directory entry is dropped before the stored value, and the method's result is that
        // of the store removal that follows.
        if (!directorySharedPreferences.removeFromDirectory(key)) {
            return@withContext false
        }
        remove(key, storageInformation)
    }

    /**
     * Deletes from one named store without touching the directory. storeInDirectory uses it to
     * roll back, and the public remove uses it once the entry is gone.
     */
    private suspend fun remove(key: String, storage: DataStorageType): Boolean =
        withContext(ioCoroutineContext) {
            when (storage) {
                DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.remove(key)
                DataStorageType.FILE -> fileStorage.remove(key)
            }
        }

    override suspend fun put(key: String, value: Boolean) = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(key, value)
    }

    override suspend fun put(key: String, value: Int) = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(key, value)
    }

    override suspend fun put(key: String, value: Long) = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(key, value)
    }

    override suspend fun put(key: String, value: Float) = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(key, value)
    }

    override suspend fun <T : Any> put(key: String, value: Set<T>, elementClass: KClass<T>) =
        withContext(ioCoroutineContext) {
            putSetInSharedPreferencesStorage(key, value, elementClass)
        }

    override suspend fun put(key: String, data: JSONObject) = withContext(ioCoroutineContext) {
        // A JSONObject whose toString bytes total 3000000 gives 2 in dataIsLarge and goes to a
        // file. One of 500000 bytes gives 0 and goes to shared preferences.
        if (dataIsLarge(data)) putInFile(key, data)
        else putInSharedPreferencesStorage(key, data)
    }

    override suspend fun put(key: String, data: ByteArray) = withContext(ioCoroutineContext) {
        if (dataIsLarge(data)) putInFile(key, data)
        else putInSharedPreferencesStorage(key, data)
    }

    override suspend fun put(key: String, stream: InputStream) = withContext(ioCoroutineContext) {
        // The stream is read to its end and closed by use, so the caller's stream cannot be read
        // again afterwards.
        val bytes = stream.use { it.readBytes() }
        // The bytes are wrapped in a fresh ByteArrayInputStream, because the original stream has
        // already been consumed by the size check.
        if (dataIsLarge(bytes)) putInFile(key, ByteArrayInputStream(bytes))
        else putInSharedPreferencesStorage(key, ByteArrayInputStream(bytes))
    }

    /**
     * Data models are always kept in shared preferences and read back through
     * sharedPreferencesStorage.getDataModel.
     */
    override suspend fun put(key: String, model: DataModel): Boolean = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(key, model)
    }
}
