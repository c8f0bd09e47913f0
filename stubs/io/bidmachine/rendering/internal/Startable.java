// Stand-in for the Rendering SDK's startable controller target.
package io.bidmachine.rendering.internal;

public interface Startable {
    void start(String action);
}
