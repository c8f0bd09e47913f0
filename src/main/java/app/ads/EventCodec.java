/*
 * Builds, encodes and checks analytics event envelopes. buildEvent validates a named event with
 * its client id and timestamp, filters the user parameters, adds fixed fields and wraps the
 * form-encoded body with the common query parameters. buildBatch joins the bodies of envelopes
 * that share a URL and parameters into one request carrying a reportTime query value, re-parsing
 * each body line through parseForm and encodeForm. parseLegacy turns a stored URL-newline-body
 * string back into an envelope and runs it through buildBatch as a validity check.
 */
package app.ads;

import com.google.android.gms.internal.measurement.rf;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class EventCodec {
  /**
   * Keys are compared in lower case. Matching keys are dropped from user parameters in buildEvent
   * and skipped again by encodeForm, so they never reach an encoded body or query.
   */
  public static final Set<String> sensitiveKeys =
      Collections.unmodifiableSet(
          new HashSet<>(
              Arrays.asList(
                  "imei", "_imei",
                  "_ei", "oaid",
                  "_oaid", "androidid",
                  "android_id", "ip",
                  "un", "idfa",
                  "idfv", "did",
                  "ssid", "bssid",
                  "gps")));

  /**
   * User parameter keys are lower-cased before the lookup, so a user key such as sdkType or ZPID
   * is dropped as well.
   */
  public static final HashSet<String> reservedKeys =
      new HashSet<>(
          Arrays.asList(
              "name", "i",
              "channel", "l",
              "mc", "paid",
              "t", "fr",
              "sv", "c",
              "s", "av",
              "zpid", "op",
              "sdkversion", "sdktype",
              "plat", "aid",
              "firebase_event_name", "vc"));

  public static BackgroundSource buildEvent(
      String name,
      HashMap<String, String> userParams,
      String instId,
      String version,
      int versionCode,
      String url,
      Map<String, String> commonParams)
      throws IOException {
    // A name must start with a letter and have at most 40 letters, digits and underscores; for
    // example, level_end passes and 2go fails.
    if (!name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
      throw new IOException("invalid_event");
    }
    String cid = userParams.get("client_event_id");
    String cts = userParams.get("client_event_ts_ms");
    // An id such as evt_abc-1 passes, and the id becomes the envelope's eventId.
    if (cid == null || !cid.matches("evt_[A-Za-z0-9_-]{1,100}") || cts == null) {
      throw new IOException("missing_event_identity");
    }

    try {
      // A negative value is sent into the same catch, so an unparsable or negative timestamp both
      // give invalid_event_time.
      if (Long.parseLong(cts) < 0) {
        throw new NumberFormatException();
      }
    } catch (NumberFormatException e) {
      throw new IOException("invalid_event_time");
    }
    // TreeMap keeps the body key-sorted; entries with null values are skipped.
    TreeMap<String, String> map = new TreeMap<>();
    for (Map.Entry<String, String> entry : userParams.entrySet()) {
      String key = entry.getKey();
      if (!sensitiveKeys.contains(key.toLowerCase(Locale.ROOT))
          && !reservedKeys.contains(key.toLowerCase(Locale.ROOT))
          && entry.getValue() != null) {
        map.put(key, entry.getValue());
      }
    }
    // firebaseName keeps the caller's name before the switch rewrites it. A name not listed passes
    // unchanged, so both fields then hold the same value.
    String firebaseName = name;
    // Known events are reported under a prefixed name; the original stays as firebase_event_name.
    switch (name) {
      case "app_open":
        name = "grs_app_open";
        break;
      case "level_start":
        name = "grs_level_start";
        break;
      case "level_end":
        name = "grs_level_end";
        break;
      case "ad_load_requested":
        name = "grs_ad_load_requested";
        break;
      case "ad_load_success":
        name = "grs_ad_load_success";
        break;
      case "ad_load_fail":
        name = "grs_ad_load_fail";
        break;
      case "ad_show_requested":
        name = "grs_ad_show_requested";
        break;
      case "ad_show_fail":
        name = "grs_ad_show_fail";
        break;
      case "ad_displayed":
        name = "grs_ad_displayed";
        break;
      case "ad_impression":
        name = "grs_ad_impression";
        break;
      case "ad_close":
        name = "grs_ad_close";
        break;
      case "rewarded_ad_complete":
        name = "grs_rewarded_ad_complete";
        break;
      case "reward_monetization_granted":
        name = "grs_reward_monetization_granted";
        break;
      case "experiment_exposure":
        name = "grs_experiment_exposure";
        break;
      case "commercial_sdk_start_result":
        name = "grs_commercial_sdk_start_result";
        break;
      case "market_delivery_result":
        name = "grs_market_delivery_result";
        break;
      case "max_ad_creative_resolved":
        name = "grs_max_ad_creative_resolved";
        break;
    }

    // act and ht are not reserved, so a user value under those keys survives the filter but is
    // overwritten here.
    map.put("name", name);
    map.put("firebase_event_name", firebaseName);
    map.put("t", cts);
    map.put("vc", Integer.toString(versionCode));
    map.put("act", "state");
    map.put("ht", "event");
    if (map.containsKey("session_id")) {
      // sid mirrors a user-supplied session_id.
      map.put("sid", map.get("session_id"));
    }

    TreeMap<String, String> params = new TreeMap<>();
    // Only mc, sv and s are copied from the common map, and only when present.
    for (String key :
        Arrays.asList(new String[] {
          "mc", "sv", "s"
        })) {
      if (commonParams.containsKey(key)) {
        params.put(key, commonParams.get(key));
      }
    }

    params.put("i", instId);
    params.put("av", version);
    params.put("aid", "APP_ID");
    params.put("plat", "PLATFORM_ID");
    params.put("zpID", "PROJECT_ID");
    params.put("sdkType", "android");
    params.put("sdkVersion", "1.0.0");
    params.put("v", "1");
    params.put("fr", "android");
    params.put("c", "GooglePlay");
    params.put("op", "0");
    // The constructor checks again the URL and the aid, plat and zpID values set just above.
    return new BackgroundSource(cid, url, params, encodeForm(map));
  }

  public static String encodeForm(AbstractMap<String, String> map) throws UnsupportedEncodingException {
    StringBuilder sb = new StringBuilder();
    // The TreeMap copy makes the output key-sorted even for an insertion-ordered input such as
    // parseForm's result; for example, {t=5, name=a} encodes as name=a&t=5.
    Iterator<Map.Entry<String, String>> it = new TreeMap<>(map).entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String, String> entry = it.next();
      // Sensitive keys are skipped here too, so they are left out even when a caller passes them
      // directly.
      if (sensitiveKeys.contains(entry.getKey().toLowerCase(Locale.ROOT))) {
        continue;
      }
      if (sb.length() > 0) {
        sb.append('&');
      }
      sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
      sb.append('=');
      // URLEncoder writes spaces as + and percent-escapes other reserved characters.
      sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
    }
    return sb.toString();
  }

  /**
   * Each digest byte is masked to 0..255 and written as two lowercase hex digits, giving 64
   * characters.
   */
  public static String sha256Hex(byte[] data) throws IOException {
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      throw new IOException(e);
    }
    StringBuilder sb = new StringBuilder();
    byte[] digested = digest.digest(data);
    for (byte value : digested) {
      sb.append(String.format(Locale.ROOT, "%02x", value & 255));
    }
    return sb.toString();
  }

  public static LinkedHashMap<String, String> parseForm(String s) throws IOException {
    LinkedHashMap<String, String> result = new LinkedHashMap<>();
    try {
      for (String part : s.split("&")) {
        // Empty segments, such as those from a&&b or a trailing &, are skipped.
        if (part.isEmpty()) continue;
        // 61 is '='. Splitting at the first one lets values contain further '=' signs, and eq < 1
        // rejects a part with no '=' or with an empty key.
        int eq = part.indexOf(61);
        if (eq < 1) {
          throw new IOException("invalid_form");
        }
        String key = URLDecoder.decode(part.substring(0, eq), "UTF-8");
        String value = URLDecoder.decode(part.substring(eq + 1), "UTF-8");
        // Keys are compared after decoding, so a=1&a=2 and a=1&%61=2 both fail.
        if (result.put(key, value) != null) {
          throw new IOException("duplicate_form_key");
        }
      }
      return result;
    } catch (IllegalArgumentException e) {
      throw new IOException("invalid_form_encoding", e);
    }
  }

  // All events of a batch must share endpoint and common parameters; bodies are joined by "\n&".
  public static rf buildBatch(long j, List events) throws IOException {
    if (events.isEmpty()) {
      throw new IOException("empty_batch");
    }
    BackgroundSource first = (BackgroundSource) events.get(0);
    String url = first.url;
    Map params = first.params;
    if (!"https://events.example/log/g_common_app".equals(url)) {
      throw new IOException("invalid_endpoint");
    }
    StringBuilder sb = new StringBuilder();
    for (BackgroundSource event : (List<BackgroundSource>) events) {
      // Map equality ignores order, so envelopes match when their parameter sets are equal.
      if (!url.equals(event.url) || !params.equals(event.params)) {
        throw new IOException("mixed_batch");
      }

      String line = event.body;
      // A body may hold several events on separate lines. Each non-empty line must parse as a form
      // containing both name and t.
      for (String part : line.split("\n")) {
        if (part.isEmpty()) continue;

        LinkedHashMap inner = parseForm(part);
        if (inner.containsKey("name") && inner.containsKey("t")) {
          if (sb.length() > 0) {
            // Joining with \n& keeps each event on its own line. The leading & on later lines
            // gives an empty segment, which parseForm skips, so a joined body re-parses line by
            // line.
            sb.append("\n&");
          }
          sb.append(encodeForm(inner));
        } else {
          throw new IOException("invalid_event_body");
        }
      }
    }
    if (sb.length() == 0) {
      throw new IOException("empty_event_body");
    }

    TreeMap<String, String> queryParams = new TreeMap<>(params);
    // reportTime goes only into the query; parseLegacy removes it again when reading a request
    // back.
    queryParams.put("reportTime", Long.toString(j));
    return new rf(
        url + "?" + encodeForm(queryParams),
        sb.toString().getBytes(StandardCharsets.UTF_8));
  }

  // Legacy format: request URL on the first line, body after it.
  public static BackgroundSource parseLegacy(String eventId, String requestString) throws IOException {
    // 10 is the newline character; idx < 1 rejects input with no newline or with an empty URL
    // line.
    int idx = requestString.indexOf(10);
    if (idx < 1) {
      throw new IOException("invalid_legacy_header");
    }
    try {
      URI uri = new URI(requestString.substring(0, idx));
      // The URL must have a query and must not have a fragment.
      if (uri.getRawFragment() != null || uri.getRawQuery() == null) {
        throw new IOException("invalid_legacy_url");
      }
      // The base URL is the raw text before the first ?. The constructor then compares it with the
      // fixed endpoint.
      String baseUrl = requestString.substring(0, idx).split("\\?", 2)[0];
      LinkedHashMap<String, String> params = parseForm(uri.getRawQuery());
      params.remove("reportTime");
      BackgroundSource source = new BackgroundSource(eventId, baseUrl, params, requestString.substring(idx + 1));
      // The result is discarded; the call only throws if the envelope or its body would not form a
      // valid batch.
      buildBatch(0L, Collections.singletonList(source));
      return source;
    } catch (URISyntaxException e) {
      throw new IOException("invalid_legacy_url", e);
    }
  }
}
