/*
 * Checks one queued install or market event report and builds a sorted parameter map from
 * identity, package and locale data. It signs the map with RequestSigner, POSTs it form-encoded to
 * an https endpoint read from config, and reads errNo from the JSON reply. After the try block,
 * onResult is called once with requestId, the HTTP status and errNo. Input errors raise
 * IllegalArgumentException and become errNo 4000. Other exceptions leave errNo as JSON null and
 * keep whatever status was read.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketReportTask implements Runnable {

    public final boolean isEnabled;
    public final String deviceId;
    public final JSONObject params;
    public final Context context;
    public final String anonId;
    public final String requestId;
    public final TaskRunnable callback;
    public final String appInstanceId;
    public final String appsFlyerId;
    public final JSONObject config;

    public MarketReportTask(JSONObject config, boolean isEnabled, String deviceId, JSONObject params,
                     String appInstanceId, String appsFlyerId, Context context, String anonId,
                     String requestId, TaskRunnable taskRunnable) {
        this.config = config;
        this.isEnabled = isEnabled;
        this.deviceId = deviceId;
        this.params = params;
        this.appInstanceId = appInstanceId;
        this.appsFlyerId = appsFlyerId;
        this.context = context;
        this.anonId = anonId;
        this.requestId = requestId;
        this.callback = taskRunnable;
    }

    @Override
    public final void run() {
        // Stays 0 when nothing was sent or the connection failed before a status came back.
        int responseCode = 0;
        // JSONObject.NULL keeps the errNo key in the result; putting a Java null would remove the
        // key instead.
        Object errNo = JSONObject.NULL;
        HttpURLConnection connection = null;

        try {
            // This is an IllegalStateException, so it falls into the generic catch and reports
            // errNo null rather than 4000.
            if (config == null || !isEnabled) {
                throw new IllegalStateException("identity_pending");
            }

            // Falling back to deviceId means a missing cuid passes; only a cuid that is present
            // and different is rejected.
            String currentDeviceId = params.optString("cuid", deviceId);
            if (!deviceId.equals(currentDeviceId)) {
                throw new IllegalArgumentException("identity_mismatch");
            }

            String route = params.optString("route");
            boolean installRoute = route.equals("install");
            if (!installRoute && !route.equals("market")) {
                throw new IllegalArgumentException("invalid_route");
            }

            // An install report is only sent once both attribution identities are known
            boolean hasInstallNotBeenEnded = installRoute && !appInstanceId.isEmpty() && !appsFlyerId.isEmpty();
            // An install report that is missing either id skips the whole send, so the result is
            // status 0 with errNo null.
            if (!installRoute || hasInstallNotBeenEnded) {
                String eventId = params.optString("eventId");

                // Accepts 1 to 160 letters, digits, underscores, dots, colons or hyphens; for
                // example "evt:42" passes, while "" or "a b" give 4000.
                if (!eventId.matches("[A-Za-z0-9_.:-]{1,160}")) {
                    throw new IllegalArgumentException("invalid_event_id");
                }

                String endpointKey = installRoute ? "installUrl" : "marketUrl";
                // A missing URL key throws JSONException, and a malformed URL throws an
                // IOException; both land in the generic catch, not in 4000.
                URL endpoint = new URL(config.getString(endpointKey));
                // Only https URLs with no user info and no fragment are allowed.
                if (!endpoint.getProtocol().equals("https") || endpoint.getUserInfo() != null || endpoint.getRef() != null) {
                    throw new IllegalArgumentException("invalid_endpoint");
                }

                // The TreeMap keeps keys sorted, which fixes the order used both for the signature
                // text and for the query.
                TreeMap<String, String> request = new TreeMap<String, String>();

                // getLocales needs API 24 or later. The first locale's country can be an empty
                // string.
                Locale locale = context.getResources().getConfiguration().getLocales().get(0);
                String countryCode = locale.getCountry();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

                request.put("appId", config.getString("appId"));
                request.put("bundleId", context.getPackageName());
                request.put("cuid", deviceId);
                request.put("appsFlyerId", appsFlyerId);
                request.put("appInstanceId", appInstanceId);
                // The same appInstanceId value is sent under both keys.
                request.put("firebaseId", appInstanceId);
                // An empty anonId falls back to deviceId.
                request.put("anonId", anonId.isEmpty() ? deviceId : anonId);
                request.put("idfa", "");
                request.put("idfv", "");
                request.put("gaid", "");
                request.put("imei", "unavailable");
                request.put("channel", "googleplay");
                request.put("os", "android");
                request.put("terminal", "and");
                request.put("vc", Integer.toString(packageInfo.versionCode));
                request.put("vcname", packageInfo.versionName);
                String androidVersion = Build.VERSION.RELEASE;
                request.put("androidVersion", androidVersion);
                request.put("osVersion", androidVersion);
                request.put("area", countryCode);
                request.put("country", countryCode);
                request.put("countryCode", countryCode);
                request.put("lang", locale.getLanguage());
                request.put("language", locale.toLanguageTag());
                request.put("targetLang", locale.getLanguage());
                request.put("timezone", TimeZone.getDefault().getID());
                request.put("eventId", eventId);
                request.put("version", "2");
                // Whole seconds since the epoch, truncated; for example 5999 ms gives "5".
                request.put("_t_", Long.toString(System.currentTimeMillis() / 1000L));

                if (route.equals("market")) {
                    // A missing eventName throws JSONException, which reports errNo null rather
                    // than 4000.
                    String eventName = params.getString("eventName");
                    String eventValue = params.optString("eventValue", "{}");
                    boolean isAppOpen = eventName.equals("app_open");
                    boolean isAdView = eventName.equals("af_ad_view_1");
                    boolean isTutorialComplete = eventName.equals("af_completed_tutorial");
                    // && binds tighter than ||, so this rejects any event outside the three names,
                    // or any value longer than 8192 characters, for example app_open with a
                    // 9000-character value.
                    if (!isAppOpen && !isAdView && !isTutorialComplete || eventValue.length() > 8192) {
                        throw new IllegalArgumentException("invalid_event");
                    }

                    // Malformed eventValue JSON throws JSONException into the generic catch.
                    JSONObject eventValueJson = new JSONObject(eventValue);
                    // The event's own cuid must equal deviceId; a missing cuid reads as "" and
                    // fails unless deviceId is empty.
                    if (!deviceId.equals(eventValueJson.optString("cuid"))) {
                        throw new IllegalArgumentException("event_identity_mismatch");
                    }

                    if (isAdView) {
                        double revenue = eventValueJson.optDouble("af_revenue", Double.NaN);
                        // NaN is the default, so a missing, zero, negative or infinite af_revenue
                        // is rejected, as is any currency other than "USD" or an empty show_id.
                        boolean validRevenue = Double.isFinite(revenue) && revenue > 0.0d;
                        boolean validAdView = "USD".equals(eventValueJson.optString("af_currency"))
                                && !eventValueJson.optString("show_id").isEmpty();
                        if (!validRevenue || !validAdView) {
                            throw new IllegalArgumentException("invalid_revenue");
                        }
                    }

                    request.put("eventName", eventName);
                    // The raw eventValue string is sent, not the parsed object.
                    request.put("eventValue", eventValue);
                }

                // The returned query already includes the sign field; its UTF-8 bytes form the
                // POST body.
                byte[] body = RequestSigner.buildSignedQuery(request, deviceId,
                                config.getString("random1"), config.getString("random2"),
                                config.getString("random3"), config.getString("prefix"))
                        .getBytes(StandardCharsets.UTF_8);
                connection = (HttpURLConnection) endpoint.openConnection();
                // Redirects are not followed, so a 3xx status and its body are reported as they
                // are.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The exact byte count is declared, so the body streams without buffering.
                connection.setFixedLengthStreamingMode(body.length);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

                try (OutputStream stream = connection.getOutputStream()) {
                    stream.write(body);
                }

                responseCode = connection.getResponseCode();
                // Statuses of 400 and above read the error stream, which can be null; the body is
                // then skipped and errNo stays null.
                InputStream responseStream = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (responseStream != null) {
                    try (InputStream source = responseStream; ByteArrayOutputStream responseBytes = new ByteArrayOutputStream()) {
                        byte[] buffer = new byte[2048];
                        int read;
                        while ((read = source.read(buffer)) != -1) {
                            // Limits the reply to 65536 bytes. Going over throws into the generic
                            // catch, so the real status is still reported but errNo is null.
                            if (responseBytes.size() + read > 65536) {
                                throw new IllegalStateException("response_too_large");
                            }
                            responseBytes.write(buffer, 0, read);
                        }

                        // A non-JSON body throws here; the status read above is kept.
                        Object responseErrNo = new JSONObject(
                                responseBytes.toString(StandardCharsets.UTF_8.name())).opt("errNo");
                        // Only integral numbers are taken as errNo; a string such as "0" or a
                        // value like 1.5 leaves it null.
                        if (responseErrNo instanceof Integer || responseErrNo instanceof Long) {
                            errNo = responseErrNo;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ignored) {
            // Rejected input is reported with a local error number
            errNo = 4000;
        } catch (Exception ignored) {
        } finally {
            // Runs on every path after a connection was opened, including exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }

        JSONObject resultParams = new JSONObject();
        try {
            resultParams.put("requestId", requestId);
            resultParams.put("httpStatus", responseCode);
            resultParams.put("errNo", errNo);
        } catch (JSONException ignored) {
        }
        // Called on whatever thread runs this task.
        callback.onResult("market_report_result", resultParams);
    }
}
