// Stand-in for ExoPlayer's GlUtil: only the identity-matrix helper.
package com.google.android.exoplayer2.util;

import android.opengl.Matrix;

public final class GlUtil {
    public static void setToIdentity(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }
}
