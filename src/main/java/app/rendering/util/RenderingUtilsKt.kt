package app.rendering.util

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.text.TextUtils
import android.util.Pair
import android.view.View
import app.dispatch.AnimationTiming
import app.errors.ErrorInfo
import app.executors.ExecutionTarget
import app.executors.PassThroughExecutor
import app.http.MapParameters
import app.http.Parameters
import app.http.QueryComponents
import app.logging.Logger
import app.query.QueryParameters
import app.scaling.ScalingMode
import app.sync.lock.CrossProcessLock
import app.utils.IgniteVersionInfo
import app.wrappers.NonSerializableWrapper
import app.wrappers.SerializableWrapper
import app.wrappers.ValueWrapper
import com.google.android.gms.internal.ads.nf1
import io.bidmachine.media3.common.util.n_2
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventTaskType
import io.bidmachine.rendering.model.ExecutionParams
import io.bidmachine.rendering.model.ProcessingMode
import io.bidmachine.rendering.model.r_2
import io.bidmachine.rendering.model.animation.effect.EffectDirection
import io.bidmachine.rendering.model.animation.effect.EffectTarget
import io.bidmachine.rendering.model.animation.effect.FadeEffect
import io.bidmachine.rendering.model.animation.effect.NoneEffect
import io.bidmachine.rendering.model.animation.effect.TranslationEffect
import io.bidmachine.rendering.utils.AdViewFilter
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import params.ParametersBuilder
import org.json.JSONObject

@JvmField
var instance: ReceiverSubscription? = null

/**
 * Default-instance buckets are dropped, and so are malformed entries inside them. The result never
 * contains nulls.
 */
fun processProtoSegments(
    segments: List<Rendering.Phase.Event.TaskBucket>
): ArrayList<ExecutionParams> {
    val buckets = ArrayList<ExecutionParams>()

    segments.forEach { taskBucket ->
        val bucket: ExecutionParams? = if (taskBucket !== Rendering.Phase.Event.TaskBucket.getDefaultInstance()) {
            val processingMode: ProcessingMode = io.bidmachine.util.w.f(
                ProcessingMode.values(),
                taskBucket.mode.lowercase(Locale.ROOT)
            ) ?: ProcessingMode.Parallel

            val stateGroups: List<String> = taskBucket.stateGroupsList.toList()
            val beforeTasks = toModelTasks(taskBucket.beforeTasksList, null)

            val animationParams: AnimationTiming?
            val animationTimingString = taskBucket.animationTiming

            // The format is "duration:function(...)", for example "300:ease-in(0.4)". If the
            // duration is unreadable, the AnimationTiming is null, so the main tasks get no effect
            // processor.
            animationParams = if (animationTimingString.isNotEmpty()) {
                val data: List<String> = animationTimingString.split(":")

                // The first part is the duration in milliseconds
                val animationTiming: Duration? = data.getOrNull(0)
                    ?.trim()
                    ?.let { io.bidmachine.util.w.x(it) }
                    ?.let { it.toDuration(DurationUnit.MILLISECONDS) }

                if (animationTiming == null) {
                    io.bidmachine.core.a.e(com.facebook.i_2(animationTimingString, 4))
                    null
                } else {
                    // The optional second part names the timing function, e.g. "ease-in(...)"
                    val timingFunction = data.getOrNull(1)?.let {
                        val preDecorator: String = it.trim().lowercase()
                        val decoratorIndex = preDecorator.indexOf("(")
                        val functionName = when (decoratorIndex) {
                            -1 -> preDecorator
                            else -> preDecorator.substring(0, decoratorIndex).trim()
                        }
                        // Only the name before "(" is matched. An unknown name is logged and then
                        // falls through to the same default as "ease-out".
                        when (functionName) {
                            "ease-in-out" -> {
                                io.bidmachine.displays.mapper.a(19)
                            }

                            "ease-out" -> {
                                io.bidmachine.displays.mapper.b_2(19)
                            }

                            "linear" -> {
                                io.bidmachine.displays.mapper.a(20)
                            }

                            "ease-in" -> {
                                io.bidmachine.displays.mapper.b_2(18)
                            }

                            else -> {
                                io.bidmachine.core.a.e(
                                    io.bidmachine.internal.e0_2(functionName, preDecorator, 3)
                                )
                                null
                            }
                        }
                    } ?: io.bidmachine.displays.mapper.b_2(19)

                    AnimationTiming(timingFunction, animationTiming)
                }
            } else {
                null
            }
            // Only the main tasks receive the timing. The before and after tasks always get null,
            // so they never animate.
            val tasks = toModelTasks(taskBucket.tasksList, animationParams)

            val afterTasks = toModelTasks(taskBucket.afterTasksList, null)

            ExecutionParams(
                processingMode,
                stateGroups,
                beforeTasks,
                tasks,
                afterTasks,
                taskBucket.animationTiming
            )
        } else {
            null
        }

        bucket?.let(buckets::add)
    }

    return buckets
}

