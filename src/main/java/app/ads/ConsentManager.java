/*
 * Gathers the consent state used by the ad code. It wraps the UMP ConsentInformation, a private
 * preferences file holding a stored allow or deny choice, and the default preferences where IAB
 * TCF values are read. A ConsentGate is created with this manager as its owner, and a main-looper
 * Handler is kept so work can be posted back to the UI thread.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class ConsentManager {
  /**
   * One executor shared by all instances: its single thread runs submitted tasks one at a time, in
   * order.
   */
  public static final ExecutorService CONSENT_EXECUTOR =
      Executors.newSingleThreadExecutor(new com.applovin.impl.communicator.a(3));
  public final Context appContext;
  public final JSONObject config;

  public final ConfigSupplier listener;
  public final AttributionListener callback;
  public final SharedPreferences privacyPrefs;
  public final SharedPreferences defaultPrefs;
  public final ConsentInformation consentInfo;
  public final ConsentGate flow;
  public String languageTag = "";
  public final Handler handler = new Handler(Looper.getMainLooper());
  public String lastMessage = "";

  public ConsentManager(
      Activity activity, JSONObject config, ConfigSupplier listener, AttributionListener callback) {
    // Only the application context is kept, so the manager does not hold on to the activity.
    this.appContext = activity.getApplicationContext();
    this.config = config;
    this.listener = listener;
    this.callback = callback;
    this.privacyPrefs = this.appContext.getSharedPreferences("grs_ad_privacy_v1", 0);
    this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.appContext);
    this.consentInfo = UserMessagingPlatform.getConsentInformation(this.appContext);
    this.flow = new ConsentGate(this);
  }

  public final boolean isActivityReady() {
    // This reads the shared GrsSdk.hostActivity, not the activity given to the constructor, so the
    // answer can change between calls.
    Activity activity = GrsSdk.hostActivity;
    return activity != null
        && !activity.isDestroyed()
        && !activity.isFinishing()
        && activity.hasWindowFocus();
  }

  public final boolean isGdprApplies() {
    // The default of -1 for a missing key means that an unknown state counts as not applying; only
    // a stored value of 1 counts.
    return this.defaultPrefs.getInt("IABTCF_gdprApplies", -1) == 1;
  }

  public final boolean isPrivacyOptionsRequired() {
    return this.consentInfo.getPrivacyOptionsRequirementStatus()
        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
  }

  public final Boolean getStoredConsent() {
    SharedPreferences prefs = this.privacyPrefs;
    // A choice counts only when the policy tag matches and the allowed key exists. Otherwise the
    // method returns null, meaning no choice is recorded, which is distinct from false.
    if ("ad_privacy_v1".equals(prefs.getString("policy", ""))
        && prefs.contains("allowed")) {
      return prefs.getBoolean("allowed", false);
    }
    return null;
  }

  // Reads the IAB Additional Consent string; null when consent is not obtained or the string is malformed.
  public final Boolean hasVendorConsent() {
    // In UMP, consent status 3 is OBTAINED.
    if (this.consentInfo.getConsentStatus() == 3 && isGdprApplies()) {
      String cached = this.defaultPrefs.getString("IABTCF_AddtlConsent", "");
      // Strings over 65536 characters count as malformed. An empty string splits into one part and
      // fails the part-count check below.
      if (cached != null && cached.length() <= 65536) {
        String[] parts = cached.split("~", -1);
        // Version 1 must have exactly two parts. Version 2 allows an optional third part of the
        // form dv. followed by dotted numbers. The id part must be empty or dotted decimal ids;
        // for example, 2~1301.7~dv.3 passes.
        if (parts.length >= 2
            && (parts[0].equals("1") || parts[0].equals("2"))
            && (!parts[0].equals("1") || parts.length == 2)
            && (!parts[0].equals("2")
                || (parts.length <= 3
                    && (parts.length != 3 || parts[2].matches("dv\\.(?:[0-9]+(?:\\.[0-9]+)*)?"))))
            && (parts[1].isEmpty() || parts[1].matches("[0-9]+(?:\\.[0-9]+)*"))) {
          // For 2~1301.7~dv.3 the ids are 1301 and 7, so the result is true. For 1~ the empty id
          // list splits to one empty string, so the result is false.
          return Arrays.asList(parts[1].split("\\.")).contains("1301");
        }
      }
    }
    return null;
  }
}
