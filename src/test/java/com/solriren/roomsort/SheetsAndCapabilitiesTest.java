/*
 * Robolectric tests for three pieces of code. SideSheetDragCallback is driven through clamping,
 * view capture, slide reports and release on a right-hand SideSheetBehavior. DeferredStateUpdater
 * posts a state change to the main looper for both a side sheet and a bottom sheet. The generated
 * Kotlin DSL builds a QuickCapabilities message. The sheet tests set the behavior's fields
 * directly through rightSheet, then idle the main looper so that posted work runs before the
 * asserts.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import app.ui.DeferredStateUpdater;
import app.ui.SideSheetCalculator;
import app.ui.SideSheetDragCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.sidesheet.SideSheetCallback;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quasavel.v1.InitializationRequestOuterClass.QuickCapabilities;
import quasavel.v1.QuickCapabilitiesKt;
import quasavel.v1.QuickCapabilitiesKtKt;

/** The side sheet's drag callback and settle step, the bottom sheet's settle step, and the quick-capabilities DSL. */
@RunWith(RobolectricTestRunner.class)
public class SheetsAndCapabilitiesTest {

  @Test
  public void rightSideSheetDragsSlidesAndSettles() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);
    View sheetView = new View(activity);
    View sibling = new View(activity);
    parent.addView(sheetView);
    parent.addView(sibling, new FrameLayout.LayoutParams(100, 100));
    // rightSheet fixes m at 1080 and l at 300; every position asserted below is traced from those
    // two numbers.
    SideSheetBehavior sheet = rightSheet(sheetView);
    sheet.q = new WeakReference<>(sibling);
    List<Float> slides = new ArrayList<>();
    sheet.u.add(new SideSheetCallback() {
      @Override public void onStateChanged(View view, int newState) {}
      @Override public void onSlide(View view, float slideOffset) { slides.add(slideOffset); }
    });
    SideSheetDragCallback callback = new SideSheetDragCallback(sheet);

    // A proposed left of 2000 clamps down to 1080 and a proposed left of 100 clamps up to 780, so
    // the allowed range is 1080 − 300 to 1080, and the drag range is the 300 between those ends.
    assertEquals(1080, callback.clampViewPositionHorizontal(sheetView, 2000, 0));
    assertEquals(780, callback.clampViewPositionHorizontal(sheetView, 100, 0));
    assertEquals(300, callback.getViewHorizontalDragRange(sheetView));
    // Capture is granted only for the sheet's own view, and it is refused again once
    // onViewDragStateChanged(1) has moved h to 1.
    assertTrue(callback.tryCaptureView(sheetView, 0));
    assertFalse(callback.tryCaptureView(sibling, 0));
    callback.onViewDragStateChanged(1);
    assertEquals(1, sheet.h);
    assertFalse(callback.tryCaptureView(sheetView, 0));

    // The view is laid out at the same left edge the callback reports. The expected slide offset
    // is (1080 − 930) / 300 = 0.5, and the sibling's right margin follows the same 150 pixels.
    sheetView.layout(930, 0, 1230, 500);
    callback.onViewPositionChanged(sheetView, 930, 0, -150, 0);
    assertEquals(List.of(0.5f), slides);
    assertEquals(150, ((FrameLayout.LayoutParams) sibling.getLayoutParams()).rightMargin);

    // A leftward fling at −1000 is expected to settle at 3. At rest with left 1000, which is 80
    // from the 1080 end and 220 from 780, release is expected to settle at 5.
    callback.onViewReleased(sheetView, -1000f, 0f);
    assertEquals(3, sheet.h);
    sheetView.layout(1000, 0, 1300, 500);
    callback.onViewReleased(sheetView, 0f, 0f);
    assertEquals(5, sheet.h);
  }

  @Test
  public void settleRequestsPostOnceAndApplyTheLastStateOnlyWhileTheViewIsHeld() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);
    View sheetView = new View(activity);
    parent.addView(sheetView, new FrameLayout.LayoutParams(300, 500));
    activity.setContentView(parent);
    shadowOf(Looper.getMainLooper()).idle();
    SideSheetBehavior sheet = rightSheet(sheetView);
    // h starts at 2 so that the later change to 3 is observable.
    sheet.h = 2;
    DeferredStateUpdater updater = new DeferredStateUpdater(sheet);
    // Two requests before the looper runs leave a single pending post. Only the later value, 3, is
    // applied, and scrollPending clears once the post has run.
    updater.scheduleState(5);
    updater.scheduleState(3);
    assertTrue(updater.scrollPending);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(3, sheet.h);
    assertFalse(updater.scrollPending);

    // With a real drag helper the step posts itself again until the view has settled, then the state applies.
    sheet.viewDragHelper = ViewDragHelper.create(parent, new SideSheetDragCallback(sheet));
    // The view sits at left 0 and must travel to 120, so the helper reports that an animation is
    // under way.
    assertTrue(sheet.viewDragHelper.smoothSlideViewTo(sheetView, 120, 0));
    sheet.h = 2;
    updater.scheduleState(3);
    // Each pass advances the clock by one 16 ms frame; the 200-frame cap, 3.2 s in all, bounds the
    // loop if scrollPending never clears.
    for (int frame = 0; frame < 200 && updater.scrollPending; frame++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
    assertEquals(120, sheetView.getLeft());
    assertEquals(3, sheet.h);

    // The same updater class also drives a BottomSheetBehavior, using its U and state fields.
    BottomSheetBehavior<View> bottom = new BottomSheetBehavior<>();
    bottom.U = new WeakReference<>(sheetView);
    bottom.state = 2;
    DeferredStateUpdater bottomUpdater = new DeferredStateUpdater(bottom);
    bottomUpdater.scheduleState(4);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, bottom.state);

    // Once U holds no view, scheduleState neither posts nor records 3, so the updater's own state
    // keeps the 4 applied earlier.
    bottom.U = new WeakReference<>(null);
    bottomUpdater.scheduleState(3);
    assertFalse(bottomUpdater.scrollPending);
    assertEquals(4, bottomUpdater.state);
  }

  @Test
  public void quickCapabilitiesDslBuildsAMessageThatReadsBack() throws Exception {
    Function1<QuickCapabilitiesKt.Dsl, Unit> block = dsl -> {
      dsl.setAndroid(QuickCapabilities.Android.getDefaultInstance());
      return Unit.INSTANCE;
    };
    // The Kotlin builder compiles to a method name beginning with a hyphen, which is not a legal
    // Java identifier. It is therefore looked up by reflection and invoked statically with a null
    // receiver.
    QuickCapabilities built = (QuickCapabilities) QuickCapabilitiesKtKt.class
        .getMethod("-initializequickCapabilities", Function1.class).invoke(null, block);
    assertTrue(built.hasAndroid());
    assertEquals(QuickCapabilities.Android.getDefaultInstance(), QuickCapabilitiesKtKt.getAndroidOrNull(built));
    // Only the android case was set, so the iOS accessor yields null. Serializing and parsing back
    // must give an equal message.
    assertNull(QuickCapabilitiesKtKt.getIosOrNull(built));
    assertEquals(built, QuickCapabilities.parseFrom(built.toByteArray()));
  }

  /**
   * Builds the sheet by hand from the view, a SideSheetCalculator given 1, and the fixed numbers
   * the tests trace: m 1080, l 300 and o 0.
   */
  private static SideSheetBehavior rightSheet(View sheetView) {
    SideSheetBehavior sheet = new SideSheetBehavior();
    sheet.p = new WeakReference<>(sheetView);
    sheet.a_4 = new SideSheetCalculator(sheet, 1);
    sheet.m = 1080;
    sheet.l = 300;
    sheet.o = 0;
    return sheet;
  }
}
