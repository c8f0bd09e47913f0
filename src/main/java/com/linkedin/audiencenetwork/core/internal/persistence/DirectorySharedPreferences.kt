package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import android.content.SharedPreferences
import com.linkedin.audiencenetwork.core.CoroutineContextType
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Wrapper around [SharedPreferences] that tracks which storage type has an attribute.
 * Users can also directly access this object if they don't want to store other attributes
 * besides the storage location directory.
 */
internal class DirectorySharedPreferences(
    private val appContext: Context,
    @param:CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
) {
    /**
     * Existing directory entries live under this file name, so changing it leaves them
     * unreachable.
     */
    private var sharedPreferences: SharedPreferences =
        appContext.getSharedPreferences("linkedinAudienceNetworkDirectorySharedPreferences", Context.MODE_PRIVATE)

    /**
     * Returns whether the directory contains a key
     * @param key key to check for
     *
     * @return whether the storage directory key is present
     */
    suspend fun containsInDirectory(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            sharedPreferences.contains(key)
        }
    }

    /**
     * Gets the enum corresponding to the storage type of key from within the directory
     * @param key key to retrieve value from
     *
     * @return the [DataStorageType] of the key
     */
    suspend fun getFromDirectory(key: String): DataStorageType? {
        return withContext(ioCoroutineContext) {
            // Gives null when the key is absent. valueOf throws IllegalArgumentException if the
            // stored string is not a current constant name.
            if (containsInDirectory(key)) sharedPreferences.getString(key, null)?.let { DataStorageType.valueOf(it) } else null
        }
    }

    /**
     * Stores a [DataStorageType] enum value for a given key within the directory
     * @param key key to set the storage type mapping for
     * @param store [DataStorageType] type of key
     *
     * @return a boolean indicating if the operation succeeded
     */
    suspend fun storeInDirectory(key: String, store: DataStorageType): Boolean {
        return withContext(ioCoroutineContext) {
            // The enum's toString is its name, which getFromDirectory parses with valueOf. commit
            // writes synchronously and returns false on failure, so it runs on the IO context.
            sharedPreferences.edit().putString(key, store.toString()).commit()
        }
    }

    /**
     * Removes an entry in the directory for a given key
     * @param key the key to remove
     *
     * @return a boolean indicating if the operation succeeded
     */
    suspend fun removeFromDirectory(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // Returns false if the write fails. Removing an absent key still commits.
            sharedPreferences.edit().remove(key).commit()
        }
    }

    /**
     * Allows direct access to the directory [SharedPreferences] if needed
     *
     * @return the [SharedPreferences] of the directory
     */
    suspend fun getDirectorySharedPreferences(): SharedPreferences {
        return withContext(ioCoroutineContext) {
            sharedPreferences
        }
    }
}
