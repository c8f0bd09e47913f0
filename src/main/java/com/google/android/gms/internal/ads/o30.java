/*
 * Answers a page's file input by launching a system picker for JPEG, PNG or WebP images and keeps
 * the WebView's callback on the activity for the PROFILE_PHOTO_REQUEST result.
 */
package com.google.android.gms.internal.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solriren.roomsort.MainActivity;

/** Opens the image picker for the page's profile photo input. */
public final class o30 extends WebChromeClient {
    public final MainActivity activity;

    public o30(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // An earlier request still waiting gets its answer first.
        if (activity.profilePhotoCallback != null) {
            activity.profilePhotoCallback.onReceiveValue(null);
        }
        activity.profilePhotoCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/jpeg", "image/png", "image/webp"});
        try {
            activity.startActivityForResult(intent, MainActivity.PROFILE_PHOTO_REQUEST);
            return true;
        } catch (ActivityNotFoundException error) {
            // With no app to handle the intent, the stored callback is cleared and false tells
            // WebView the chooser was not shown.
            activity.profilePhotoCallback = null;
            return false;
        }
    }
}
