// Stand-in for the Rendering SDK's ad view.
package io.bidmachine.rendering.ad.view;

public class AdView {
    public boolean released;

    public void release() {
        released = true;
    }
}
