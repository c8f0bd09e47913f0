// Stand-in for BidMachine's merged animation holder: an event task's animation timing and effects.
package io.bidmachine.media3.exoplayer;

import app.dispatch.AnimationTiming;
import io.bidmachine.rendering.model.animation.effect.AnimationEffect;
import java.util.List;

public class y_2 {
    public final AnimationTiming timing;
    public final List<AnimationEffect> effects;

    public y_2(AnimationTiming timing, List<AnimationEffect> effects) {
        this.timing = timing;
        this.effects = effects;
    }
}
