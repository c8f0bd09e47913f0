// Stand-in for BidMachine's media3 TtmlStyle: a(other) inherits the properties not set here.
package io.bidmachine.media3.extractor.text.ttml;

import java.util.HashMap;
import java.util.Map;

public class TtmlStyle {
    public final Map<String, Object> properties = new HashMap<>();

    public TtmlStyle a(TtmlStyle other) {
        if (other != null) {
            for (Map.Entry<String, Object> entry : other.properties.entrySet()) properties.putIfAbsent(entry.getKey(), entry.getValue());
        }
        return this;
    }
}
