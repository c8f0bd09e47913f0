// Stand-in for the Rendering SDK's playback callback: posted on a handler, so running it executes it.
package io.bidmachine.rendering.internal;

public interface PlaybackCallback extends Runnable {
    void execute();

    @Override
    default void run() {
        execute();
    }
}
