/*
 * Static helpers live in the companion of an abstract class, and the class's own abstract members
 * are left for subclasses to implement. The helpers cover TTML style lookup, media URL choice,
 * JSON codec setup, URL assembly, duration arithmetic, keyed parameter storage, coroutine
 * start-up, reflective field reads, view-path matching and device checks. The helpers keep no
 * state of their own. A few form chains: appendUrl builds on getEncodedPath and getAuthority, and
 * getEncodedPath joins back the segments that setPath splits. The three parameter helpers all
 * route by getParameterType, and findViewsByPath recurses through the children that
 * getVisibleChildren returns. runSafely sends any start-up failure to resumeWithException, and
 * subtractDuration uses infinityOfSign when its result overflows.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.RelativeLayout
import com.applovin.impl.y8_2
import com.facebook.appevents.v_2
import com.facebook.appevents.w
import com.facebook.internal.a0_2
import concurrent.FutureState
import concurrent.ListenerNode
import concurrent.WaiterNode
import enums.EnumOrdinals
import guard.CrashGuard
import io.bidmachine.internal.h0_2
import io.bidmachine.internal.j0_2
import io.bidmachine.media3.extractor.text.ttml.TtmlStyle
import io.bidmachine.rendering.model.LoadMode
import io.bidmachine.rendering.model.UrlMediaSource
import io.bidmachine.rendering.model.n0_2
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.time.DurationUnit
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import jobs.DispatchFailure
import jsonchecks.PolymorphismCollector
import jsonformat.JsonCodec
import jsonformat.JsonCodecBuilder
import jsonformat.JsonCodecConfig
import jsonformat.JsonCodecImpl
import layout.ViewHierarchy
import matching.MatchedView
import params.ParametersBuilder
import serialmodules.SerialModuleImpl
import serialmodules.SerialModules
import suppliers.CachingSupplier
import suppliers.SerializableCachingSupplier
import suppliers.ValueSupplier
import time.DurationUnitConversions
import time.LongDuration
import urls.UrlBuilder
import urls.UrlPaths
import viewpaths.PathComponent

/**
 * The companion's helpers never call the abstract members at the bottom, so subclassing only
 * matters to callers of those members.
 */
