/*
 * A three-phase pipeline of Before, State and After, passed to the base class in that order, with
 * isOrdered always returning true.
 */
package app.network;

import app.crashlytics.session.NamedSymbol;
import app.pipeline.PhasedPipeline;

public final class StageSet extends PhasedPipeline {

    public static final NamedSymbol BEFORE = new NamedSymbol("Before", 7);

    /**
     * A separate object from PipelineStageSet's State symbol, although both carry the same name.
     */
    public static final NamedSymbol STATE = new NamedSymbol("State", 7);

    public static final NamedSymbol AFTER = new NamedSymbol("After", 7);

    public final boolean ordered;

    public StageSet() {
        super(
                new NamedSymbol[]{
                    BEFORE, STATE, AFTER
                }
        );
        this.ordered = true;
    }

    @Override
    public final boolean isOrdered() {
        return ordered;
    }
}
