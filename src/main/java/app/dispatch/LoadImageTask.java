package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Decodes the image at a uri off the main thread and shows it in the view on the view's thread. An image that can't be
 * read or decoded is logged and leaves the view as it was.
 */
public final class LoadImageTask implements Runnable {
    private final Context context;
    private final Uri uri;
    private final ImageView imageView;
    private final Object callback;

    public LoadImageTask(Context context, Uri uri, ImageView imageView, Object callback) {
        this.context = context;
        this.uri = uri;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            io.bidmachine.core.a.i(e);
            return;
        }
        if (bitmap != null) {
            imageView.post(() -> imageView.setImageBitmap(bitmap));
        }
    }
}
