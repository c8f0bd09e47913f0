// Stand-in for the Rendering SDK's video ad form: the controller its player reports to.
package io.bidmachine.rendering.internal.adform.video;

public class AdformVideoHolder {
    public final AdformVideoController controller;

    public AdformVideoHolder(AdformVideoController controller) {
        this.controller = controller;
    }
}
