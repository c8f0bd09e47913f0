// Stand-in for the Rendering SDK's expand listener of a controller: expands or collapses with the task's animation.
package io.bidmachine.rendering.internal.controller;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ExpandListener {
    void dispatchPayload(Object payload, Function0<Unit> callback);

    void processPayload(Object payload, Function0<Unit> callback);
}
