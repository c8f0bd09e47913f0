// Stand-in for the Moloco SDK's DataStore service: strings kept in a Preferences DataStore.
package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

class DataStoreService(private val dataStore: DataStore<Preferences>) {
    suspend fun writeString(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    suspend fun readString(key: String): String? = dataStore.data.first()[stringPreferencesKey(key)]
}
