// Stand-in for the Rendering SDK's VAST response handler.
package io.bidmachine.rendering.internal;

import io.bidmachine.iab.utils.VastResponse;

public interface VastResponseHandler {
    void handleClickAction(VastResponse response);

    void handleResponse(VastResponse response);
}
