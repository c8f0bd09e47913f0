/*
 * Keeps its own mutable copy of the given phases, and isOrdered reports false unless a subclass
 * overrides it.
 */
package app.pipeline;

import app.crashlytics.session.NamedSymbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A pipeline's phases in the order they run. */
public class PhasedPipeline {
    public final List<NamedSymbol> phases;

    public PhasedPipeline(NamedSymbol[] phases) {
        this.phases = new ArrayList<>(Arrays.asList(phases));
    }

    public boolean isOrdered() {
        return false;
    }
}
