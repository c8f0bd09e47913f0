package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * Deletes the value for the given key from either [SharedPreferences] or flatfile caches
 *
 * @param storage the storage type to look for the key in
 * @param key the key used for the values being persisted
 *
 * @return the result of the storage type remove call
 */
internal suspend fun KeyValueStoreImpl.removeFromStorage(
    storage: DataStorageType,
    key: String,
): Boolean {
    // This when has no else branch, so a new DataStorageType constant will not compile until it
    // gets a branch here. Only the given storage is touched.
    return when (storage) {
        DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.remove(key)
        DataStorageType.FILE -> fileStorage.remove(key)
    }
}
