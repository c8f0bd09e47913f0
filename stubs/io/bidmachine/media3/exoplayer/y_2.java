// Stand-in for BidMachine's merged animation holder: an event task's animation timing and effects.
package io.bidmachine.media3.exoplayer;

import app.dispatch.AnimationTiming;
import io.bidmachine.rendering.model.animation.effect.AnimationEffect;
import io.bidmachine.rendering.model.EventTaskParams;
import io.bidmachine.rendering.model.EventTaskType;
import io.bidmachine.rendering.model.EventType;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class y_2 {
    public final AnimationTiming timing;
    public final List<AnimationEffect> effects;

    // An image or task with no animation given.
    public y_2() {
        this(null, java.util.Collections.emptyList());
    }

    public y_2(AnimationTiming timing, List<AnimationEffect> effects) {
        this.timing = timing;
        this.effects = effects;
    }

    // Logs a task that is skipped for an event.
    public static void w(EventTaskType taskType, EventType eventType, String what) {
        android.util.Log.w("Event", taskType + " for " + eventType + ": " + what);
    }

    // The permission-URL request of a named event descriptor: the request is not sent here, so no replacement task
    // list comes back and the callback gets null (the descriptor's own tasks run).
    public void F(String url, EventType eventType, String params, List<EventTaskParams> tasks, String name,
            Function1<Object, Unit> callback) {
        callback.invoke(null);
    }
}
