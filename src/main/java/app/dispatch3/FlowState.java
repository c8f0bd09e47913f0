package app.dispatch3;

/**
 * The state cell that DispatchFunction kind 0 hands to cd1.a with its count and value. Callers only pass it on, so it
 * declares nothing of its own.
 */
public final class FlowState<T> {
}
