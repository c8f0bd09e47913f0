// Stand-in for the Rendering SDK's player controls.
package io.bidmachine.rendering.internal;

public interface PlayerControl {
    void skip();

    void restart();
}
