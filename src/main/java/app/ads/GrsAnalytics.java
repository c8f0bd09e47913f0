/*
 * Entry point for app analytics. init captures the package, version and device fields once into
 * static state and initializes GrsAnalytics2. trackEvent converts a JSON object to string
 * parameters, builds an envelope with EventCodec and hands it to GrsAnalytics2's executor. Events
 * tracked before a successful init, or rejected while being built, only increment droppedEvents.
 * init is synchronized and does nothing once initialized, or for a null application or an empty
 * package name.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public abstract class GrsAnalytics {
  public static final AtomicBoolean initialized = new AtomicBoolean(false);
  public static final AtomicLong droppedEvents = new AtomicLong();
  public static String appId = "";
  public static String versionName = "";
  public static int sdkVersionCode;
  public static final String endpointUrl = "https://events.example/log/g_common_app";
  public static HashMap<String, String> deviceInfo;

  public static synchronized void init(Application application, String packageName) {
    if (!initialized.get() && application != null) {
      Context appContext = application.getApplicationContext();
      if (appContext instanceof Application && packageName != null && !packageName.isEmpty()) {
        try {
          PackageInfo packageInfo =
              appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
          appId = packageName;
          versionName = packageInfo.versionName;
          // On Android P and later, the long version code is narrowed to int, which drops its
          // upper 32 bits.
          sdkVersionCode =
              Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                  ? (int) packageInfo.getLongVersionCode()
                  : packageInfo.versionCode;
          deviceInfo = new HashMap<>();
          deviceInfo.put("mc", Build.MODEL);
          deviceInfo.put("sv", Build.VERSION.RELEASE);
          DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
          // Screen size is stored as width*height in pixels, for example 1080*2400.
          deviceInfo.put("s", metrics.widthPixels + "*" + metrics.heightPixels);
          GrsAnalytics2.initialize((Application) appContext);
          // The flag is set only after every field above is filled, so trackEvent proceeds only
          // with complete state. After an exception it stays false, so init can be tried again.
          initialized.set(true);
        } catch (Exception e) {
          droppedEvents.incrementAndGet();
          Log.w("GrsAnalytics", "initialization_failed");
        }
      }
    }
  }

  public static void trackEvent(String eventName, JSONObject eventParams) {
    if (!initialized.get()) {
      droppedEvents.incrementAndGet();
      return;
    }
    try {
      HashMap<String, String> params = new HashMap<>();
      Iterator<String> keys = eventParams.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        Object value = eventParams.opt(key);
        // JSON nulls are dropped; other values, including nested objects and arrays, become their
        // string form.
        if (value != null && value != JSONObject.NULL) {
          params.put(key, String.valueOf(value));
        }
      }
      BackgroundSource source =
          EventCodec.buildEvent(
              eventName, params, appId, versionName, sdkVersionCode, endpointUrl, deviceInfo);
      AtomicInteger pending = GrsAnalytics2.eventCount;
      // The counter is raised first and rolled back once it passes 1024. That overflow is recorded
      // as pending_capacity and is not added to droppedEvents.
      if (pending.incrementAndGet() > 1024) {
        pending.decrementAndGet();
        GrsAnalytics2.recordFailure("pending_capacity");
        return;
      }
      GrsAnalytics2.executor.execute(new com.ironsource.mediationsdk.adquality.b_2(source, 29));
    } catch (Exception e) {
      droppedEvents.incrementAndGet();
      Log.w("GrsAnalytics", "event_rejected");
    }
  }
}
