/*
 * A callable task that tears a controller down in one of two ways, fixed by which constructor's
 * argument order is used. Kind 0 disposes the optional controller and releases the owner's held
 * AdView. Kind 1 destroys the controller and removes it from the owner. In both cases
 * onControllerDispose runs last, even when a step throws.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.ad.view.AdView

internal class ControllerDisposeTask private constructor(
    private val kind: Int,
    private val controllerToDispose: ControllerConfig?,
    private val owner: ControllerOwner,
    private val onControllerDispose: (() -> Unit)?
) : () -> Unit {

    constructor(
        owner: ControllerOwner,
        controller: ControllerConfig,
        onControllerDispose: (() -> Unit)?
    ) : this(
        kind = 1,
        controllerToDispose = controller,
        owner = owner,
        onControllerDispose = onControllerDispose
    )

    constructor(
        controllerToDispose: ControllerConfig?,
        owner: ControllerOwner,
        onControllerDispose: (() -> Unit)?
    ) : this(
        kind = 0,
        controllerToDispose = controllerToDispose,
        owner = owner,
        onControllerDispose = onControllerDispose
    )

    override fun invoke() {
        when (kind) {
            0 -> try {
                controllerToDispose?.dispose(true)
                // A cleared reference yields null and skips the release.
                val adView = owner.adViewHolder.reference.get() as AdView?
                adView?.release()
            } finally {
                onControllerDispose?.invoke()
            }

            else -> try {
                // Only the kind 1 constructor reaches here, and it takes a non-null controller, so
                // this assertion holds.
                val controller = controllerToDispose!!
                controller.destroy()
                owner.removeController(controller)
            } finally {
                onControllerDispose?.invoke()
            }
        }
    }
}
