// Stand-in for the Rendering SDK's screenshot listener.
package io.bidmachine.rendering.internal.screenshot;

import android.graphics.Bitmap;

public interface ScreenshotListener {
    void onScreenshotTaken(Bitmap bitmap);

    void onFinished();
}
