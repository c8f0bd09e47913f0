// Stand-in for an outlined media3 helper: builds the format and sends it to the output.
package da;

public final class a {
    public static void s(io.bidmachine.media3.common.p_2 builder, io.bidmachine.media3.extractor.a0_2 output) {
        output.c(new io.bidmachine.media3.common.q_2(builder));
    }
}
