/*
 * Immutable holder of a cell's width and height with a text label. Both constructors set only
 * these three fields.
 */
package app.ads;

public final class CellSpec {
     public final int height;
     public final String label;
     public final int width;

     public CellSpec(int width, int height, String label) {
        this.width = width;
        this.height = height;
        this.label = label;
    }

     public CellSpec(int height, long time, String label, int width, int kind) {
        this.label = label;
        this.height = height;
        this.width = width;
    }
}
