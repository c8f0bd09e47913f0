// Stand-in for the SDK object that hands out a continuation handle.
package app.callback;

public interface CallbackSource {
}
