// Stand-in for BidMachine's download key: a url and the file path it downloads to.
package io.bidmachine.util.download;

import java.util.Objects;

public final class e {
    public final String a;
    public final String b;

    public e(String url, String path) {
        this.a = url;
        this.b = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e && Objects.equals(a, ((e) other).a) && Objects.equals(b, ((e) other).b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