abstract class CommonUtils {
    companion object {
        /**
         * Returns null only when both inputs are null, or when there is no parent and inheritClass
         * is empty. Otherwise it returns a looked-up style, a newly built one, or parentClass
         * after the lookups have been passed to it.
         */
        @JvmStatic fun mergeStyleSets(
            parentClass: TtmlStyle?,
            inheritClass: Array<String?>?,
            styleClassSets: Map<String?, TtmlStyle?>,
        ): TtmlStyle? {
            if (parentClass == null) {
                if (inheritClass == null) {
                    return null
                } else if (inheritClass.size == 1) {
                    // With one class name the stored map entry itself is returned, not a copy, so
                    // a null key lookup returns null.
                    return styleClassSets[inheritClass[0]]
                } else if (inheritClass.size > 1) {
                    // A fresh TtmlStyle is built so that the shared entries in styleClassSets are
                    // not handed to a on this path.
                    val parentClass = TtmlStyle()
                    for (className in inheritClass) {
                        parentClass.a(styleClassSets[className])
                    }
                    return parentClass
                }
            } else if (inheritClass != null) {
                if (inheritClass.size == 1) {
                    parentClass.a(styleClassSets[inheritClass[0]])
                } else {
                    for (className in inheritClass) {
                        parentClass.a(styleClassSets[className])
                    }
                }
            }
            return parentClass
        }

        @JvmStatic fun selectStreamUrl(videoUrls: List<String>): UrlMediaSource? {
            // The list is mapped through n0_2.j and filtered by n0_2.k before any choice is made,
            // so realUrls can be shorter than videoUrls.
            val realUrls = videoUrls.asSequence().map(n0_2.j).filter(n0_2.k).toList()
            if (realUrls.isEmpty()) return null
            val streamUrl =
                    realUrls.firstOrNull {
                        val url = it as String
                        try {
                            MimeTypeMap.getFileExtensionFromUrl(url).equals(
                                    "m3u8",
                                    ignoreCase = true,
                            )
                        } catch (e: Throwable) {
                            false
                        }
                    } as String?
            return streamUrl?.let { UrlMediaSource(it, LoadMode.STREAM) }
                    ?: UrlMediaSource(realUrls, LoadMode.PRELOAD)
        }

        @JvmStatic fun buildJson(builderAction: JsonCodecBuilder.() -> Unit): JsonCodecImpl {
            // Every builder field starts from JsonCodec.DEFAULT, so builderAction only needs to
            // set the options it wants to change.
            val builder = JsonCodecBuilder()
            val default = JsonCodec.DEFAULT.configuration
            builder.encodeDefaults = default.encodeDefaults
            builder.explicitNulls = default.explicitNulls
            builder.ignoreUnknownKeys = default.ignoreUnknownKeys
            builder.lenient = default.lenient
            builder.prettyPrint = default.prettyPrint
            val defaultIndent = default.prettyPrintIndent
            builder.prettyPrintIndent = defaultIndent
            builder.classDiscriminator = default.classDiscriminator
            builder.classDiscriminatorMode = default.classDiscriminatorMode
            builder.useAlternativeNames = default.useAlternativeNames
            builder.allowStructuredMapKeys = default.allowStructuredMapKeys
            builder.serializersModule = JsonCodec.DEFAULT.serializersModule
            builder.builderAction()
            // Both checks read the builder's indent as it stands after builderAction. The first
            // throws if prettyPrint ended up off while that indent is not four spaces. Otherwise a
            // non-four-space indent may hold only space, tab, CR and LF.
            if (!builder.prettyPrint && builder.prettyPrintIndent != "    ") {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            } else if (builder.prettyPrintIndent != "    ") {
                for (ch in builder.prettyPrintIndent) {
                    require(
                            ch == ' ' ||
                                    ch == '\t' ||
                                    ch == '\r' ||
                                    ch == '\n',
                    ) { "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${builder.prettyPrintIndent}" }
                }
            }
            // The configuration arguments follow the JsonCodecConfig constructor's parameter
            // order, not the order in which the builder fields were copied above.
            val configuration = JsonCodecConfig(
                builder.encodeDefaults,
                builder.ignoreUnknownKeys,
                builder.lenient,
                builder.allowStructuredMapKeys,
                builder.prettyPrint,
                builder.explicitNulls,
                builder.prettyPrintIndent,
                builder.classDiscriminator,
                builder.useAlternativeNames,
                builder.classDiscriminatorMode,
            )
            val module = builder.serializersModule
            val json = JsonCodecImpl(configuration, module)
            // The empty module skips the module check below and returns the codec directly.
            if (module == SerialModules.EMPTY) {
                return json
            }
            val collector = PolymorphismCollector()
            // A custom module must be the default module implementation.
            module as SerialModuleImpl
            return json
        }

        /**
         * Path text and segments relate like this: "/a/b" splits to ["", "a", "b"]. The leading
         * empty segment is what lets getEncodedPath rejoin it as "/a/b".
         */
        @JvmStatic fun setPath(urlBuilder: UrlBuilder, value: String) {
            // Null, empty or whitespace-only input clears all path segments rather than setting a
            // single empty one.
            if (value.isNullOrBlank()) {
                urlBuilder.setEncodedPathSegments(emptyList())
            } else if (value == "/") {
                urlBuilder.setEncodedPathSegments(UrlPaths.ROOT_PATH)
            } else {
                urlBuilder.setEncodedPathSegments(
                        value.split('/').toMutableList(),
                )
            }
        }

        @JvmStatic fun createDisclaimerView(
            context: Context,
            disclaimerData: h0_2,
            baseAutoSizeView: RelativeLayout,
        ): j0_2 {
            // The view is built on the application context, so it does not keep the passed
            // Context, such as an Activity, alive.
            val disclaimerView = j0_2(context.applicationContext)
            // Uppercases by the device's default locale, so the same text can come out differently
            // across locales.
            disclaimerView.text = disclaimerData.a.uppercase(Locale.getDefault())
            disclaimerView.setPadding(0, 0, 0, 0)
            disclaimerView.background = io.bidmachine.util.gradient.f(
                io.bidmachine.util.gradient.e.TOP_BOTTOM,
                intArrayOf(Color.TRANSPARENT, Color.argb(150, 0, 0, 0)),
            )
            disclaimerView.setTextColor(Color.WHITE)
            disclaimerView.letterSpacing = 0f
            disclaimerView.setLineSpacing(0f, 1f)
            disclaimerView.includeFontPadding = false
            // If the font cannot be created, the view keeps its current typeface and building goes
            // on.
            try {
                disclaimerView.typeface = Typeface.create(
                    "sans-serif-light",
                    Typeface.NORMAL,
                )
            } catch (e: Throwable) {
            }
            val autoSizeLayout = disclaimerData.b
            // A view keeps at most one auto-size listener in its field i. The old listener is
            // removed from the view it was watching before a new one is attached, so layout
            // changes do not reach two listeners.
            val currentAutoSizeLayout = disclaimerView.i
            if (currentAutoSizeLayout != null) {
                val currentAutoSizeView = currentAutoSizeLayout.e?.get() as View?
                currentAutoSizeView?.removeOnLayoutChangeListener(
                        currentAutoSizeLayout,
                )
            }
            disclaimerView.i = null
            // The new listener holds baseAutoSizeView only through a WeakReference, so registering
            // on that layout does not keep it from being collected. The field is set only after
            // registration succeeds.
            val newAutoSizeLayout = io.bidmachine.internal.i0_2(disclaimerView, autoSizeLayout)
            newAutoSizeLayout.e = WeakReference(baseAutoSizeView)
            baseAutoSizeView.addOnLayoutChangeListener(newAutoSizeLayout)
            disclaimerView.i = newAutoSizeLayout
            return disclaimerView
        }

        @JvmStatic fun appendUrl(urlBuilder: UrlBuilder, builder: StringBuilder) {
            // The protocol name is written first. Each branch then adds its own separator, ":" for
            // the opaque schemes and "://" for file and all others.
            builder.append(urlBuilder.protocol().name)
            when (urlBuilder.protocol().name) {
                "mailto" -> {
                    // For mailto the credentials come out as user[:password]@ before the host, for
                    // example "me:pw@host". A password without a user is dropped.
                    val credentialsBuilder = StringBuilder()
                    val user = urlBuilder.encodedUser
                    val password = urlBuilder.encodedPassword
                    if (user != null) {
                        credentialsBuilder.append(user)
                        if (password != null) {
                            credentialsBuilder.append(':')
                            credentialsBuilder.append(
                                    password,
                            )
                        }
                        credentialsBuilder.append("@")
                    }
                    val credentialsString =
                            credentialsBuilder.toString()
                    builder.append(":")
                    builder.append(credentialsString)
                    builder.append(urlBuilder.host)
                }
                "tel" -> {
                    builder.append(":")
                    builder.append(urlBuilder.host)
                }
                "data" -> {
                    builder.append(":")
                    builder.append(urlBuilder.host)
                }
                "file" -> {
                    val host = urlBuilder.host
                    val encodedPath = getEncodedPath(urlBuilder)
                    builder.append("://")
                    builder.append(host)
                    if (!encodedPath.startsWith('/')) {
                        builder.append('/')
                    }
                    builder.append(encodedPath)
                }
                "about" -> {
                    builder.append(":")
                    builder.append(urlBuilder.host)
                }
                else -> {
                    builder.append("://")
                    builder.append(getAuthority(urlBuilder))
                    val encodedPath = getEncodedPath(urlBuilder)
                    val queryParameters = urlBuilder.encodedParameters
                    val trailingQuery = urlBuilder.trailingQuery
                    // A blank path adds nothing. A non-blank path without a leading slash gets
                    // one, so "a/b" becomes "/a/b" after the authority.
                    if (!encodedPath.isBlank() && !encodedPath.startsWith("/")) {
                        builder.append('/')
                    }
                    builder.append(encodedPath)
                    // The "?" is written when there are parameters or when trailingQuery is set,
                    // so a URL can end in a bare "?".
                    if (!queryParameters.isEmpty() || trailingQuery) {
                        builder.append("?")
                    }
                    val params = queryParameters.entries()
                    // Each value becomes its own pair, and a key with no values becomes a bare
                    // key. For example, a=["1","2"] and b=[] join as "a=1&a=2&b".
                    val values = mutableListOf<Pair<String, String?>>()
                    for ((key, records) in params) {
                        if (records.isEmpty()) {
                            values.add(Pair(key, null))
                        } else {
                            for (record in records) {
                                values.add(Pair(key, record))
                            }
                        }
                    }
                    values.joinTo(
                            builder,
                            "&",
                            transform = { t -> if (t.second == null) t.first else t.first + "=" + t.second },
                    )
                    if (urlBuilder.encodedFragment.isNotEmpty()) {
                        builder.append('#')
                        builder.append(urlBuilder.encodedFragment)
                    }
                }
            }
        }

        /**
         * Adds a duration to a stored long. Long.MAX_VALUE and Long.MIN_VALUE act as saturated
         * ends that absorb further additions, and ordinary sums clamp to those ends instead of
         * wrapping.
         */
        @JvmStatic fun addDuration(
            left: Long,
            duration: Long,
            unit: DurationUnit,
        ): Long {
            val otherLong = LongDuration.toLong(
                duration,
                unit,
            )
            return when {
                ((left - 1L) or 1L) == Long.MAX_VALUE -> {
                    // A saturated left stays as it is. The exception covers only an infinite
                    // duration whose converted value has the opposite sign to left.
                    if (LongDuration.isInfinite(duration) &&
                            (left xor otherLong) < 0L
                    ) {
                        throw IllegalArgumentException("Summing infinities of different signs")
                    }
                    left
                }
                ((otherLong - 1L) or 1L) == Long.MAX_VALUE -> {
                    // The duration does not fit in the unit, so it is added as two halves.
                    var negativeInfinity = LongDuration.NEG_INFINITE
                    val positiveInfinity = LongDuration.INFINITE
                    // The low bit of duration picks how half is computed. Half is the part added
                    // first, and the rest is added in the recursive call at the end.
                    val unitFlag = duration.toInt() and 1
                    var half = 0L
                    if (unitFlag == 0) {
                        half = a0_2.s((duration shr 1) / 2)
                    } else if (LongDuration.isInfinite(duration)) {
                        val sign = Integer.signum(2)
                        if (LongDuration.isInfinite(duration)) {
                            if (sign == 0) {
                                throw IllegalArgumentException("Multiplying infinite duration by zero yields an undefined result.")
                            }
                            half = if (sign > 0) duration else LongDuration.negate(duration)
                        } else if (sign != 0) {
                            val value = duration shr 1
                            val factor = sign.toLong()
                            val product = value * factor
                            if (unitFlag == 0) {
                                if (-2147483647L <= value && value < 2147483648L) {
                                    half = a0_2.s(product)
                                } else if (product / factor == value) {
                                    negativeInfinity =
                                        if (-4611686018426999999L <= product && product < 4611686018427000000L) {
                                            a0_2.s(product)
                                        } else {
                                            a0_2.q(product / 1000000)
                                        }
                                    half = negativeInfinity
                                } else {
                                    val nanosInMilli = 1000000L
                                    val millis = value / nanosInMilli
                                    val millisProduct = millis * factor
                                    val total = (value - millis * nanosInMilli) * factor / nanosInMilli + millisProduct
                                    if (millisProduct / factor == millis && (total xor millisProduct) >= 0L) {
                                        // Products are coerced into ±4611686018427387903, which is
                                        // Long.MAX_VALUE shr 1, before a0_2.q is applied.
                                        half = a0_2.q(
                                            total.coerceIn(
                                                LongRange(-4611686018427387903L, 4611686018427387903L),
                                            ),
                                        )
                                    } else {
                                        val valueSign = java.lang.Long.signum(value)
                                        // When even the split product cannot be formed, the result
                                        // becomes the infinity that matches the sign of the
                                        // product, and zero or a negative product gives the
                                        // negative one.
                                        half = if (Integer.signum(sign) * valueSign <= 0) {
                                            negativeInfinity
                                        } else {
                                            positiveInfinity
                                        }
                                    }
                                }
                            } else if (product / factor == value) {
                                half = a0_2.q(
                                    product.coerceIn(
                                        LongRange(-4611686018427387903L, 4611686018427387903L),
                                    ),
                                )
                            } else {
                                val valueSign = java.lang.Long.signum(value)
                                half = if (Integer.signum(sign) * valueSign <= 0) {
                                    negativeInfinity
                                } else {
                                    positiveInfinity
                                }
                            }
                        }
                    } else {
                        val value = duration shr 1
                        val divisor = 2L
                        val halfValue = value / divisor
                        if (-4611686018426L <= halfValue && halfValue < 4611686018427L) {
                            val nanosInMilli = 1000000L
                            half = a0_2.s(halfValue * nanosInMilli + (value - halfValue * divisor) * nanosInMilli / divisor)
                        } else {
                            half = a0_2.q(halfValue)
                        }
                    }
                    // If half still converts to a saturated value it is returned as is. Otherwise
                    // half is added first and then duration minus half, each through this same
                    // method, so each step may fall into another branch.
                    val halfInUnit = LongDuration.toLong(half, unit)
                    if (((halfInUnit - 1L) or 1L) == Long.MAX_VALUE) {
                        halfInUnit
                    } else {
                        addDuration(
                            addDuration(left, half, unit),
                            LongDuration.plus(duration, LongDuration.negate(half)),
                            unit,
                        )
                    }
                }
                else -> {
                    // Overflow shows as result having a different sign from both operands. For
                    // example, left = MAX-5 and otherLong = 10 wrap negative, and the sum clamps
                    // to Long.MAX_VALUE.
                    val result = left + otherLong
                    if (((otherLong xor result) and (left xor result)) < 0) {
                        if (left < 0L) Long.MIN_VALUE else Long.MAX_VALUE
                    } else {
                        result
                    }
                }
            }
        }

        /**
         * Subtracts two values in the given unit and hands the difference to a0_2.X. When the
         * subtraction overflows, it switches to a split or saturating path.
         */
        @JvmStatic fun subtractDuration(
            left: Long,
            duration: Long,
            unit: DurationUnit,
        ): Long {
            val result = left - duration
            // This is true exactly when left and duration have different signs and result's sign
            // differs from left's, which means the subtraction wrapped.
            if (((left xor result) and (result xor duration).inv()) < 0L) {
                    val deltaUnit = DurationUnit.MILLISECONDS
                    // DurationUnit is ordered from finest to coarsest, so only NANOSECONDS and
                    // MICROSECONDS take this split path.
                    if (unit < deltaUnit) {
                        // For example, with nanoseconds this is 1,000,000. Then left = 2,500,000
                        // and duration = 1,000,001 split into 2-1 = 1 whole millisecond and
                        // 500,000-1 = 499,999 nanoseconds, and the two parts are added back
                        // through LongDuration.plus.
                        val deltaInMillis =
                            DurationUnitConversions.convert(
                                    1L,
                                    deltaUnit,
                                    unit,
                            )
                        val wholeDiff =
                            (left / deltaInMillis) - (duration /
                                            deltaInMillis)
                        val fracDiff = (left %
                                        deltaInMillis) - (duration %
                                        deltaInMillis)
                        return LongDuration.plus(
                            a0_2.X(
                                    wholeDiff,
                                    deltaUnit,
                            ),
                            a0_2.X(
                                    fracDiff,
                                    unit,
                            ),
                        )
                    }
                    // For coarser units the wrapped result has the sign opposite to the true
                    // difference, which is why the infinity of its sign goes through
                    // LongDuration.negate. For example, MAX minus -1 wraps to MIN.
                    return LongDuration.negate(infinityOfSign(result))
                }
                return a0_2.X(
                    result,
                    unit,
                )
        }

        /**
         * The container a value goes to follows the ordinal of the mapped parameter type: 2 stores
         * it in both, 1 only in parameters, and 0 only in the Bundle. Any other ordinal stores
         * nothing.
         */
        @JvmStatic fun putParameter(
            type: String,
            value: String,
            data: Bundle,
            parameters: v_2
        ) {
            val key = w.IAPParameters
            when (EnumOrdinals.ordinal(getParameterType(type))) {
                2 -> {
                    parameters.a(key, type, value)
                    data.putCharSequence(type, value)
                }
                1 -> {
                    parameters.a(key, type, value)
                }
                0 -> {
                    data.putCharSequence(type, value)
                }
            }
        }

        /**
         * Same routing as putParameter, but a missing container is created only when its branch
         * needs it. A container not used by the chosen branch comes back as passed, possibly still
         * null.
         */
        @JvmStatic fun addParameter(
            type: String,
            value: String,
            data: Bundle?,
            parameters: v_2?
        ): Pair<Bundle?, v_2?> {
            var additionData = data
            var additionParameters = parameters
            val key = w.IAPParameters
            when (EnumOrdinals.ordinal(getParameterType(type))) {
                2 -> {
                    if (additionParameters == null) {
                        additionParameters = v_2()
                    }
                    if (additionData == null) {
                        additionData = Bundle()
                    }
                    additionParameters.a(key, type, value)
                    additionData.putCharSequence(type, value)
                }
                1 -> {
                    if (additionParameters == null) {
                        additionParameters = v_2()
                    }
                    additionParameters.a(key, type, value)
                }
                0 -> {
                    if (additionData == null) {
                        additionData = Bundle()
                    }
                    additionData.putCharSequence(type, value)
                }
            }
            return Pair(additionData, additionParameters)
        }

        @JvmStatic fun getParameterValue(
            type: String,
            data: Bundle?,
            parameters: v_2?
        ): Any? {
            // A value in parameters wins over one in the Bundle. The Bundle is used only when the
            // map stored under this key in parameters.a is missing or has no entry for the type.
            val key = w.IAPParameters
            val parameterValue =
                (parameters?.a?.get(key) as Map<*, *>?)?.get(type)
            val bundleValue = data?.getCharSequence(type)
            return parameterValue ?: bundleValue
        }

        /**
         * Looks the type up in the pair of key sets stored in v_2.d under the same key. The first
         * set is checked first, so a type found in both sets gives 2. A missing entry or a type in
         * neither set gives 1.
         */
        @JvmStatic fun getParameterType(type: String): Int {
            val key = w.IAPParameters
            val defaultValueKeys =
                (v_2.d[key] as Pair<*, *>?)?.first as Set<*>?
            val implicitValueKeys =
                (v_2.d[key] as Pair<*, *>?)?.second as Set<*>?
            return when {
                defaultValueKeys?.contains(type) ?: false -> {
                    2
                }
                implicitValueKeys?.contains(type) ?: false -> {
                    3
                }
                else -> {
                    1
                }
            }
        }

        /**
         * Every key from builder is appended to parameters through appendAll. The source builder
         * is only read.
         */
        @JvmStatic fun copyQueryParameters(
            parameters: ParametersBuilder,
            builder: ParametersBuilder
        ) {
            for ((key, values) in builder.entries()) {
                parameters.appendAll(key, values)
            }
        }

        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic fun runSafely(block: Function2<*, *, *>, receiver: AbstractCoroutine<Any?>, safely: AbstractCoroutine<Any?>) {
            try {
                val start = (block as suspend AbstractCoroutine<Any?>.() -> Any?).createCoroutineUnintercepted(receiver, safely)
                val intercepted = start.intercepted()
                intercepted.resumeCancellableWith(Result.success(Unit))
            } catch (e: Throwable) {
                resumeWithException(safely, e)
            }
        }

        @JvmStatic fun resumeWithException(AC: Continuation<Any?>, e: Throwable) {
            // A DispatchFailure is unwrapped, so both AC and the caller see the wrapped exception.
            // AC gets it as a failure before it is rethrown.
            val originException = if (e is
                            DispatchFailure
            ) {
                    e.wrapped
                } else {
                    e
                }
            AC.resumeWith(Result.failure(originException))
            throw originException as Throwable
        }

        /**
         * When the lookup or read fails in any way, the search moves up the superclass chain. It
         * returns null only after the top class, whose superclass is null, also fails.
         */
        @JvmStatic fun getFieldValue(source: Any?, clazz: Class<*>, targetFieldName: String?): Any? {
            return try {
                val field = clazz.getDeclaredField(targetFieldName)
                // setAccessible is needed so that private and protected fields can be read as well
                // as public ones.
                field.isAccessible = true
                field[source]
            } catch (e: Throwable) {
                val superClass = clazz.superclass ?: return null
                return getFieldValue(source, superClass, targetFieldName)
            }
        }

        /**
         * Follows fieldNames one step at a time, each starting from the previous value's runtime
         * class. For example, ["a", "b"] reads source.a, then that value's b. Empty names give
         * null, and a null step stops the walk with null.
         */
        @JvmStatic fun getNestedFieldValue(fieldNames: Array<String?>, fieldSource: Any?): Any? {
            var result: Any? = null
            if (fieldNames.isNotEmpty()) {
                var source = fieldSource
                var clazz: Class<*>
                for (fieldName in fieldNames) {
                    // With at least one name, fieldSource must be non-null or this !! throws.
                    // Later steps are already null-checked at the end of each loop.
                    clazz = source!!.javaClass
                    source = getFieldValue(source, clazz, fieldName)
                    result = source
                    if (source == null) return null
                }
            } else {
                result = null
            }
            return result
        }

        /**
         * INVISIBLE and GONE children are both skipped. The returned positions count only visible
         * children, and findViewsByPath uses those positions as sibling indexes.
         */
        @JvmStatic fun getVisibleChildren(viewGroup: ViewGroup): ArrayList<View> {
            val children = ArrayList<View>()
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    children.add(child)
                }
            }
            return children
        }

        /**
         * Walks the view tree against targetPath one component per level and collects matches with
         * keys built from visible-sibling positions. For example, "root" with sibling 0 and then
         * child 2 gives "root.0.2".
         */
        @JvmStatic fun findViewsByPath(
            view: View?,
            targetPath: List<PathComponent>,
            pathPosition: Int,
            siblingIndex: Int,
            targetMapKey: String
        ): ArrayList<MatchedView> {
            val result = ArrayList<MatchedView>()
            val targetPathPosition = pathPosition
            val mapKey = "$targetMapKey.$siblingIndex"
            if (view == null) {
                return result
            }
            // Once the path is used up, the view is a match. Descending below still runs with a
            // position past the end, so every visible descendant is added as well.
            if (targetPathPosition >= targetPath.size) {
                result.add(MatchedView(view, mapKey))
            } else {
                val target = targetPath[targetPathPosition]
                // ".." goes to the parent and tries all its visible children at the next path
                // position, including this view itself, under keys that extend this view's key.
                if (".." == target.className) {
                    val parent = view.parent
                    if (parent is ViewGroup) {
                        val children = getVisibleChildren(parent)
                        for (i in children.indices) {
                            result.addAll(
                                    findViewsByPath(
                                        children[i],
                                        targetPath,
                                        targetPathPosition + 1,
                                        i,
                                        mapKey,
                                    ),
                            )
                        }
                    }
                    return result
                } else if ("." == target.className) {
                    result.add(MatchedView(view, mapKey))
                    return result
                }
                // An index of -1 matches any sibling position. Otherwise the view's position among
                // its visible siblings must be exactly target.index.
                if (target.index != -1 &&
                        siblingIndex !=
                        target.index
                ) {
                    return result
                }
                if (view.javaClass.canonicalName != target.className) {
                    // When the canonical names differ, the match can go on only if
                    // target.className passes the y8_2.D check against the android pattern. Then
                    // the view's simple name is compared with the value taken from the dot-split
                    // components.
                    if (!y8_2.D(
                                    ".*android\\..*",
                                    target.className,
                            )
                    ) {
                        return result
                    }
                    val targetClassPathComponents =
                        target.className.split(".")
                    if (targetClassPathComponents.isEmpty()) {
                        return result
                    } else {
                        val targetSimpleClassName =
                            androidx.core.app.b_2.g(1, targetClassPathComponents) as String
                        if (view.javaClass.simpleName !=
                                targetSimpleClassName
                        ) {
                            return result
                        }
                    }
                }
                // Each set bit in matchBitmask adds one check, and any failed check rejects the
                // view: 0x1 id, 0x2 text, 0x8 content description, 0x10 hint and 0x4 tag.
                if (target.matchBitmask and 0x1 > 0 &&
                        target.id != view.id
                ) {
                    return result
                }
                if (target.matchBitmask and 0x2 > 0) {
                    val targetText = target.text
                    val viewText =
                        ViewHierarchy.getText(
                                view,
                        )
                    val viewTextSHA1 =
                        a0_2.h(
                                a0_2.T(viewText),
                        )
                    // The target may hold either the raw text or its form after a0_2.T and a0_2.h,
                    // and either one is accepted.
                    if (targetText == viewText ||
                            targetText == viewTextSHA1
                    ) {

                    } else {
                        return result
                    }
                }
                if (target.matchBitmask and 0x8 > 0) {
                    val targetHint = target.description
                    val viewHint =
                        view.contentDescription?.toString() ?: ""
                    val viewHintSHA1 =
                        a0_2.h(
                                a0_2.T(viewHint),
                        )
                    if (targetHint == viewHint ||
                            targetHint == viewHintSHA1
                    ) {

                    } else {
                        return result
                    }
                }
                if (target.matchBitmask and 0x10 > 0) {
                    val targetTag = target.hint
                    val viewTag =
                        ViewHierarchy.getHint(
                                view,
                        )
                    val viewTagSHA1 =
                        a0_2.h(
                                a0_2.T(viewTag),
                        )
                    if (targetTag == viewTag ||
                            targetTag == viewTagSHA1
                    ) {

                    } else {
                        return result
                    }
                }
                if (target.matchBitmask and 0x4 > 0) {
                    val targetContentDescription = target.tag
                    val viewContentDescription =
                        view.tag?.toString() ?: ""
                    val viewContentDescriptionSHA1 =
                        a0_2.h(
                                a0_2.T(viewContentDescription),
                        )
                    if (targetContentDescription == viewContentDescription ||
                            targetContentDescription == viewContentDescriptionSHA1
                    ) {

                    } else {
                        return result
                    }
                }
                // A view that passes the checks is collected only at the last path component. At
                // earlier positions it serves as an ancestor and the search goes on through its
                // children.
                if (targetPathPosition == targetPath.size - 1) {
                    result.add(MatchedView(view, mapKey))
                }
            }
            // Visible children are searched at the next path position whether or not this view was
            // collected, and each child's position becomes its siblingIndex.
            if (view is ViewGroup) {
                val children = getVisibleChildren(view)
                for (i in children.indices) {
                    result.addAll(
                            findViewsByPath(
                                children[i],
                                targetPath,
                                targetPathPosition + 1,
                                i,
                                mapKey,
                            ),
                    )
                }
            }
            return result
        }

        /**
         * Joins segments with "/". A single empty segment, as from a path of just "/", becomes
         * "/", no segments give "", and ["", "a"] gives "/a".
         */
        @JvmStatic fun getEncodedPath(urlBuilder: UrlBuilder): String {
            val pathSegments = urlBuilder.encodedPathSegments
            if (pathSegments.isEmpty()) {
                return ""
            } else if (pathSegments.size == 1) {
                if (pathSegments[0].isEmpty()) {
                    return "/"
                }
                return pathSegments[0]
            }
            return pathSegments.joinToString(separator = "/")
        }

        /**
         * Builds [user[:password]@]host[:port]. The port is left out when it is 0 or the
         * protocol's default, so https on 443 gives "host" while 8080 gives "host:8080".
         */
        @JvmStatic fun getAuthority(urlBuilder: UrlBuilder): String {
            val builder = StringBuilder()
            val credentialsBuilder = StringBuilder()
            val user = urlBuilder.encodedUser
            val password = urlBuilder.encodedPassword
            if (user != null) {
                credentialsBuilder.append(user)
                if (password != null) {
                    credentialsBuilder.append(':')
                    credentialsBuilder.append(
                            password,
                    )
                }
                credentialsBuilder.append("@")
            }
            val credentialsString =
                    credentialsBuilder.toString()
            builder.append(credentialsString)
            builder.append(urlBuilder.host)
            val port = urlBuilder.port
            if (port != 0 &&
                    port != urlBuilder.protocol().defaultPort
            ) {
                builder.append(":")
                builder.append(urlBuilder.port.toString())
            }
            return builder.toString()
        }

        @JvmStatic fun isEmulator(): Boolean {
            // A single match of any listed fingerprint, model, manufacturer or product marker is
            // enough to return true. The brand and device must both start with "generic" to count
            // together.
            return (
                    Build.FINGERPRINT.startsWith("generic") ||
                            Build.FINGERPRINT.startsWith("unknown") ||
                            Build.MODEL.contains("google_sdk") ||
                            Build.MODEL.contains("Emulator") ||
                            Build.MODEL.contains("Android SDK built for x86") ||
                            Build.MANUFACTURER.contains("Genymotion") ||
                            (Build.BRAND.startsWith("generic") &&
                                    Build.DEVICE.startsWith("generic")) ||
                            "google_sdk" == Build.PRODUCT
            )
        }

        @JvmStatic fun infinityOfSign(l: Long): Long {
            // Zero counts as non-negative and gives the positive infinity.
            return if (l < 0) {
                LongDuration.NEG_INFINITE
            } else {
                LongDuration.INFINITE
            }
        }

        /**
         * Suppliers that are already wrapped are returned unchanged, so wrapping never stacks. A
         * Serializable supplier keeps serializability through SerializableCachingSupplier, and any
         * other is wrapped in CachingSupplier.
         */
        @JvmStatic fun toSerializableWrapper(o: ValueSupplier): ValueSupplier {
            return if (o is
                            CachingSupplier
            ) {
                    o
                } else if (o is
                            SerializableCachingSupplier
            ) {
                    o
                } else if (o is java.io.Serializable) {
                    SerializableCachingSupplier(
                            o,
                    )
                } else {
                    CachingSupplier(
                            o,
                    )
                }
        }

        @JvmStatic fun getRootView(activity: Activity?): View? {
            // Returns null without touching the activity when CrashGuard has disabled this class.
            if (CrashGuard.isDisabled(CommonUtils::class.java)) return null
            if (activity == null) return null
            try {
                // A null window gives null. Any ordinary Exception while reading it is also
                // swallowed as null.
                val window = activity.window ?: return null
                return window.decorView.rootView
            } catch (e: Exception) {
                return null
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(CommonUtils::class.java, e)
            }
            return null
        }
    }

    /**
     * The members below are left for subclasses, and they decide how values and owners are
     * compared and assigned. Nothing in the companion depends on them.
     */
    abstract fun equalsValues(arity: FutureState, value1: ListenerNode, value2: ListenerNode): Boolean

    abstract fun isSameType(arity: FutureState, expected: Any?, actual: Any?): Boolean

    abstract fun isSameObject(arity: FutureState, expected: WaiterNode, actual: WaiterNode): Boolean

    abstract fun assignValue(expected: WaiterNode, actual: WaiterNode)

    abstract fun setOwner(actual: WaiterNode, thread: Thread)

    abstract fun getValueOf(arity: FutureState): WaiterNode

    abstract fun getValueType(arity: FutureState): ListenerNode
}
