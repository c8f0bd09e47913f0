/*
 * Kotlin DSL helpers for the QuickCapabilities protobuf message and its Android and Ios
 * sub-messages; each one applies a block to a message builder and then builds an immutable
 * message.
 */
package quasavel.v1

/**
 * Starts from an empty builder, so any field the block does not set keeps its protobuf default.
 */
@kotlin.jvm.JvmName("-initializequickCapabilities")
inline fun quickCapabilities(block: QuickCapabilitiesKt.Dsl.() -> Unit): InitializationRequestOuterClass.QuickCapabilities =
  QuickCapabilitiesKt.Dsl._create(InitializationRequestOuterClass.QuickCapabilities.newBuilder()).apply { block() }._build()

/**
 * Starts from toBuilder of the receiver, so every field the block leaves alone keeps its current
 * value; JvmSynthetic hides it from Java callers.
 */
@kotlin.jvm.JvmSynthetic
inline fun InitializationRequestOuterClass.QuickCapabilities.copy(block: QuickCapabilitiesKt.Dsl.() -> Unit): InitializationRequestOuterClass.QuickCapabilities =
  QuickCapabilitiesKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * hasAndroid tells an unset field apart from one set to a default message, since the getter alone
 * returns a default instance in both cases.
 */
inline val InitializationRequestOuterClass.QuickCapabilitiesOrBuilder.androidOrNull: InitializationRequestOuterClass.QuickCapabilities.Android?
  get() = if (hasAndroid()) getAndroid() else null

inline val InitializationRequestOuterClass.QuickCapabilitiesOrBuilder.iosOrNull: InitializationRequestOuterClass.QuickCapabilities.Ios?
  get() = if (hasIos()) getIos() else null

/**
 * The nested messages follow the same copy pattern, each with its own Dsl type.
 */
@kotlin.jvm.JvmSynthetic
inline fun InitializationRequestOuterClass.QuickCapabilities.Android.copy(block: QuickCapabilitiesKt.AndroidKt.Dsl.() -> Unit): InitializationRequestOuterClass.QuickCapabilities.Android =
  QuickCapabilitiesKt.AndroidKt.Dsl._create(this.toBuilder()).apply { block() }._build()

@kotlin.jvm.JvmSynthetic
inline fun InitializationRequestOuterClass.QuickCapabilities.Ios.copy(block: QuickCapabilitiesKt.IosKt.Dsl.() -> Unit): InitializationRequestOuterClass.QuickCapabilities.Ios =
  QuickCapabilitiesKt.IosKt.Dsl._create(this.toBuilder()).apply { block() }._build()
