/*
 * Static bridge between a request channel and Play Games services. handleRequest resolves a
 * per-request deadline, binds one activity through a configure request and initializes the games
 * SDK, then starts sign-in or any other request as asynchronous work whose listeners receive the
 * callback. Static fields (bound activity, initialized flag, two counters) are shared by all
 * calls: resetState bumps the counters, and isSignInEligible compares them with snapshots taken
 * before the async step, so work started under an old binding is refused. Responses sent from
 * handleRequest are built by buildResponse. The remaining methods are standalone helpers: JSON and
 * experiment parsing, day and reset-time calculations, localized string loading and lookup tables.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.impl.v9_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

import gamessdk.GamesInitializer;
import options.LoadOptions;
import playgames.ClientProvider;
import playgames.GamesCall;
import playgames.GamesClient;
import playgames.SdkState;
import signin.SignInListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlayGamesBridge {
  /**
   * Each row repeats, in order, the second and third values of a levelTiers row. The levelTiers
   * rows carrying 16 and 70 are absent, and the row carrying 50 has bound 70 instead of 60. As in
   * every tier table here, the first column rises and ends at Integer.MAX_VALUE.
   */
  public static final CellSpec[] levelTiersSecondary = new CellSpec[] {
      new CellSpec(5, 3, "1e42edc0e65c2f38"),
      new CellSpec(10, 6, "f83be8635046dc88"),
      new CellSpec(40, 30, "b02ce1372d6454cc"),
      new CellSpec(70, 50, "b586f2c8a3500b99"),
      new CellSpec(100, 90, "04fb37a4ad4c70a6"),
      new CellSpec(Integer.MAX_VALUE, 110, "c45925a01743dbea")
  };

  /**
   * Rows without -1 repeat, in order, the second and third values of levelTiersPrimary. The -1
   * rows add bounds 20, 80, 120 and Integer.MAX_VALUE between them.
   */
  public static final CellSpec[] levelTiersExtended = new CellSpec[] {
      new CellSpec(5, 3, "94b66bf5bfbd9c0d"),
      new CellSpec(10, 6, "f1f2904ff53449f1"),
      new CellSpec(20, -1, "d26d0c87ec41a1d6"),
      new CellSpec(40, 25, "0bf2fa25c2f16590"),
      new CellSpec(60, 55, "e5624f6110fce702"),
      new CellSpec(80, -1, "54d8b5e0620a4f91"),
      new CellSpec(100, 85, "084ff28b16324c50"),
      new CellSpec(120, -1, "a2db78052963908e"),
      new CellSpec(140, 110, "a514ead55e44a1ef"),
      new CellSpec(Integer.MAX_VALUE, -1, "74d99f182a99fc3d")
  };

  /**
   * Returned by parseGroupConfig for any rejected input; META_BROWSER_FALLBACK_CURRENT_CONFIG starts out as this.
   */
  public static final BitStringReader META_BROWSER_FALLBACK_BASELINE_CONFIG = new BitStringReader("", 1);

  /**
   * Volatile, so a reference assigned on one thread is seen by readers on any other; it holds the
   * baseline instance until reassigned.
   */
  public static volatile BitStringReader META_BROWSER_FALLBACK_CURRENT_CONFIG = META_BROWSER_FALLBACK_BASELINE_CONFIG;

  /**
   * Activity bound by the last accepted configure request. Non-configure requests must come from
   * this exact instance, compared by reference, and resetState clears it.
   */
  public static Activity boundActivity;

  public static boolean activityBound;

  /**
   * Set once GamesInitializer.initialize returns without throwing. resetState leaves it set, so
   * binding a new activity does not initialize again.
   */
  public static boolean initialized;

  /**
   * Snapshotted before each asynchronous Play Games call; a changed value makes isSignInEligible
   * answer interrupted.
   */
  public static long sessionCounter;

  /**
   * Also snapshotted; a changed value makes isSignInEligible answer ineligible.
   */
  public static long stateCounter;

  /**
   * The deadline is resolved before anything else; a null deadline means a failure response was
   * already sent. keyTail picks the action: the configure key binds and initializes synchronously,
   * while the sign-in key and every other key start asynchronous work that replies later through
   * callback.
   */
  public static void handleRequest(final Activity context, final String keyTail, JSONObject payload, final v9_2 callback) {
    final Deadline deadline;
    if (!payload.has("deadline_ms")) {
      deadline = Deadline.NEVER;
    } else {
      // The deadline is wall-clock milliseconds; it is tracked on the monotonic clock and capped at 30 s.
      Object _t = payload.opt("deadline_ms");
      // Anything that is not a JSON number, including a numeric string, becomes NaN and fails the
      // check below.
      double _v = _t instanceof Number ? ((Number) _t).doubleValue() : Double.NaN;
      // Accepts only whole positive numbers up to 2^53−1, the largest integer a double holds
      // exactly, so the long cast below is exact. For example 1.5, 0, -3 or Infinity give
      // invalid_deadline.
      boolean _ok = Double.isFinite(_v) && (_v == Math.floor(_v)) && !(_v <= 0.0) && !(_v > 9007199254740991.0);
      if (!_ok) {
        callback.c(buildResponse("invalid_deadline", "", false));
        deadline = null;
      } else {
        long _wall = (long) _v;
        // Time left on the wall clock; zero or negative means the deadline has already passed.
        long _delta = _wall - System.currentTimeMillis();
        if (_delta <= 0L) {
          callback.c(buildResponse("timeout", "", false));
          deadline = null;
        } else {
          long _mono = SystemClock.elapsedRealtime();
          // Example: a deadline 5000 ms ahead gives a 5000 ms window, while one 120000 ms ahead is
          // cut to 30000. Anchoring to elapsedRealtime keeps later wall-clock changes from moving
          // the deadline.
          long _window = Math.min(_delta, 30000L);
          deadline = new Deadline(_mono + _window);
        }
      }
    }
    if (deadline == null) {
      return;
    }
    if ("request_play_games_configure".equals(keyTail)) {
      Object _val = payload.opt("enabled");
      // Anything but a JSON boolean, including the string "true", unbinds the activity and is
      // rejected.
      if (!(_val instanceof Boolean)) {
        resetState();
        callback.c(buildResponse("invalid_configuration", "", false));
        return;
      }
      // false is not an error: state is cleared and the reply carries success true.
      if (!Boolean.TRUE.equals(_val)) {
        resetState();
        callback.c(buildResponse("disabled", "", true));
        return;
      }
      // A missing, finishing or destroyed activity is refused, and any previous binding is
      // dropped.
      if (context == null || context.isFinishing() || context.isDestroyed()) {
        resetState();
        callback.c(buildResponse("unavailable", "", false));
        return;
      }
      // Binding a different activity first calls resetState, so work started for the old one sees
      // changed counters. Configuring the same activity again keeps the counters.
      if (!activityBound || (boundActivity != context)) {
        resetState();
        activityBound = true;
        boundActivity = context;
      }
      // A deadline that runs out here undoes the binding just made.
      if (!Deadline.checkDeadline(deadline, callback)) {
        resetState();
        return;
      }
      if (activityBound && (context == boundActivity) && !initialized) {
        // A RuntimeException leaves initialized false, so the next configure request tries again.
        // This one replies unavailable with success false.
        try {
          GamesInitializer.initialize(context.getApplicationContext());
          initialized = true;
        } catch (RuntimeException e) {
          Log.w("RoomSortPGS", "initialization_unavailable");
        }
      }
      boolean _n = initialized;
      callback.c(buildResponse(_n ? "enabled" : "unavailable", "", _n));
    } else {
      // Requests other than configure need an earlier configure from this same activity instance.
      if (!activityBound || (context != boundActivity)) {
        callback.c(buildResponse("ineligible", "", false));
        return;
      }
      if (!initialized || context.isFinishing() || context.isDestroyed()) {
        callback.c(buildResponse("unavailable", "", false));
        return;
      }
      // Counters are captured before the async call so the listeners can detect a reset that
      // happens in between.
      final long _sess = sessionCounter;
      final long _st = stateCounter;
      // Preconditions.checkState throws IllegalStateException, a RuntimeException, when SdkState
      // is not initialized. The catch below turns that and any other runtime failure into
      // unavailable.
      try {
        if (!Deadline.checkDeadline(deadline, callback)) {
          return;
        }
        if ("request_play_games_sign_in".equals(keyTail)) {
          Preconditions.checkState(SdkState.initialized,
              "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
          GamesClient signInClient = ClientProvider.get(SdkState.application());
          ClientProvider.get(SdkState.application());
          // The sign-in listener receives only the state counter, not the session counter.
          GamesClient.run(new GamesCall(signInClient, 2)).addOnCompleteListener(
              new SignInListener(context, _st, deadline, callback));
          return;
        }
        Preconditions.checkState(SdkState.initialized,
            "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
        GamesClient gamesClient = ClientProvider.get(SdkState.application());
        ClientProvider.get(SdkState.application());
        // Every key other than configure and sign-in takes this path. The unlock callback receives
        // keyTail and payload along with both counter snapshots.
        TaskCompletionSource source = (TaskCompletionSource) gamesClient.pendingSource.get();
        GamesClient.attach(gamesClient.handle, source).addOnCompleteListener(
            new PlayGamesUnlockCallback(context, _sess, _st, deadline, callback, keyTail, payload, 0));
      } catch (RuntimeException e) {
        callback.c(buildResponse("unavailable", "", false));
      }
    }
  }

  /**
   * Returns an empty string for null input, input over 4096 characters, malformed JSON or an
   * unexpected shape. If errNo or data is present, errNo must be a number equal to zero, and
   * JsonValues.asString of data.countryCode is returned; otherwise country.code is used. Example:
   * {"errNo":1,"data":{}} gives "", while {"country":{"code":"FR"}} gives JsonValues.asString of
   * "FR".
   */
  public static String parseCountryCode(String _json) {
    if ((_json == null) || (_json.length() > 4096)) return "";
    try {
      JSONObject _root = new JSONObject(_json);
      if (_root.has("errNo") || _root.has("data")) {
        Object _code2 = _root.opt("errNo");
        // errNo 0.0 passes as well as 0. data without errNo fails, because opt returns null, which
        // is not a Number.
        if (!(_code2 instanceof Number) || (((Number) _code2).doubleValue() != 0.0)) return "";
        JSONObject _payload = _root.optJSONObject("data");
        if (_payload == null) return "";
        String _iso = JsonValues.asString(_payload.opt("countryCode"));
        return _iso;
      }
      JSONObject _country = _root.optJSONObject("country");
      if (_country == null) return "";
      String _iso = JsonValues.asString(_country.opt("code"));
      return _iso;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Any rejection returns META_BROWSER_FALLBACK_BASELINE_CONFIG. A valid label with an empty intensity gets bias 1.
   */
  public static BitStringReader parseGroupConfig(int _envGeneration, String _primaryLabel, String _userRaw) {
    // Generations below 19 get the baseline whatever the labels are.
    if (_envGeneration < 19) return META_BROWSER_FALLBACK_BASELINE_CONFIG;
    if (_primaryLabel == null) return META_BROWSER_FALLBACK_BASELINE_CONFIG;
    String _primary = _primaryLabel.trim();
    // The label is trimmed and must then equal control or guarded exactly, so any other case is
    // rejected.
    if (!"control".equals(_primary) && !"guarded".equals(_primary)) return META_BROWSER_FALLBACK_BASELINE_CONFIG;
    String _intensity = _userRaw == null ? "" : _userRaw.trim();
    if (_intensity.isEmpty()) return new BitStringReader(_primary, 1);
    // Only ASCII digits pass, so signs, inner spaces and decimals are rejected before parsing.
    if (!_intensity.matches("[0-9]+")) return META_BROWSER_FALLBACK_BASELINE_CONFIG;
    // Leading zeros are dropped, but the lookahead keeps a final zero: "0042" becomes "42", and
    // "000" becomes "0", which the range check then rejects.
    String _stripped = _intensity.replaceFirst("^0+(?!$)", "");
    try {
      // A digit string too long for int throws NumberFormatException and yields META_BROWSER_FALLBACK_BASELINE_CONFIG.
      int _bias = Integer.parseInt(_stripped);
      // Example: "1295" gives bias 1295, while "1296" and "0" give the baseline.
      if ((_bias < 1) || (_bias > 1295)) return META_BROWSER_FALLBACK_BASELINE_CONFIG;
      return new BitStringReader(_primary, _bias);
    } catch (NumberFormatException e) {
      return META_BROWSER_FALLBACK_BASELINE_CONFIG;
    }
  }

  // Bumping both counters makes callbacks that captured the old values stale.
  public static void resetState() {
    activityBound = false;
    boundActivity = null;
    stateCounter += 1;
    sessionCounter += 1;
  }

  /**
   * Re-checks after an asynchronous step that the request still belongs to the current binding.
   * Checks run in order: the deadline first; then an unbound state, a changed state counter or a
   * different activity answers ineligible; then a changed session counter or a finishing or
   * destroyed activity answers interrupted. On true this method sends no reply, so the caller must
   * respond.
   */
  public static boolean isSignInEligible(Activity context, long expectedSession, long expectedState, Deadline deadline, v9_2 callback) {
    if (!Deadline.checkDeadline(deadline, callback)) return false;
    if (activityBound && (expectedState == stateCounter) && (context == boundActivity)) {
      if ((expectedSession == sessionCounter) && !context.isFinishing() && !context.isDestroyed()) return true;
      callback.c(buildResponse("interrupted", "", false));
      return false;
    }
    callback.c(buildResponse("ineligible", "", false));
    return false;
  }

  /**
   * Extends buildResponse with the achievement id. steps is added only when positive, so 0 or a
   * negative value leaves the key out.
   */
  public static JSONObject achievementResult(final String result, final String playerId, final boolean success, final int steps, final String achievementId) {
      JSONObject response = buildResponse(result, playerId, success);
      try {
        response.put("achievement", achievementId);
        if (steps > 0) response.put("steps", steps);
      } catch (org.json.JSONException ex) { throw new IllegalArgumentException(ex); }
      return response;
  }

  // Allowed when no earlier entry lies in the future or within the last three hours,
  // and fewer than two earlier entries fall on the same calendar day.
  public static boolean isWithinDailyLimit(long _now, long[] _past, TimeZone _tz) {
    // Days are compared as formatted year-month-day strings in _tz, so the day boundary follows
    // that zone.
    String _today = formatDate(_now, _tz);
    int _dayCount = 0;
    for (long _last : _past) {
      // A single entry that is too recent or in the future rejects at once. Example: entries 8 h
      // and 5 h before _now on today's date give _dayCount 2, so false; with one of them on
      // yesterday's date the result is true. An empty array gives true.
      if ((_last > _now) || ((_now - _last) < 3L * 60L * 60L * 1000L)) return false;
      if (formatDate(_last, _tz).equals(_today)) _dayCount += 1;
    }
    return _dayCount < 2;
  }

  /**
   * configured is always true, enabled mirrors activityBound at call time, and authenticated is
   * true exactly when _id is non-empty. _id must not be null, since isEmpty is called on it.
   * Example: ("timeout", "", false) yields success false, authenticated false and an empty
   * player_id.
   */
  public static JSONObject buildResponse(String _reason, String _id, boolean _status) {
    JSONObject _payload = new JSONObject();
    try {
      _payload.put("success", _status).put("result", _reason).put("configured", true).put("enabled", activityBound).put("authenticated", !_id.isEmpty()).put("player_id", _id);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return _payload;
  }

  public static String formatDate(long timeMs, TimeZone zone) {
      Calendar calendar = Calendar.getInstance(zone);
      calendar.setTimeInMillis(timeMs);
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, hence
      // the +1. Locale.ROOT keeps ASCII digits whatever the default locale.
      return String.format(Locale.ROOT, "%04d-%02d-%02d", calendar.get(1), calendar.get(2) + 1, calendar.get(5));
  }

  /**
   * The full tag is tried first. Only if its file is missing does the fallback use the language
   * code, after mapping iw, in and no to he, id and nb. Chinese picks zh-Hant for the Hant script
   * or the TW, HK and MO regions and zh-Hans otherwise; Portuguese falls back to pt-BR; anything
   * else falls back to the bare code. If that file is also missing, en is returned without
   * checking that it exists. Example: de-AT with only de.json present gives de.
   */
  public static String resolveLanguage(Locale _locale, HashSet<String> _files) {
      String _tag = _locale.toLanguageTag();
      String _code = _locale.getLanguage();
      if (_code.equals("iw")) _code = "he";
      if (_code.equals("in")) _code = "id";
      if (_code.equals("no")) _code = "nb";
      if (!_files.contains(_tag + ".json")) {
          if (_code.equals("zh")) _tag = _locale.getScript().equals("Hant") || Arrays.asList("TW", "HK", "MO").contains(_locale.getCountry()) ? "zh-Hant" : "zh-Hans";
          else if (_code.equals("pt")) _tag = "pt-BR";
          else _tag = _code;
      }
      return _files.contains(_tag + ".json") ? _tag : "en";
  }

  public static String[] loadSystemStrings(Activity _ownerActivity, String _fallbackLang) throws IOException, JSONException {
      // A _fallbackLang shaped like a language tag (2–3 letters plus up to three subtags of 2–8
      // characters) overrides the device's first configured locale. Null or malformed values fall
      // back to the device locale.
      Locale _devLocale = _fallbackLang != null && _fallbackLang.matches("[A-Za-z]{2,3}(?:-[A-Za-z0-9]{2,8}){0,3}") ? Locale.forLanguageTag(_fallbackLang) : _ownerActivity.getResources().getConfiguration().getLocales().get(0);
      java.util.HashSet<String> _availableLangs = new java.util.HashSet<>(Arrays.asList(_ownerActivity.getAssets().list("www/assets/i18n/system/")));
      JSONObject _bundle;
      // If the resolved file does not exist, as when en is chosen without an en.json, open throws
      // IOException to the caller. try-with-resources closes the stream.
      try (InputStream _source = _ownerActivity.getAssets().open("www/assets/i18n/system/" + resolveLanguage(_devLocale, _availableLangs) + ".json")) {
        ByteArrayOutputStream _buffer = new ByteArrayOutputStream();
        byte[] _chunk = new byte[4096];
        int _read;
        // The whole file is buffered before decoding, so a multibyte UTF-8 character split across
        // two 4096-byte chunks still decodes correctly.
        while ((_read = _source.read(_chunk)) != -1) {
          _buffer.write(_chunk, 0, _read);
        }
        _bundle = new JSONObject(_buffer.toString("UTF-8"));
      }
      // Callers can tell the sixteen strings apart only by position, so the order must stay fixed.
      // getString throws JSONException for a missing key, so each language file needs every key.
      return new String[] {
          _bundle.getString("privacy.ad.title"),
          _bundle.getString("privacy.ad.body"),
          _bundle.getString("privacy.ad.allow"),
          _bundle.getString("privacy.ad.decline"),
          _bundle.getString("privacy.ad.reviewTitle"),
          _bundle.getString("privacy.ad.reviewBody"),
          _bundle.getString("privacy.ad.review"),
          _bundle.getString("privacy.ad.continue"),
          _bundle.getString("settings.privacyPolicy"),
          _bundle.getString("settings.terms"),
          _bundle.getString("privacy.ad.partners"),
          _bundle.getString("privacy.ad.manage"),
          _bundle.getString("privacy.ad.personalised"),
          _bundle.getString("profile.save"),
          _bundle.getString("common.back"),
          _bundle.getString("common.close")
      };
  }

  /**
   * Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. The result keeps the date of
   * timeMs in zone and sets the time to hour:00:00.000.
   */
  public static long startOfHour(long timeMs, int hour, TimeZone zone) {
      Calendar calendar = Calendar.getInstance(zone);
      calendar.setTimeInMillis(timeMs);
      calendar.set(11, hour);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      return calendar.getTimeInMillis();
  }

  // Times before 10:00 move to 10:00 the same day, times from 21:00 on to 10:00 the next day.
  public static long nextResetTime(long _ts, TimeZone _tz) {
      Calendar _cal = Calendar.getInstance(_tz);
      _cal.setTimeInMillis(_ts);
      int _hour = _cal.get(11);
      // Field 5 is DAY_OF_MONTH, and Calendar rolls month and year ends over when a day is added.
      // Times from 10:00 to 20:59 come back unchanged; for example, 15:40 stays 15:40.
      if (_hour >= 21) _cal.add(5, 1);
      return ((_hour >= 21) || (_hour < 10)) ? startOfHour(_cal.getTimeInMillis(), 10, _tz) : _ts;
  }

  /**
   * Null and unknown ids give 0; beacon_grs_login_d1 gives 1.
   */
  public static int lookupPlayMinutes(String _id) {
    if (_id == null) return 0;
    switch (_id) {
      case "beacon_grs_total_play_100m":
        return 100;
      case "beacon_grs_total_play_120m":
        return 120;
      case "beacon_grs_total_play_180m":
        return 180;
      case "beacon_grs_total_play_300m":
        return 300;
      case "beacon_grs_day0_play_50m":
        return 50;
      case "beacon_grs_day0_play_60m":
        return 60;
      case "beacon_grs_login_d1":
        return 1;
      default:
        return 0;
    }
  }

  /**
   * _id must not be null, because a switch on a null String throws NullPointerException. Unknown
   * ids give 0.
   */
  public static int lookupLevel(String _id) {
    switch (_id) {
      case "beacon_grs_level_100":
        return 100;
      case "beacon_grs_level_110":
        return 110;
      case "beacon_grs_level_120":
        return 120;
      case "beacon_grs_level_130":
        return 130;
      case "beacon_grs_level_133":
        return 133;
      case "beacon_grs_level_10":
        return 10;
      case "beacon_grs_level_15":
        return 15;
      case "beacon_grs_level_20":
        return 20;
      case "beacon_grs_level_30":
        return 30;
      case "beacon_grs_level_40":
        return 40;
      case "beacon_grs_level_50":
        return 50;
      case "beacon_grs_level_60":
        return 60;
      case "beacon_grs_level_70":
        return 70;
      case "beacon_grs_level_80":
        return 80;
      case "beacon_grs_level_90":
        return 90;
      case "beacon_grs_level_1":
        return 1;
      case "beacon_grs_level_2":
        return 2;
      case "beacon_grs_level_3":
        return 3;
      case "beacon_grs_level_4":
        return 4;
      case "beacon_grs_level_5":
        return 5;
      default:
        return 0;
    }
  }

  /**
   * Checks eligibility first, which may already have replied. It then starts a GamesCall with
   * LoadOptions.STANDARD and hands every snapshot and _fn to AchievementCallback. A
   * RuntimeException, including from the not-initialized check, replies unavailable.
   */
  public static void loadPlayerState(
      Activity _ctx, long _sess, long _st, Deadline _dl, v9_2 _cb, ResultCallback2 _fn) {
    if (!isSignInEligible(_ctx, _sess, _st, _dl, _cb)) return;
    try {
      Preconditions.checkState(SdkState.initialized,
          "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
      Application application = SdkState.application();
      GamesCall req = new GamesCall(ClientProvider.get(application), 0);
      req.start(LoadOptions.STANDARD).addOnCompleteListener(new AchievementCallback(
            _ctx, _sess, _st, _dl, _cb, _fn, 0));
    } catch (RuntimeException e) {
      _cb.c(buildResponse("unavailable", "", false));
    }
  }

  /**
   * achievementIds, achievementKeys and achievementThresholds each hold 23 entries that line up by
   * index: index 0 pairs orders_30 with 30, and index 13 pairs orders_100 with 100. Reordering one
   * array without the others breaks the pairing.
   */
  public static final String[] achievementIds = {
    "CgkIysTO7-UKEAIQCw", "CgkIysTO7-UKEAIQAw", "CgkIysTO7-UKEAIQEg",
    "CgkIysTO7-UKEAIQFw", "CgkIysTO7-UKEAIQFQ", "CgkIysTO7-UKEAIQEw",
    "CgkIysTO7-UKEAIQAg", "CgkIysTO7-UKEAIQDw", "CgkIysTO7-UKEAIQDA",
    "CgkIysTO7-UKEAIQCQ", "CgkIysTO7-UKEAIQFg", "CgkIysTO7-UKEAIQDQ",
    "CgkIysTO7-UKEAIQCg", "CgkIysTO7-UKEAIQEA", "CgkIysTO7-UKEAIQBw",
    "CgkIysTO7-UKEAIQBg", "CgkIysTO7-UKEAIQEQ", "CgkIysTO7-UKEAIQFA",
    "CgkIysTO7-UKEAIQBQ", "CgkIysTO7-UKEAIQCA", "CgkIysTO7-UKEAIQBA",
    "CgkIysTO7-UKEAIQDg", "CgkIysTO7-UKEAIQGA"
  };

  public static final String[] achievementKeys = {
    "orders_30", "items_50", "first_clear",
    "clear_3", "orders_50", "clear_10",
    "clear_30", "clear_100", "first_three_star",
    "three_star_10", "three_star_30", "three_star_50",
    "star_upgrade", "orders_100", "orders_1000",
    "items_1000", "items_10000", "unassisted_first",
    "unassisted_10", "first_try_three_star", "close_call",
    "active_days_3", "active_days_7"
  };

  /**
   * Non-zero values repeat the count in the key; one-shot keys and the clear_ keys carry 0.
   */
  public static final int[] achievementThresholds = {
    30, 50, 0, 0, 50, 0, 0, 0, 0, 10, 30, 50, 0,
    100, 1000, 1000, 10000, 0, 10, 0, 0, 3, 7
  };

  public static final CellSpec[] levelTiers = {
      new CellSpec(5, 3, "1e42edc0e65c2f38"),
      new CellSpec(10, 6, "f83be8635046dc88"),
      new CellSpec(20, 16, "c6a304b905cfddca"),
      new CellSpec(40, 30, "b02ce1372d6454cc"),
      new CellSpec(60, 50, "b586f2c8a3500b99"),
      new CellSpec(80, 70, "2f89cf0fae427562"),
      new CellSpec(100, 90, "04fb37a4ad4c70a6"),
      new CellSpec(Integer.MAX_VALUE, 110, "c45925a01743dbea")
  };

  public static final CellSpec[] levelTiersPrimary = new CellSpec[] {
      new CellSpec(5, 3, "94b66bf5bfbd9c0d"),
      new CellSpec(10, 6, "f1f2904ff53449f1"),
      new CellSpec(40, 25, "0bf2fa25c2f16590"),
      new CellSpec(70, 55, "e5624f6110fce702"),
      new CellSpec(100, 85, "084ff28b16324c50"),
      new CellSpec(Integer.MAX_VALUE, 110, "a514ead55e44a1ef")
  };
}