/**
 * Tasks equal to the default instance, or with an unmapped name, are logged and skipped. The input
 * order is kept for the rest.
 */
fun toModelTasks(
    tasks: List<Rendering.Phase.Event.Task>,
    animationTiming: AnimationTiming?
): ArrayList<EventTaskParams> {
    val list = ArrayList<EventTaskParams>()

    tasks.forEach { task ->
        val _task: EventTaskParams? = if (task !== Rendering.Phase.Event.Task
                .getDefaultInstance()
        ) {
            val type: EventTaskType? = when (task.name) {
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_START -> EventTaskType.Start
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_MUTE -> EventTaskType.Mute
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNMUTE -> EventTaskType.UnMute
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_TRACK -> EventTaskType.Track
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_CLOSE -> EventTaskType.Close
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SKIP -> EventTaskType.Skip
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_OPEN -> EventTaskType.Open
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SHOW -> EventTaskType.Show
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_HIDE -> EventTaskType.Hide
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_PROGRESS -> EventTaskType.Progress
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SCHEDULE -> EventTaskType.Schedule
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_LOCK_VISIBILITY -> EventTaskType.LockVisibility
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNLOCK_VISIBILITY -> EventTaskType.UnlockVisibility
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_NOTIFY_OPEN -> EventTaskType.NotifyOpen
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SIMULATE_CLICK -> EventTaskType.SimulateClick
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_PRIVACY_SHEET -> EventTaskType.OpenPrivacySheet
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPEAT -> EventTaskType.Repeat
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_TOGGLE_STATE_GROUPS -> EventTaskType.ToggleStateGroups
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_EXPAND -> EventTaskType.Expand
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_COLLAPSE -> EventTaskType.Collapse
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_REQUEST_PERMISSION -> EventTaskType.RequestPermission
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPORT_CLICK -> EventTaskType.ReportClick
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_PLAY -> EventTaskType.Play
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_PAUSE -> EventTaskType.Pause
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_LAYOUT -> EventTaskType.ChangeLayout
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_ACTIVITY -> EventTaskType.ChangeActivity
                else -> {
                    task.name?.let { name ->
                        io.bidmachine.core.a.e(com.smaato.sdk.ng.contentinfo.a(name, 17))
                    }
                    null
                }
            }

            if (type == null) {
                null
            } else {
                val taskTarget = task.target

                val taskValue = task.value

                // Effects are separated by "+", and each has the form "type:params". An invalid
                // effect is logged and dropped. If none survive, the processor is null.
                val processor = animationTiming?.let {
                    task.animationEffect.lowercase().split("+").mapNotNull { effect ->
                        val lowercaseEffect = effect.lowercase()
                        val effectData = lowercaseEffect.split(":")

                        if (effectData.isEmpty()) {
                            io.bidmachine.core.a.e(com.facebook.i_2(lowercaseEffect, 5))
                            null
                        } else when (val effectType = effectData[0]) {
                            "layout" -> NoneEffect()
                            "fade" -> FadeEffect().apply { alpha = 1.0f }
                            "slide" -> {
                                // "slide" needs both a direction and a view part, as in
                                // "slide:<direction>:<view>". If either is missing or does not
                                // match a known value, the effect is dropped.
                                if (effectData.size < INDEX_TRANSLATION_PARAMS_COUNT) {
                                    io.bidmachine.core.a.e(
                                        io.bidmachine.internal.e0_2(effectType, lowercaseEffect, 0)
                                    )
                                    null
                                } else {
                                    val direction = effectData[INDEX_DIRECTION]
                                    val ed: EffectDirection? =
                                        io.bidmachine.util.w.f(
                                            EffectDirection.values(),
                                            direction
                                        )

                                    if (ed == null) {
                                        io.bidmachine.core.a.e(
                                            io.bidmachine.internal.e0_2(direction, lowercaseEffect, 1)
                                        )
                                        null
                                    } else {
                                        val targetView = effectData[INDEX_VIEW]
                                        val et: EffectTarget? =
                                            io.bidmachine.util.w.f(
                                                EffectTarget.values(),
                                                targetView
                                            )

                                        if (et == null) {
                                            io.bidmachine.core.a.e(
                                                io.bidmachine.internal.e0_2(targetView, lowercaseEffect, 2)
                                            )
                                            null
                                        } else {
                                            TranslationEffect(ed, et)
                                        }
                                    }
                                }
                            }
                            else -> {
                                io.bidmachine.core.a.e(com.facebook.i_2(effectType, 6))
                                null
                            }
                        }
                    }.takeIf { effects -> effects.isNotEmpty() }?.let { effects ->
                        io.bidmachine.media3.exoplayer.y_2(it, effects)
                    }
                }

                EventTaskParams(
                    type,
                    taskTarget,
                    taskValue,
                    processor
                )
            }
        } else {
            null
        }

        _task?.let(list::add)
    }

    return list
}

