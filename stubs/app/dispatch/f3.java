// Stand-in for Google Measurement's network-response callback.
package app.dispatch;

public interface f3 {
    void b(String url, int statusCode, Throwable error, byte[] response, java.util.Map<?, ?> headers);
}
