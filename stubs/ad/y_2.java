// Stand-in for ktor's HttpProtocolVersion under its R8 name: the HTTP/1.1 version callers name.
package ad;

public final class y_2 {
    public static final y_2 d = new y_2("HTTP", 1, 1);

    public final String name;
    public final int major;
    public final int minor;

    public y_2(String name, int major, int minor) {
        this.name = name;
        this.major = major;
        this.minor = minor;
    }
}
