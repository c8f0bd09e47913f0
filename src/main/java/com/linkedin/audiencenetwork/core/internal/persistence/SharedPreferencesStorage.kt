/*
 * Stores key-value data for one module in a private SharedPreferences file and runs every read and
 * write on the injected IO coroutine context. Scalars, JSON objects, byte arrays and streams are
 * saved as strings and parsed back according to the type the caller asks for. Data models and
 * collections are saved as Gson JSON, and string sets use the native set API. Each write calls
 * commit, so it waits for the write to finish and returns whether it succeeded. The preferences
 * object is opened lazily on first use and is shared by every method.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * The ApplySharedPref lint warning is suppressed because every write here uses commit instead of
 * apply, so each call can return a Boolean result.
 */
@SuppressLint("ApplySharedPref")
internal class SharedPreferencesStorage constructor(
    private val appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val gson: Gson
) {

    /**
     * The file name includes moduleName, so each module gets its own file, and two instances built
     * with the same moduleName read and write the same data.
     */
    private val linkedinAudienceNetworkKeyValueStoreSharedPreferences = "linkedinAudienceNetworkKeyValueStoreSharedPreferencesFor$moduleName"

    // Lazily loaded shared preferences
    private val sharedPreferences: SharedPreferences by lazy {
        // This runs on first access. Every access is inside one of the withContext blocks below,
        // so the file is opened on the IO context.
        getMySharedPreferences()
    }

    private fun getMySharedPreferences(): SharedPreferences {
        return appContext.getSharedPreferences(
            linkedinAudienceNetworkKeyValueStoreSharedPreferences,
            Context.MODE_PRIVATE
        )
    }

    suspend fun clearAll(): Boolean {
        return withContext(ioCoroutineContext) {
            // Clears every key in this module's file in one edit. Returns false if the commit
            // fails.
            sharedPreferences.edit().clear().commit()
        }
    }

    suspend fun contains(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            sharedPreferences.contains(key)
        }
    }

    @Suppress("CyclomaticComplexMethod")
    suspend fun <T : Any> get(key: String, valueType: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            when (valueType) {
                String::class -> sharedPreferences.getString(key, null) as? T
                // toBooleanStrictOrNull accepts only "true" or "false", so the text is lowercased
                // first. "TRUE" becomes true, and "yes" becomes null.
                Boolean::class -> sharedPreferences.getString(key, null)?.lowercase()?.toBooleanStrictOrNull() as? T
                Int::class -> sharedPreferences.getString(key, null)?.toIntOrNull() as? T
                Long::class -> sharedPreferences.getString(key, null)?.toLongOrNull() as? T
                Float::class -> sharedPreferences.getString(key, null)?.toFloatOrNull() as? T
                JSONObject::class -> {
                    try {
                        sharedPreferences.getString(key, null)?.let {
                            // Malformed JSON is caught below, logged together with the raw stored
                            // text, and returned as null, the same result as a missing key.
                            JSONObject(it)
                        } as? T
                    } catch (e: JSONException) {
                        logger.warn(
                            TAG,
                            {
                                "Error parsing JSONObject: ${sharedPreferences.getString(key, null)}"
                            },
                            e
                        )
                        null
                    }
                }
                ByteArray::class -> sharedPreferences.getString(key, null)?.let {
                    // Decodes with the same Base64.DEFAULT flags that put uses to encode.
                    Base64.decode(it, Base64.DEFAULT)
                } as? T
                InputStream::class -> sharedPreferences.getString(key, null)?.let {
                    // Returns the stored text's UTF-8 bytes. This matches put, which reads the
                    // stream as UTF-8 text.
                    ByteArrayInputStream(it.toByteArray())
                } as? T
                else -> {
                    // An unsupported type only logs a warning. The null it returns looks the same
                    // as a missing key.
                    logger.warn(
                        TAG,
                        {
                            "Can't retrieve value for key: $key " +
                                "(with valueType: $valueType) as no matching type exists"
                        }
                    )
                    null
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T : DataModel> getDataModel(key: String, valueType: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            val json = sharedPreferences.getString(key, null)
            // Gson rebuilds the model from the JSON written by put's DataModel branch. Returns
            // null when the key is absent.
            json?.let { gson.fromJson(it, valueType.java) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Set<T>? {
        return withContext(ioCoroutineContext) {
            when (elementClass) {
                // Only String elements are supported. The cast to Set<T> is unchecked.
                String::class -> sharedPreferences.getStringSet(key, null) as? Set<T>
                else -> {
                    logger.warn(
                        TAG,
                        {
                            "Can't retrieve value for key: $key as no matching type exists"
                        }
                    )
                    null
                }
            }
        }
    }

    @Suppress("CyclomaticComplexMethod")
    suspend fun <T> put(key: String, value: T): Boolean {
        return withContext(ioCoroutineContext) {
            // The stored string does not record the value's type. A value read back with a
            // different type gives a different result: for example, Int 1 read as Float gives 1.0,
            // and read as Boolean gives null.
            val committed = when (value) {
                is String -> {
                    sharedPreferences.edit().putString(key, value).commit()
                }
                is Boolean -> {
                    sharedPreferences.edit().putString(key, value.toString()).commit()
                }
                is Int -> {
                    sharedPreferences.edit().putString(key, value.toString()).commit()
                }
                is Long -> {
                    sharedPreferences.edit().putString(key, value.toString()).commit()
                }
                is Float -> {
                    sharedPreferences.edit().putString(key, value.toString()).commit()
                }
                is JSONObject -> {
                    sharedPreferences.edit().putString(key, value.toString()).commit()
                }
                is ByteArray -> {
                    sharedPreferences.edit()
                        .putString(key, Base64.encodeToString(value, Base64.DEFAULT)).commit()
                }
                is InputStream -> {
                    withContext(ioCoroutineContext) {
                        // Rewinds the stream to its mark before reading it. For a
                        // ByteArrayInputStream with no mark set, that is the start. The use block
                        // below closes the reader, which also closes the stream.
                        value.reset()
                    }
                    sharedPreferences.edit().putString(
                        key,
                        value.bufferedReader().use { it.readText() }
                    ).commit()
                }
                is DataModel, is Collection<*> -> {
                    // Both kinds of value are serialized to JSON by Gson. Data models are read
                    // back with getDataModel.
                    sharedPreferences.edit().putString(key, gson.toJson(value)).commit()
                }
                else -> {
                    logger.debug(
                        TAG,
                        {
                            "Can't store value: $value (for key: $key) as no matching type exists"
                        }
                    )
                    // Leaves the withContext block early and reports false without writing
                    // anything.
                    return@withContext false
                }
            }
            committed
        }
    }

    suspend fun <T : Any> putSet(key: String, value: Set<T>, elementClass: KClass<T>): Boolean {
        return withContext(ioCoroutineContext) {
            val committed = when (elementClass) {
                String::class -> {
                    // Each element is converted with toString before it is stored. This branch
                    // runs only when elementClass is String.
                    sharedPreferences.edit().putStringSet(key, value.map { it.toString() }.toSet()).commit()
                }
                else -> {
                    logger.debug(
                        TAG,
                        {
                            "Can't store value: $value as no matching type exists"
                        }
                    )
                    // Leaves the block without writing anything, so the caller gets false.
                    return@withContext false
                }
            }
            committed
        }
    }

    suspend fun remove(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // A missing key returns true without a write, so true means the key is absent after
            // the call.
            if (sharedPreferences.contains(key)) {
                sharedPreferences.edit().remove(key).commit()
            } else {
                true
            }
        }
    }

    companion object {
        private const val TAG = "SharedPreferencesStorage"
    }
}
