/*
 * Rectangle sides; Left and Right carry axis 1, Top and Bottom axis 2.
 */
package io.bidmachine.rendering.internal.meanbackground;

public enum Side {

    Left(1),
    Top(2),
    Right(1),
    Bottom(2);

    public final int axis;

    Side(int axis) {
        this.axis = axis;
    }
}