/**
 * Returns the pairs flattened as [key0, value0, key1, value1, ...]. With every field present that
 * is 4 pairs, giving 8 entries. The description may be null. stack_trace is left out when the
 * printed trace is empty.
 */
fun buildErrorParams(
    e: Throwable, errorInfo: ErrorInfo?
): Array<Any?> {
    val list: MutableList<Pair<String, Any?>> = ArrayList(3)
    list.add(Pair("exception_name", e.javaClass.simpleName))
    list.add(Pair("description", e.message))

    val sw = StringWriter()
    val pw = PrintWriter(sw)
    e.printStackTrace(pw)
    val stackTrace = sw.buffer.toString()

    if (!TextUtils.isEmpty(stackTrace)) {
        list.add(Pair("stack_trace", stackTrace))
    }

    if (errorInfo != null) {
        list.add(Pair("error_code", errorInfo.code))
    }

    val result = arrayOfNulls<Any>(list.size * 2)

    var i = 0
    var k = 0
    while (i < list.size) {
        val item = list[i]

        result[k] = item.first
        result[k + 1] = item.second

        k += 2
        i++
    }

    return result
}

fun parseIgniteVersion(
    data: JSONObject
): IgniteVersionInfo {
    var version = ""
    var isFound = false
    try {
        if (data.has("data")) {
            data.optJSONObject("data")?.let {
                version = it.optString("igniteVersion", "")
                if (it.has("features")) {
                    val jsonArray = it.optJSONArray("features")
                    if (jsonArray != null) {
                        // Scans from the last entry back to the first and stops at the first
                        // "GET_PROPERTY" type, compared case-insensitively. An entry that is not
                        // an object makes json null, so has() throws. That exception is caught
                        // below: the version already read is kept, and isFound stays false unless
                        // a match was found earlier in the scan.
                        for (i in jsonArray.length() - 1 downTo 0) {
                            val json = jsonArray.optJSONObject(i)
                            if (json.has("type")) {
                                val type = json.optString("type", "")
                                if ("GET_PROPERTY".equals(type, ignoreCase = true)) {
                                    isFound = true
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        Logger.log("IgniteVersionParser: exception on parse: %s", e.message)
    }
    return IgniteVersionInfo(isFound, version)
}

private const val INDEX_DIRECTION = 1
private const val INDEX_VIEW = 2

private const val INDEX_TRANSLATION_PARAMS_COUNT = 3

/**
 * This equals Long.MIN_VALUE + 1. It cannot collide with a parsed timestamp, because those are
 * never negative.
 */
private const val TIME_UNDEFINED = -9223372036854775807L

/**
 * The when is exhaustive over z, so adding a value to z breaks the build here until it is mapped.
 * There is no else branch that could hide an unmapped value.
 */
fun toProtoTasks(tasks: List<EventTaskParams>): ArrayList<Rendering.Phase.Event.Task> {
    val protoTasks = ArrayList<Rendering.Phase.Event.Task>(tasks.size)
    tasks.forEach { eventTask ->
        val name = when (eventTask.eventTaskType) {
            EventTaskType.Track -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_TRACK
            EventTaskType.Open -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_OPEN
            EventTaskType.NotifyOpen -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_NOTIFY_OPEN
            EventTaskType.Skip -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SKIP
            EventTaskType.Close -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_CLOSE
            EventTaskType.Mute -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_MUTE
            EventTaskType.UnMute -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNMUTE
            EventTaskType.Repeat -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPEAT
            EventTaskType.Show -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SHOW
            EventTaskType.Hide -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_HIDE
            EventTaskType.Progress -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PROGRESS
            EventTaskType.Schedule -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SCHEDULE
            EventTaskType.Start -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_START
            EventTaskType.LockVisibility -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_LOCK_VISIBILITY
            EventTaskType.UnlockVisibility -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNLOCK_VISIBILITY
            EventTaskType.SimulateClick -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SIMULATE_CLICK
            EventTaskType.OpenPrivacySheet -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PRIVACY_SHEET
            EventTaskType.ToggleStateGroups -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_TOGGLE_STATE_GROUPS
            EventTaskType.Expand -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_EXPAND
            EventTaskType.Collapse -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_COLLAPSE
            EventTaskType.RequestPermission -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REQUEST_PERMISSION
            EventTaskType.ReportClick -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPORT_CLICK
            EventTaskType.Play -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PLAY
            EventTaskType.Pause -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PAUSE
            EventTaskType.ChangeLayout -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_LAYOUT
            EventTaskType.ChangeActivity -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_CHANGE_ACTIVITY
        }

        val task = Rendering.Phase.Event.Task.newBuilder()
            .setName(name)
            .setTarget(eventTask.target)
        // The value is set only when present, using its toString(). Otherwise the proto keeps its
        // default value.
        eventTask.value?.run {
            task.setValue(toString())
        }
        protoTasks.add(task.build())
    }
    return protoTasks
}

/**
 * Fit takes the smaller ratio so the whole source fits, and fill takes the larger so the
 * destination is fully covered. For example, 200x100 into 100x100 gives scaleX 0.5 and scaleY 1.0,
 * so fit is 0.5 and fill is 1.0. A zero source size gives Infinity or NaN, not an exception.
 */
fun calculateScale(
    srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scalingMode: ScalingMode
): Double {
    val scaleX = dstWidth / srcWidth.toDouble()
    val scaleY = dstHeight / srcHeight.toDouble()

    return when (scalingMode) {
        ScalingMode.SCALE_ASPECT_FIT -> min(scaleX, scaleY)
        ScalingMode.SCALE_ASPECT_FILL -> max(scaleX, scaleY)
    }
}

fun convertParameters(parameters: QueryParameters): Parameters {
    val map = ParametersBuilder(2)
    parameters.names().forEach { name ->
        val items = parameters.getAll(name) ?: emptyList()
        map.appendAll(QueryComponents.convert(0, 0, 15, name), items.map { QueryComponents.convert(0, 0, 11, it) })
    }
    return MapParameters(map.values)
}

/**
 * Starts at the parent, never the view itself. It stops with null at the first parent that is not
 * a View, which is the top of the hierarchy.
 */
fun View.findAncestorView(): View? {
    val predicate = AdViewFilter
    var parent = parent
    while (parent is View) {
        if (predicate(parent)) {
            return parent
        }
        parent = parent.getParent()
    }
    return null
}

fun fromCode(code: Int): com.facebook.internal.j_2 {
    // The first entry with a matching code wins. Unmatched codes map to Unknown rather than
    // throwing.
    return com.facebook.internal.j_2.values().firstOrNull {
        it.c == code
    } ?: com.facebook.internal.j_2.Unknown
}

@Suppress("UNCHECKED_CAST")
fun Annotation.getAnnotationKClass(): KClass<out Annotation> {
    return (this as java.lang.annotation.Annotation).annotationType().getKotlinClass() as KClass<out Annotation>
}

fun KClass<*>.pluginGetJavaClass(): Class<*> {
    return (this as ClassBasedDeclarationContainer).jClass
}

/**
 * A class that is not primitive is returned unchanged. The cast throws ClassCastException for a
 * KClass that is not class-based.
 */
fun KClass<*>.getBoxedJavaClass(): Class<*> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    if (!jClass.isPrimitive) {
        return jClass
    }
    return when (jClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.java
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> jClass
    }
}

/**
 * Unlike getBoxedJavaClass, any class that is not a wrapper returns null instead of itself.
 */
fun KClass<*>.getPrimitiveJavaClass(): Class<*>? {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    if (jClass.isPrimitive) {
        return jClass
    }
    return when (jClass.name) {
        "java.lang.Integer" -> Int::class.javaPrimitiveType
        "java.lang.Float" -> Float::class.javaPrimitiveType
        "java.lang.Short" -> Short::class.javaPrimitiveType
        "java.lang.Character" -> Char::class.javaPrimitiveType
        "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
        "java.lang.Byte" -> Byte::class.javaPrimitiveType
        "java.lang.Long" -> Long::class.javaPrimitiveType
        "java.lang.Void" -> Void.TYPE
        "java.lang.Double" -> Double::class.javaPrimitiveType
        else -> null
    }
}

fun Class<*>.getKotlinClass(): KClass<*> {
    return Reflection.getOrCreateKotlinClass(this)
}

/**
 * Reads a 33-bit timestamp from the header at packetOffset, or returns TIME_UNDEFINED when any
 * check below fails. The checks run in order and stop at the first failure, so later reads happen
 * only after earlier ones pass.
 */
fun readTimestampFromPacket(
    packet: n_2,
    packetOffset: Int,
    programStreamID: Int,
): Long {
    packet.F(packetOffset)

    if (packet.a() < 5) {
        return TIME_UNDEFINED
    }

    val seekOffset = packet.g()

    // Any value with bit 23 set is rejected.
    if (seekOffset and 0x800000 != 0) {
        return TIME_UNDEFINED
    }

    // Bits 8 to 20 of the value hold the stream index. For example, 0x012345 masks to 0x012300,
    // and shifting right by 8 gives 0x123 = 291.
    val programStreamIndex = seekOffset and 0x1FFF00 shr 8
    if (programStreamIndex != programStreamID) {
        return TIME_UNDEFINED
    }

    // Bit 5 must be set, or the method returns TIME_UNDEFINED.
    val frameType: Boolean = seekOffset and 0x00000020 != 0

    // Needs t() to be at least 7 with bit 4 set, and a() to be at least 7, before the six-byte
    // read below.
    if (!frameType || packet.t() < 7 || packet.a() < 7 || packet.t() and 0x10 != 0x10) {
        return TIME_UNDEFINED
    }

    // 33-bit timestamp spread over the first five of the six bytes read
    val pesTimebuffer = ByteArray(6)
    packet.e(pesTimebuffer, 0, pesTimebuffer.size)
    // The OR combines byte0<<25, byte1<<17, byte2<<9, byte3<<1 and the top bit of byte4, 33 bits
    // in all. For example, bytes 01 00 00 00 80 give 2^25 + 1 = 33554433. The sixth byte is read
    // but never used. The result is never negative.
    val pesTimestamp = pesTimebuffer[0].toLong() and 0xFF shl 25 or (pesTimebuffer[1].toLong() and 0xFF shl 17) or (pesTimebuffer[2].toLong() and 0xFF shl 9) or (pesTimebuffer[3].toLong() and 0xFF shl 1) or (pesTimebuffer[4].toLong() and 0xFF shr 7)

    return pesTimestamp
}

fun wrapExecutor(executor: Executor, target: ExecutionTarget): Executor {
    // The pass-through executor is matched by identity and returned unwrapped. Every other
    // executor gets a new wrapper on each call.
    return if (executor === PassThroughExecutor.INSTANCE) executor else nf1(executor, target, 2)
}

/**
 * Converts the screen point into coordinates relative to the ancestor. For example, point
 * (150,300) with the ancestor at (100,200) gives (50,100). It returns null when there is no
 * ancestor or the ancestor has zero size.
 */
fun getViewRect(view: View, point: Point): r_2? {
    val adView = view.findAncestorView()
    return if (adView == null || adView.width <= 0 || adView.height <= 0) {
        null
    } else {
        val adPosition = IntArray(2)
        adView.getLocationOnScreen(adPosition)
        r_2(point.x - adPosition[0], point.y - adPosition[1], adView.width, adView.height)
    }
}

/**
 * This function always throws and never returns normally.
 */
fun throwUnsupportedType(mimeType: String) {
    val exceptionMessage = "If you wish to display this $mimeType, use androidx.compose.foundation.Image."
    throw IllegalArgumentException(
        "Unsupported type: $mimeType. $exceptionMessage"
    )
}

/**
 * The subscription is created and registered once. Later calls ignore their context and intent and
 * return the first instance. The application context is stored so that no Activity is held.
 */
@Synchronized
fun getInstance(
    context: Context,
    intent: Intent
): Subscription? {
    if (instance == null) {
        val subscription = ReceiverSubscription(context.applicationContext, intent)
        // The callback is attached before the subscription is added to the registry and published
        // through instance.
        subscription.callback = ReceiverCallback(subscription)
        subscription.registry.subscriptions.add(subscription)
        instance = subscription
    }
    return instance
}

/**
 * The wrapper checks come before the Serializable check, so a value that is already wrapped is
 * never wrapped again.
 */
fun ValueWrapper.toSerializable(): ValueWrapper = when (this) {
    is NonSerializableWrapper -> this
    is SerializableWrapper -> this
    is Serializable -> SerializableWrapper(this)
    else -> NonSerializableWrapper(this)
}

/**
 * Each lock supplies one parameter type through target and one argument through delegate, in the
 * same order. Only methods declared on target itself are found. The null receiver means the method
 * must be static. Exceptions thrown inside the method arrive wrapped in InvocationTargetException.
 */
@Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
fun invokeStaticMethod(target: Class<*>, name: String, vararg arguments: CrossProcessLock): Any? = target.getDeclaredMethod(
    name, *Array(arguments.size) { arguments[it].target as Class<*> }
).invoke(
    null, *Array(arguments.size) { arguments[it].delegate }
)
