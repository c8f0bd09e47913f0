// Stand-in for PubMatic's POBImageDownloadManager listener.
package com.pubmatic.sdk.common.utility;

import android.graphics.Bitmap;

import java.util.Map;

public class POBImageDownloadManager {
    public interface POBImageDownloadListener {
        void onComplete(Map<String, Bitmap> images);
    }
}
