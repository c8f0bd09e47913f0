// Stand-in for media3's ParsableByteArray (BidMachine's copy).
package io.bidmachine.media3.common.util;

public class n_2 {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public int a() { return limit - position; }

    /**
     * Sets the position without any range check, unlike media3's ParsableByteArray.setPosition,
     * which rejects a position below 0 or past limit.
     */
    public void F(int position) { this.position = position; }

    public int x() {
        int result = (data[position++] & 0xFF) << 24 | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
        if (result < 0) throw new IllegalStateException("Top bit not zero: " + result);
        return result;
    }

    // readUnsignedByte
    public int t() { return data[position++] & 0xFF; }

    // readUnsignedInt24
    public int g() {
        int value = (data[position] & 0xFF) << 16 | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF);
        position += 3;
        return value;
    }

    // readBytes
    public void e(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
