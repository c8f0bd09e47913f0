// Stand-in for media3's Cue (BidMachine's copy): e is the line, f its type.
package io.bidmachine.media3.common.text;

public final class b_2 {
    public final float e;
    public final int f;

    public b_2(float e, int f) {
        this.e = e;
        this.f = f;
    }

    public Builder a() {
        Builder builder = new Builder();
        builder.e = e;
        builder.f = f;
        return builder;
    }

    public static final class Builder {
        public float e = -3.4028235E38f;
        public int f;

        public b_2 a() { return new b_2(e, f); }
    }
}
