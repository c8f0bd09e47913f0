// Stand-in for a media3 SphericalGLSurfaceView lambda body that shrinking lifts to a static: the new surface texture
// taken in place of the old one. Its fields are private, so this runs the library's own lambda body by reflection.
package androidx.media3.exoplayer.video.spherical;

import android.graphics.SurfaceTexture;

import java.lang.reflect.Method;

public final class SphericalGLSurfaceViewLambdas {
    public static void surfaceTextureAvailable(SphericalGLSurfaceView view, SurfaceTexture surfaceTexture) {
        try {
            Method body = SphericalGLSurfaceView.class.getDeclaredMethod(
                    "lambda$onSurfaceTextureAvailable$1", SurfaceTexture.class);
            body.setAccessible(true);
            body.invoke(view, surfaceTexture);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
