/*
 * Robolectric tests that call merged helper code the way its hosts call it. They cover
 * CallbackDispatcher acting on a SideSheetBehavior, first without a view and then with one laid
 * out in an activity. AppUtils is exercised for oriented JPEG decoding, asynchronous image
 * loading, anchor mapping, dp conversion, status-code mapping, recursive deletion, closing with
 * suppressed failures and saving cloud bridge credentials. Temporary files and directories come
 * from the JVM's temp area.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import app.ui.CallbackDispatcher;
import app.util.AppUtils;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.sidesheet.SideSheetBehavior;

import io.bidmachine.protobuf.rendering.Rendering.Phase.ViewComponent.Layout.Constraint;
import io.bidmachine.rendering.model.PositionAnchor;

import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The merged helpers and utilities, called as their hosts call them. */
@RunWith(RobolectricTestRunner.class)
public class SheetCommandAndUtilsTest {

  @Test
  public void sheetAccessibilityCommandSetsOrSettlesTheStateAndRejectsDragging() {
    SideSheetBehavior sheet = new SideSheetBehavior();
    // With no view attached, perform returns true and sheet.h reads 3 immediately.
    assertTrue(new CallbackDispatcher(3, 0, sheet).perform(null, null));
    assertEquals(3, sheet.h);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);
    View sheetView = new View(activity);
    parent.addView(sheetView);
    activity.setContentView(parent);
    // The view is attached through the weak reference, after the view is placed in a laid-out
    // activity.
    sheet.p = new WeakReference<>(sheetView);
    parent.requestLayout();
    assertTrue(new CallbackDispatcher(5, 0, sheet).perform(sheetView, null));
    // With a view attached, the request for 5 is not applied at once: sheet.h still reads 3 and
    // changes to 5 only after the main looper idles.
    assertEquals(3, sheet.h);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(5, sheet.h);

    // Argument 1 is refused with an IllegalArgumentException naming STATE_DRAGGING.
    IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
        () -> new CallbackDispatcher(1, 0, sheet).perform(sheetView, null));
    assertEquals("STATE_DRAGGING should not be set externally.", error.getMessage());
  }

  @Test
  public void appUtilsDecodesRotatedJpegsAndLoadsImagesIntoViews() throws Exception {
    File dir = Files.createTempDirectory("app-utils").toFile();
    File jpeg = new File(dir, "wide.jpg");
    ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
    // An EXIF rotation of 90 degrees is written into the 40 by 20 JPEG.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    byte[] bytes = Files.readAllBytes(jpeg.toPath());
    Bitmap rotated = AppUtils.decodeOrientedBitmap(bytes, bytes.length);
    // The quarter turn swaps the sides, so the decoded bitmap is 20 wide and 40 high.
    assertEquals(20, rotated.getWidth());
    assertEquals(40, rotated.getHeight());

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImageView view = new ImageView(activity);
    activity.setContentView(view);
    AppUtils.loadImageInto(activity, view, Uri.fromFile(jpeg), null);
    // Loading finishes asynchronously. The loop polls up to 500 times at 20 ms each, about 10 s,
    // idling the main looper so a result posted there is applied.
    for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(view.getDrawable());
    ImageView untouched = new ImageView(activity);
    // A file URI with no path leaves the view without a drawable, checked at once, without the
    // polling used above.
    AppUtils.loadImageInto(activity, untouched, Uri.parse("file://"), null);
    assertNull(untouched.getDrawable());

    assertSame(PositionAnchor.CenterX, AppUtils.mapAnchor(Constraint.Anchor.ANCHOR_CENTER_X));
    assertSame(PositionAnchor.Bottom, AppUtils.mapAnchor(Constraint.Anchor.ANCHOR_BOTTOM));
    // An anchor the mapping does not know gives null.
    assertNull(AppUtils.mapAnchor(Constraint.Anchor.UNRECOGNIZED));
  }

  @Test
  @Config(qualifiers = "hdpi")
  public void appUtilsConvertsUnitsMapsStatusCodesClosesFilesAndSavesCredentials() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // At hdpi the density is 1.5, so 3 dp is 4.5 px, which the helper gives as 5.
    assertEquals(5, AppUtils.dpToPx(activity, 3));

    TaskCompletionSource<Void> mapped = new TaskCompletionSource<>();
    AppUtils.setApiStatusException(2, mapped);
    // Code 2 comes back as 26502, while 42 is kept as it is.
    assertEquals(26502, ((ApiException) mapped.getTask().getException()).getStatusCode());
    TaskCompletionSource<Void> unmapped = new TaskCompletionSource<>();
    AppUtils.setApiStatusException(42, unmapped);
    assertEquals(42, ((ApiException) unmapped.getTask().getException()).getStatusCode());

    File dir = Files.createTempDirectory("app-utils").toFile();
    File nested = new File(new File(dir, "a"), "b.txt");
    assertTrue(nested.getParentFile().mkdirs());
    Files.write(nested.toPath(), new byte[] {1});
    // The nested file is reported as existing before the tree is deleted.
    assertTrue(AppUtils.existsSafely(nested));
    assertTrue(AppUtils.deleteRecursively(dir));
    assertFalse(dir.exists());
    // Deleting a directory that no longer exists still returns true.
    assertTrue(AppUtils.deleteRecursively(dir));

    IOException pending = new IOException("read failed");
    Closeable failing = () -> { throw new IOException("close failed"); };
    // With a pending exception, each close failure is added to it as suppressed instead of being
    // thrown, which gives two suppressed failures after both calls.
    AppUtils.closeSuppressed(failing, pending);
    AppUtils.closeResource(failing::close, pending);
    assertEquals(2, pending.getSuppressed().length);
    // With no pending exception, the close failure is thrown.
    assertThrows(IOException.class, () -> AppUtils.closeSuppressed(failing, null));

    FacebookSdk.j(RuntimeEnvironment.getApplication());
    HashMap<String, Object> partial = new HashMap<>();
    partial.put("dataset_id", "ds-1");
    partial.put("endpoint", "http://127.0.0.1:1/events");
    // The access key is missing, so nothing is written: dataset_id stays absent.
    AppUtils.saveCloudBridgeCredentials(partial);
    SharedPreferences prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", 0);
    assertFalse(prefs.contains("dataset_id"));
    partial.put("access_key", "key-1");
    // Once all three fields are present, each one is stored under its own key in the credentials
    // preferences.
    AppUtils.saveCloudBridgeCredentials(partial);
    assertArrayEquals(new String[] {"ds-1", "http://127.0.0.1:1/events", "key-1"}, new String[] {
        prefs.getString("dataset_id", null), prefs.getString("endpoint", null), prefs.getString("access_key", null)});
  }
}
