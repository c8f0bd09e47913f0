/*
 * Kotlin builder wrappers for the QuickCapabilities message and its Android and Ios parts. Each
 * Dsl holds a mutable builder and keeps no state of its own. Its properties read and write
 * straight through to that builder, and _build produces the message from whatever the builder
 * holds at that moment.
 */
package quasavel.v1

/**
 * The builders behind the quickCapabilities DSL: each Dsl wraps a message builder, and _build returns the message.
 */
object QuickCapabilitiesKt {
    class Dsl private constructor(private val _builder: InitializationRequestOuterClass.QuickCapabilities.Builder) {
        companion object {
            @PublishedApi
            internal fun _create(builder: InitializationRequestOuterClass.QuickCapabilities.Builder): Dsl = Dsl(builder)
        }

        @PublishedApi
        internal fun _build(): InitializationRequestOuterClass.QuickCapabilities = _builder.build()

        /**
         * The getter returns the builder's current android value, and the setter replaces it
         * whole.
         */
        var android: InitializationRequestOuterClass.QuickCapabilities.Android
            get() = _builder.android
            set(value) {
                _builder.setAndroid(value)
            }

        var ios: InitializationRequestOuterClass.QuickCapabilities.Ios
            get() = _builder.ios
            set(value) {
                _builder.setIos(value)
            }
    }

    object AndroidKt {
        /**
         * No properties are exposed here, so _build yields whatever the wrapped builder was given
         * before it was wrapped.
         */
        class Dsl private constructor(
            private val _builder: InitializationRequestOuterClass.QuickCapabilities.Android.Builder,
        ) {
            companion object {
                @PublishedApi
                internal fun _create(builder: InitializationRequestOuterClass.QuickCapabilities.Android.Builder): Dsl =
                    Dsl(builder)
            }

            @PublishedApi
            internal fun _build(): InitializationRequestOuterClass.QuickCapabilities.Android = _builder.build()
        }
    }

    object IosKt {
        class Dsl private constructor(
            private val _builder: InitializationRequestOuterClass.QuickCapabilities.Ios.Builder,
        ) {
            companion object {
                @PublishedApi
                internal fun _create(builder: InitializationRequestOuterClass.QuickCapabilities.Ios.Builder): Dsl =
                    Dsl(builder)
            }

            @PublishedApi
            internal fun _build(): InitializationRequestOuterClass.QuickCapabilities.Ios = _builder.build()
        }
    }
}
