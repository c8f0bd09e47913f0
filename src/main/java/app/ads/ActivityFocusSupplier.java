/*
 * Adapts MainActivity's static isPhotoPickerReady check into a BooleanSupplier, so code can poll
 * it for the held activity.
 */
package app.ads;

import com.solriren.roomsort.MainActivity;

import java.util.function.BooleanSupplier;

public final class ActivityFocusSupplier implements BooleanSupplier {
    public final MainActivity activity;

    public ActivityFocusSupplier(MainActivity activity2) {
        this.activity = activity2;
    }

    public final boolean getAsBoolean() {
        return MainActivity.isPhotoPickerReady(this.activity);
    }
}
