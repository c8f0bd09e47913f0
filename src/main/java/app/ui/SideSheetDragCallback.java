/*
 * Drives horizontal dragging of a SideSheetBehavior's view through ViewDragHelper. Position
 * limits, slide fractions and release decisions all ask the sheet's SideSheetCalculator, whose
 * mode selects one of two mirrored formulas. During a drag it keeps the vertical position fixed,
 * shifts a coplanar sibling's margin and reports the slide fraction to the sheet's callbacks. On
 * release it picks state 3 or 5 and passes it to the sheet's t.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.sidesheet.SideSheetCallback;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SideSheetDragCallback extends ViewDragHelper.Callback {
    public final SideSheetBehavior sheet;

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        SideSheetBehavior sheet = this.sheet;
        SideSheetCalculator calculator = sheet.a_4;
        int min;
        switch (calculator.mode) {
            case 0:
                min = -calculator.sheet.l;
                break;
            default:
                min = calculator.expandedOffset();
                break;
        }
        SideSheetCalculator calculator2 = sheet.a_4;
        int max;
        switch (calculator2.mode) {
            case 0:
                max = calculator2.sheet.o;
                break;
            default:
                max = calculator2.sheet.m;
                break;
        }
        return MathUtils.clamp(left, min, max);
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final int clampViewPositionVertical(View view, int top, int dy) {
        // Returning the current top blocks all vertical movement.
        return view.getTop();
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final int getViewHorizontalDragRange(View view) {
        SideSheetBehavior sheet = this.sheet;
        // The range is the sum of l and o in both modes.
        return sheet.l + sheet.o;
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final void onViewDragStateChanged(int state) {
        // State 1 is ViewDragHelper's dragging state; the sheet mirrors it only when g is set.
        if (state == 1) {
            SideSheetBehavior sheet = this.sheet;
            if (sheet.g) {
                sheet.r(1);
            }
        }
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        SideSheetBehavior sheet = this.sheet;
        Reference q = sheet.q;
        View movedView;
        if (q != null) {
            movedView = (View) q.get();
        } else {
            movedView = null;
        }
        // Move the coplanar sibling along with the sheet
        if (movedView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) movedView.getLayoutParams();
            if (layoutParams != null) {
                SideSheetCalculator calculator = sheet.a_4;
                int viewLeft = view.getLeft();
                int viewRight = view.getRight();
                switch (calculator.mode) {
                    case 0:
                        if (viewLeft <= calculator.sheet.m) {
                            layoutParams.leftMargin = viewRight;
                            break;
                        }
                        break;
                    default:
                        int edge = calculator.sheet.m;
                        if (viewLeft <= edge) {
                            layoutParams.rightMargin = edge - viewLeft;
                            break;
                        }
                        break;
                }
                // setLayoutParams runs even when no margin changed, which requests a new layout of
                // the sibling.
                movedView.setLayoutParams(layoutParams);
            }
        }
        Set u = sheet.u;
        // The fraction is computed only when callbacks are registered. In the non-zero mode it is
        // (m - left) / (m - expandedOffset()): with m 1000 and expandedOffset 700, left 850 gives
        // 0.5, 700 gives 1 and 1000 gives 0.
        if (!u.isEmpty()) {
            SideSheetCalculator calculator = sheet.a_4;
            float offset;
            switch (calculator.mode) {
                case 0:
                    // Mode 0 measures the fraction from the hidden offset toward the expanded one.
                    offset = (left - calculator.hiddenOffset()) / (float) (calculator.expandedOffset() - calculator.hiddenOffset());
                    break;
                default:
                    int edge = calculator.sheet.m;
                    offset = (edge - left) / (float) (edge - calculator.expandedOffset());
                    break;
            }
            Iterator iterator = u.iterator();
            while (iterator.hasNext()) {
                ((SideSheetCallback) iterator.next()).onSlide(view, offset);
            }
        }
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        // flungOpen is set by positive x velocity in mode 0 and by negative x velocity otherwise,
        // and it always leads to state 3.
        boolean flungOpen;
        int targetState;
        SideSheetBehavior sheet = this.sheet;
        switch (sheet.a_4.mode) {
            case 0:
                if (xVelocity > 0.0f) {
                    flungOpen = true;
                    break;
                }
                flungOpen = false;
                break;
            default:
                if (xVelocity < 0.0f) {
                    flungOpen = true;
                    break;
                }
                flungOpen = false;
                break;
        }
        if (!flungOpen) {
            SideSheetCalculator calculator = sheet.a_4;
            boolean pastThreshold;
            switch (calculator.mode) {
                case 0: {
                    float left = view.getLeft();
                    SideSheetBehavior sheet2 = calculator.sheet;
                    // The test adds k times the x velocity to the sheet's leading edge (left in
                    // mode 0, right otherwise) and compares the magnitude with 0.5.
                    float abs = Math.abs((sheet2.k * xVelocity) + left);
                    sheet2.getClass();
                    if (abs > 0.5f) {
                        pastThreshold = true;
                        break;
                    }
                    pastThreshold = false;
                    break;
                }
                default: {
                    float right = view.getRight();
                    SideSheetBehavior sheet3 = calculator.sheet;
                    float abs2 = Math.abs((sheet3.k * xVelocity) + right);
                    sheet3.getClass();
                    if (abs2 > 0.5f) {
                        pastThreshold = true;
                        break;
                    }
                    pastThreshold = false;
                    break;
                }
            }
            if (pastThreshold) {
                boolean horizontalFling;
                switch (sheet.a_4.mode) {
                    case 0:
                        // If the x speed exceeds both the y speed and 500, the release counts as a
                        // horizontal fling and targets state 5.
                        if (Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > 500) {
                            horizontalFling = true;
                            break;
                        }
                        horizontalFling = false;
                        break;
                    default:
                        if (Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > 500) {
                            horizontalFling = true;
                            break;
                        }
                        horizontalFling = false;
                        break;
                }
                if (!horizontalFling) {
                    SideSheetCalculator calculator2 = sheet.a_4;
                    boolean pastMidpoint;
                    switch (calculator2.mode) {
                        case 0:
                            // Otherwise the view's position is compared with a midpoint. In the
                            // non-zero mode with expandedOffset 700 and m 1000 the midpoint is
                            // 850, so once the threshold test passes, a still release at left 900
                            // targets 5 and one at 800 targets 3.
                            if (view.getRight() < (calculator2.expandedOffset() - calculator2.hiddenOffset()) / 2) {
                                pastMidpoint = true;
                                break;
                            }
                            pastMidpoint = false;
                            break;
                        default: {
                            int viewLeft = view.getLeft();
                            int edge = calculator2.sheet.m;
                            if (viewLeft > (calculator2.expandedOffset() + edge) / 2) {
                                pastMidpoint = true;
                                break;
                            }
                            pastMidpoint = false;
                            break;
                        }
                    }
                    if (!pastMidpoint) {
                        targetState = 3;
                    } else {
                        targetState = 5;
                    }
                } else {
                    targetState = 5;
                }
            } else {
                int left2 = view.getLeft();
                // Below the threshold, any x velocity larger than the y velocity targets state 5.
                // The nearest-offset choice below sends a tie to 5; for example, left 760 with
                // expanded 700 and hidden 1000 targets 3.
                if (xVelocity != 0.0f && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    targetState = 5;
                } else {
                    // Settle to whichever position is closer
                    if (Math.abs(left2 - sheet.a_4.expandedOffset()) < Math.abs(left2 - sheet.a_4.hiddenOffset())) {
                        targetState = 3;
                    } else {
                        targetState = 5;
                    }
                }
            }
        } else {
            targetState = 3;
        }
        // true is passed here, whereas the side sheet's DispatchRunnable passes false.
        sheet.t(view, targetState, true);
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final boolean tryCaptureView(View view, int pointerId) {
        SideSheetBehavior sheet = this.sheet;
        // While the sheet's h is 1 no view can be captured; otherwise only the view held in p
        // qualifies, so this helper drags no other child.
        if (sheet.h == 1) {
            return false;
        }
        Reference p = sheet.p;
        return p != null && p.get() == view;
    }

    public SideSheetDragCallback(SideSheetBehavior sheet) {
        this.sheet = sheet;
    }
}
