// Stand-in for ktor's HttpProtocolVersion under its R8 name: d is the HTTP/1.1 version callers name.
package ad;

public final class y_2 {
    public static final y_2 d = new y_2();
}
