// Stand-in for the Rendering SDK's engaged-click thresholds: the least visual change that counts as an engaged click.
package io.bidmachine.rendering.model.engagedclick;

public class EngagedClickThresholds {
    public final double minRatio;
    public final double minDiff;

    public EngagedClickThresholds(double minRatio, double minDiff) {
        this.minRatio = minRatio;
        this.minDiff = minDiff;
    }
}
