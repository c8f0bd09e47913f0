// Stand-in for Google Measurement's config flags (u: the sGTM back-off status list).
package app.dispatch;

public final class b0 {
    public static final Flag u = new Flag("");

    public static final class Flag {
        public final Object value;

        public Flag(Object value) { this.value = value; }

        public Object a(Object override) { return override != null ? override : value; }
    }
}
