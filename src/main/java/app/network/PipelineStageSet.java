/*
 * A pipeline of five named phases (Receive, Parse, Transform, State and After), handed to the base
 * class in that order.
 */
package app.network;

import app.crashlytics.session.NamedSymbol;
import app.pipeline.PhasedPipeline;

public final class PipelineStageSet extends PhasedPipeline {

    /**
     * These symbols are separate objects from the same-named State and After phases in StageSet,
     * even though they share names.
     */
    public static final NamedSymbol RECEIVE = new NamedSymbol("Receive", 7);

    public static final NamedSymbol PARSE = new NamedSymbol("Parse", 7);

    public static final NamedSymbol TRANSFORM = new NamedSymbol("Transform", 7);

    public static final NamedSymbol STATE = new NamedSymbol("State", 7);

    public static final NamedSymbol AFTER = new NamedSymbol("After", 7);

    public final boolean ordered;

    public PipelineStageSet() {
        super(
                new NamedSymbol[]{
                    RECEIVE, PARSE, TRANSFORM, STATE, AFTER
                }
        );
        // Always true for this class, so isOrdered reports that the five phases keep their fixed
        // order.
        this.ordered = true;
    }

    @Override
    public final boolean isOrdered() {
        return ordered;
    }
}
