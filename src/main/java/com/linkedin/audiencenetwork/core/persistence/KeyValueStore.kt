package com.linkedin.audiencenetwork.core.persistence

import com.linkedin.audiencenetwork.core.data.DataModel
import org.json.JSONObject
import java.io.InputStream
import kotlin.reflect.KClass

/** A store for persisting and retrieving key-value pairs. */
interface KeyValueStore {

    /**
     * Attempts to retrieve a String value from the [KeyValueStore].
     *
     * @param key The key used to reference the String value.
     * @return The String value, or null if none exists for the given key.
     */
    suspend fun getString(key: String): String?

    /**
     * Attempts to retrieve an integer from the [KeyValueStore].
     *
     * @param key The key used to reference the integer.
     * @return The integer, or null if none exists for the given key.
     */
    suspend fun getInt(key: String): Int?

    /**
     * Attempts to retrieve a float from the [KeyValueStore].
     *
     * @param key The key used to reference the float.
     * @return The float, or null if none exists for the given key.
     */
    suspend fun getFloat(key: String): Float?

    /**
     * Attempts to retrieve a long value from the [KeyValueStore].
     *
     * @param key The key used to reference the long value.
     * @return The long value, or null if none exists for the given key.
     */
    suspend fun getLong(key: String): Long?

    /**
     * Attempts to retrieve a boolean from the [KeyValueStore].
     *
     * @param key The key used to reference the boolean.
     * @return The boolean or null if none exists for the given key.
     */
    suspend fun getBoolean(key: String): Boolean?

    /**
     * Attempts to retrieve set of values from the [KeyValueStore].
     *
     * @param key The key used to reference the set of values.
     * @param elementClass [KClass] reference to values' elementClass
     * @return The set of values, or null if none exists for the given key.
     */
    suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Set<T>?

    /**
     * Attempts to retrieve a [JSONObject] from the [KeyValueStore].
     *
     * @param key The key used to reference the [JSONObject].
     * @return The [JSONObject] or null if none exists for the given key or if it can't be parsed.
     */
    suspend fun getJSONObject(key: String): JSONObject?

    /**
     * Attempts to retrieve a DataModel object from the [KeyValueStore].
     *
     * @param key The key used to reference the DataModel object.
     * @param modelClass [KClass] reference to the DataModel implementer.
     * @return The DataModel object, or null if none exists for the given key.
     */
    suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T?

    /**
     * Attempts to retrieve a byte array from the [KeyValueStore].
     *
     * @param key The key used to reference the byte array.
     * @return The byte array, or null if none exists for the given key.
     */
    suspend fun getByteArray(key: String): ByteArray?

    /**
     * Attempts to retrieve a [InputStream] object from the [KeyValueStore].
     *
     * @param key The key used to reference the InputStream.
     * @return The [InputStream], or null if it does not exist for the given key.
     */
    suspend fun getInputStream(key: String): InputStream?

    /**
     * Puts a String value in the [KeyValueStore].
     *
     * @param key The key to use to reference the String value.
     * @param value The value to be put into the [KeyValueStore]
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, value: String): Boolean?

    /**
     * Puts an int in the [KeyValueStore].
     *
     * @param key The key to use to reference the int.
     * @param value The value to be put into the [KeyValueStore]
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, value: Int): Boolean?

    /**
     * Puts a float in the [KeyValueStore].
     *
     * @param key The key to use to reference the float.
     * @param value The value to be put into the [KeyValueStore]
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, value: Float): Boolean?

    /**
     * Puts a long value in the [KeyValueStore].
     *
     * @param key The key to use to reference the long value.
     * @param value The value to be put into the [KeyValueStore]
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, value: Long): Boolean?

    /**
     * Puts a boolean in the [KeyValueStore].
     *
     * @param key The key to use to reference the boolean.
     * @param value The value to be put into the [KeyValueStore]
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, value: Boolean): Boolean?

    /**
     * Puts a set of values in the [KeyValueStore].
     *
     * @param key The key to use to reference the set of values.
     * @param value The set of values to be put into the [KeyValueStore]
     * @param elementClass The class of the set element
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun <T : Any> put(key: String, value: Set<T>, elementClass: KClass<T>): Boolean?

    /**
     * Puts a DataModel object in the [KeyValueStore].
     *
     * @param key The key to reference the DataModel object.
     * @param model The DataModel object to persist.
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, model: DataModel): Boolean?

    /**
     * Puts a [JSONObject] into the [KeyValueStore].
     *
     * @param key The key to reference the [JSONObject].
     * @param data The [JSONObject] to persist.
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, data: JSONObject): Boolean?

    /**
     * Puts a byte array into the [KeyValueStore].
     *
     * @param key The key to reference the byte array.
     * @param data The byte array to persist.
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, data: ByteArray): Boolean?

    /**
     * Puts a [InputStream] into the [KeyValueStore].
     *
     * @param key The key to reference the [InputStream].
     * @param stream The [InputStream] to persist.
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun put(key: String, stream: InputStream): Boolean?

    /**
     * Checks whether the [KeyValueStore] contains a value for the given key.
     *
     * @param key The key to check.
     * @return True if there exists a value, False if not, null if false and some error was ignored.
     */
    suspend fun contains(key: String): Boolean?

    /**
     * Removes a value from the [KeyValueStore].
     *
     * @param key The key for the value to be removed.
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun remove(key: String): Boolean?

    /**
     * Removes all values from the [KeyValueStore].
     *
     * @return True if succeeded, False if failed, null if false and some error was ignored.
     */
    suspend fun clear(): Boolean?
}
