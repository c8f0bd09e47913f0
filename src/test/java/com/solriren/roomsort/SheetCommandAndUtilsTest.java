package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.CallbackDispatcher;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The merged helpers and utilities left over from issues 22 and 24, called as their hosts call them. */
@RunWith(RobolectricTestRunner.class)
public class SheetCommandAndUtilsTest {

  @Test
  public void sheetAccessibilityCommandSetsOrSettlesTheStateAndRejectsDragging() {
    SideSheetBehavior sheet = new SideSheetBehavior();
    assertTrue(new CallbackDispatcher(3, 0, sheet).perform(null, null));
    assertEquals(3, sheet.h);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);
    View sheetView = new View(activity);
    parent.addView(sheetView);
    activity.setContentView(parent);
    sheet.p = new WeakReference<>(sheetView);
    parent.requestLayout();
    assertTrue(new CallbackDispatcher(5, 0, sheet).perform(sheetView, null));
    assertEquals(3, sheet.h);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(5, sheet.h);

    IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
        () -> new CallbackDispatcher(1, 0, sheet).perform(sheetView, null));
    assertEquals("STATE_DRAGGING should not be set externally.", error.getMessage());
  }
}
