package com.google.android.gms.internal.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import io.bidmachine.rendering.model.engagedclick.EngagedClickRecord;

/**
 * The engaged-click visual-diff engine: d takes a shot of a view, b gives the share of pixels that differ between two
 * shots (0 = the same, 1 = all changed; shots of another size count as all changed).
 */
public class la {
    public final EngagedClickRecord record;

    public la(EngagedClickRecord record) {
        this.record = record;
    }

    // A shot of the view as it draws now; null while it has no size.
    public Bitmap d(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public double b(Bitmap first, Bitmap second) {
        int width = first.getWidth();
        int height = first.getHeight();
        if (width != second.getWidth() || height != second.getHeight()) return 1.0;
        if (width == 0 || height == 0) return 0.0;
        int[] a = new int[width * height];
        int[] c = new int[width * height];
        first.getPixels(a, 0, width, 0, 0, width, height);
        second.getPixels(c, 0, width, 0, 0, width, height);
        int changed = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] != c[i]) changed++;
        }
        return (double) changed / a.length;
    }
}
