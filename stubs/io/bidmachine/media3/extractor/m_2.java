// Stand-in for media3's ExtractorsFactory (BidMachine's copy).
package io.bidmachine.media3.extractor;

import android.net.Uri;
import java.util.List;
import java.util.Map;

public interface m_2 {
    j_2[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);
}
