package app.suspend;

/** The block a select clause runs with its result. */
public interface SuspendBlock {
}
