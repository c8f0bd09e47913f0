/*
 * Holds one analytics event envelope: an id, the target URL, a sorted copy of the query parameters
 * and the encoded body. Construction throws IOException unless the id is 1 to 200 characters, the
 * URL is the fixed endpoint and the aid, plat and zpID parameters carry the fixed owner values.
 */
package app.ads;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class BackgroundSource {
  public final String eventId;
  public final String url;
  public final Map<String, String> params;
  public final String body;

  // Only envelopes for the fixed analytics endpoint and owner are accepted.
  public BackgroundSource(String eventId, String url, AbstractMap<String, String> params, String body)
      throws IOException {
    if (eventId == null
        || eventId.isEmpty()
        || eventId.length() > 200
        || !"https://events.example/log/g_common_app".equals(url)) {
      throw new IOException("invalid_envelope");
    }
    this.eventId = eventId;
    this.url = url;
    // Copying into a TreeMap sorts the keys and detaches the envelope from later changes to the
    // caller's map.
    this.params = Collections.unmodifiableMap(new TreeMap<>(params));
    this.body = body;
    // This check reads the caller's map, not the copy; a missing key yields null and fails.
    if (!"APP_ID".equals(params.get("aid"))
        || !"PLATFORM_ID".equals(params.get("plat"))
        || !"PROJECT_ID".equals(params.get("zpID"))) {
      throw new IOException("invalid_owner");
    }
  }
}
