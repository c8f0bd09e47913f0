package ad;

/** An HTTP message: it carries headers. */
public interface BitmapMeanSource {
    KeyedSource getHeaders();
}
