/*
 * Lists the two backends, shared preferences or file, that can hold a key's value.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * Constant names are stored as strings and parsed back with valueOf, so renaming one breaks saved
 * entries.
 */
internal enum class DataStorageType {
    SHARED_PREFERENCES,
    FILE
}
