// Stand-in for the AdCOM protobuf message Placement (BidMachine's copy), with its display part.
package com.explorestack.protobuf.adcom;

public final class Placement {
    private final DisplayPlacement display;

    private Placement(DisplayPlacement display) { this.display = display; }

    // An unset display part reads back as the default instance.
    public DisplayPlacement getDisplay() { return display == null ? DisplayPlacement.getDefaultInstance() : display; }

    public static Placement of(DisplayPlacement display) { return new Placement(display); }

    public static final class DisplayPlacement {
        private static final DisplayPlacement DEFAULT = new DisplayPlacement(0, 0, false);

        private final int w;
        private final int h;
        private final boolean instl;

        public DisplayPlacement(int w, int h, boolean instl) {
            this.w = w;
            this.h = h;
            this.instl = instl;
        }

        public static DisplayPlacement getDefaultInstance() { return DEFAULT; }

        public int getW() { return w; }

        public int getH() { return h; }

        public boolean getInstl() { return instl; }
    }
}
