/*
 * A BaseThrowableHandler subclass whose addSuppressed is final, so subclasses cannot change the
 * version check.
 */
package app.util2

import app.util.BaseThrowableHandler

public open class SuppressedThrowableHandler : BaseThrowableHandler {
    constructor() : super(0)

    /**
     * The flag is ignored; both constructors pass 0 to the base.
     */
    constructor(flag: Int) : super(0)

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Below version 19 the base implementation is used
        val version = SdkVersion.value
        if (version != null && version < 19) return super.addSuppressed(cause, exception)
        cause.addSuppressed(exception)
    }
}
