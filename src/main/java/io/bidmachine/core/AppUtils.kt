/*
 * Process-wide helpers for thread dispatch, context and permission lookups, quiet stream handling,
 * and value conversions (MD5 in base 36, JSON to a string map, loose float parsing,
 * colon-separated hex). A single background HandlerThread is started when the object is first
 * initialised and is not stopped here, so every task posted to it runs one at a time in posting
 * order. Both run methods run the task inline when the caller is already on the target looper, and
 * post it otherwise. The app version is cached in a mutable field after the first lookup that
 * finds a name.
 */
package io.bidmachine.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.view.View
import io.bidmachine.Executable
import io.bidmachine.SimpleContextProvider
import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingLambda
import io.bidmachine.util.ViewHelper
import io.bidmachine.utils.lazy.LazyValue
import java.io.Closeable
import java.io.OutputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONObject

object AppUtils {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    private val hexDigitsLower = "0123456789abcdef".toCharArray()
    @JvmField
    val hexDigitsUpper = "0123456789ABCDEF".toCharArray()

    @JvmField
    var appVersion: String? = null
    @JvmField
    var appLabel: String? = null

    /**
     * The thread must be started before its looper is read, or the Handler could not be built on
     * it.
     */
    @JvmField
    val backgroundHandler = HandlerThread("BackgroundHandlerThread").let {
        it.start()
        Handler(it.looper)
    }

    @JvmField
    val lazyValue = LazyValue(AdaptiveRenderingLambda(14))

    @JvmStatic
    fun runOnBackgroundThread(task: Runnable) {
        // A call made from the background thread itself runs at once, ahead of any tasks already
        // queued, instead of waiting behind them.
        if (Looper.myLooper() == backgroundHandler.looper) {
            task.run()
        } else {
            backgroundHandler.post(task)
        }
    }

    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        // Same inline-or-post rule as the background variant, applied to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }

    @JvmStatic
    fun getActivityContext(context: Context, view: View?): Context {
        // Lookup order is the activity found by SimpleContextProvider, then the root view's
        // context, then the view's own context, and finally the context that was passed in.
        SimpleContextProvider(context).activity?.let { activity ->
            return activity
        }
        view?.let {
            val rootView = ViewHelper.findRootView(it)
            if (rootView != null) {
                return rootView.context
            }
            return it.context
        }

        return context
    }

    @JvmStatic
    fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String?): Boolean {
        // A null or empty permission is reported as not granted without asking the system, which
        // also makes the non-null assertion below hold.
        if (TextUtils.isEmpty(permission)) return false

        try {
            return context.checkPermission(
                permission!!, Process.myPid(), Process.myUid()
            ) == PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            // Any failure while checking is treated as a denial.
            return false
        }
    }

    @JvmStatic
    fun getConnectivityManager(context: Context): ConnectivityManager? {
        if (!hasPermission(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE
            )
        ) {
            // Without ACCESS_NETWORK_STATE the method logs and returns null instead of requesting
            // the service.
            CoreLogger.e(AdaptiveRenderingLambda(13))
            return null
        }

        try {
            return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        } catch (e: Throwable) {
            CoreLogger.i(e)
        }

        return null
    }

    @JvmStatic
    inline fun <T> T?.executeIfNotNull(executable: Executable<T>) {
        // The executable receives the non-null receiver and is skipped entirely for null.
        if (this != null) executable.execute(this)
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            CoreLogger.i(e)
        }
    }

    @JvmStatic
    fun flushQuietly(flushable: OutputStream?) {
        try {
            flushable?.flush()
        } catch (e: Exception) {
            CoreLogger.i(e)
        }
    }

    @JvmStatic
    fun md5Base36(v: String): String {
        // The platform default charset is used for encoding, so the hash depends on that charset
        // for non-ASCII input.
        val bytes = v.toByteArray(Charset.defaultCharset())
        var data: ByteArray? = null
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(bytes)
            data = digest.digest()
        } catch (e: NoSuchAlgorithmException) {
            CoreLogger.i(e)
        }

        // The digest is read as a signed two's-complement number, and abs drops the sign before
        // writing it in radix 36 (digits 0-9 then a-z). Leading zero digits vanish, so the length
        // of the result varies.
        return BigInteger(data!!).abs().toString(Character.MAX_RADIX)
    }

    @JvmStatic
    fun getAppVersion(context: Context): String? {
        // The cache is filled only by a non-null versionName, so a failed or empty lookup is
        // retried on the next call.
        if (appVersion == null) {
            try {
                val packageName = context.packageName
                val version = context.packageManager.getPackageInfo(packageName, 0).versionName
                if (version != null) {
                    appVersion = version
                }
            } catch (t: Exception) {
                CoreLogger.i(t)
            }
        }
        return appVersion
    }

    @JvmStatic
    fun jsonToMap(json: JSONObject): HashMap<String, String> {
        val map = HashMap<String, String>()

        for (key in json.keys()) {
            // org.json's opt returns JSONObject.NULL for JSON nulls, so those become the string
            // "null", and nested objects or arrays become their JSON text.
            json.opt(key)?.also { value ->
                map.put(key, value.toString())
            }
        }

        return map
    }

    @JvmStatic
    fun toFloatOrNull(obj: Any?): Float? {
        if (obj != null) {
            // Numbers convert directly, and anything else is parsed from its toString. For example
            // "1.5" gives 1.5f, while "" or "abc" gives null.
            if (obj is Number) {
                return obj.toFloat()
            } else {
                val value = obj.toString()
                if (!value.isNullOrEmpty()) {
                    try {
                        return value.toFloat()
                    } catch (t: Throwable) {
                        return null
                    }
                }
            }
        }

        return null
    }

    @JvmStatic
    fun toColonHex(bytes: ByteArray?): String? {
        if (bytes == null) return null

        val n = bytes.size
        if (n == 0) return ""

        // Each byte takes two hex digits, and every byte except the last takes a colon. For
        // example 3 bytes need 8 chars, as in "0A:FF:01".
        val chars = CharArray(n * 3 - 1)
        var charPos = 0

        for (i in bytes.indices) {
            // Masking turns the signed byte into 0..255, so both nibble indexes stay within 0..15.
            // For example byte -1 becomes 255 and prints as "FF".
            val v = bytes[i].toInt() and 0xFF
            chars[charPos++] = hexDigitsUpper[v ushr 4]
            chars[charPos++] = hexDigitsUpper[v and 0x0F]
            if (i < n - 1) {
                chars[charPos++] = ':'
            }
        }

        return String(chars)
    }
}
