// Stand-in for the Rendering SDK's controller owner: holds the ad view and the controllers it made.
package io.bidmachine.rendering.internal.controller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ControllerOwner {
    public final AdViewHolder adViewHolder = new AdViewHolder();
    public final List<ControllerConfig> controllers = new ArrayList<>();

    public void removeController(ControllerConfig controller) {
        controllers.remove(controller);
    }

    public static class AdViewHolder {
        public WeakReference<Object> reference = new WeakReference<>(null);
    }
}
