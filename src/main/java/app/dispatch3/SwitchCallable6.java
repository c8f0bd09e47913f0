package app.dispatch3;

/**
 * The merged callable that SwitchCallable2 kind 3 hands to q52.a. Its kinds are not in this package, and callers only
 * pass it on, so it declares nothing of its own.
 */
public final class SwitchCallable6 {
}
