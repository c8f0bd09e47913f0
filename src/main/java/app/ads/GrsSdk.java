/*
 * Connects a client layer's named commands to native ad, consent, analytics and attribution
 * services, and answers through sendCommand, which wraps each payload in a contract_version 1
 * envelope and posts it as OnNativeCommand on the main thread. The constructor fixes a persistent
 * 40-hex cuid and a 0..99 bucket, loads grs-sdk.json, brings up Firebase with ad consent denied,
 * starts the remote-config fetch and the network watchers, and then posts the consent flow.
 * handleCommand dispatches requests, and showAd opens the single activeRequest that finishShow or
 * failShow later closes. Preloads wait for maxInitialized and the consent flow, while shows wait
 * for the consent flow and a loaded slot. logEvent normalizes and caps parameters for Firebase and
 * the autotrack client, and attribution events wait in the grs_commercial_v1 preferences until
 * attribution has started.
 */
package app.ads;

import app.dispatch.LifecycleCallbacks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import app.dispatch3.CallbackAdapter;

import app.analytics.AnalyticsBridge;
import app.configfetch.FetchHandler;
import app.consent.ConsentStatus;
import app.consent.ConsentType;
import app.executors.DirectExecutor;
import app.firebase.App;
import app.firebase.AppOptions;
import app.remoteconfig.ActivateContinuation;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.RemoteConfigComponent;
import app.review.ReviewException;
import app.review.ReviewRequest;
import app.review.ReviewService;
import app.reviewcodes.ReviewErrorCodes;
import app.service.ServiceCall;
import app.service.ServiceConnector;
import app.adapter.MultiRoleAdapter;
import app.text.Strings;
import app.util.LogHelper;
import app.util.PrivacyResultCallback;
import app.util.TaskMapper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinTermsAndPrivacyPolicyFlowSettings;
import com.appsflyer.AppsFlyerLib;
import com.solriren.roomsort.MainActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.lg;
import com.google.android.gms.internal.measurement.k7_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.s7_2;
import com.google.android.gms.internal.measurement.tf_2;
import com.google.android.gms.internal.measurement.z7_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iab.gpp.encoder.GppModel;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.function.ToIntFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry facade for the ads, consent, analytics and attribution module.
 */
public final class GrsSdk {

    /**
     * Whether the active network has transport 4 (TRANSPORT_VPN), as last recorded by
     * handleNetworkChange; a flip of this flag resets the consent flow in the same way a change of
     * network handle does.
     */
    public boolean vpnActive;
    /**
     * Bound to the main looper. Every command reply, timeout and refresh task is posted here, so
     * the removeCallbacks call in scheduleCacheCheck finds the same pending task.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final HashSet loggedExposures = new HashSet();
    /**
     * Each key here gets a remote-config default: 1 for the ab_round_ keys and the empty string
     * for the rest. reportAbConfig forwards only those keys whose value came from the server.
     */
    public static final HashSet abKeys = new HashSet(Arrays.asList("ab_sfx_pack_v1", "ab_round_sfx_pack_v1", "ab_bgm_v1", "ab_round_bgm_v1", "ab_google_achievements_v1", "ab_round_google_achievements_v1", "ab_skin_theme_v1", "ab_round_skin_theme_v1", "ab_late_level_skin_v1", "ab_round_late_level_skin_v1", "ab_deal_ladder_v1", "ab_round_deal_ladder_v1", "ab_i18n_upgrade_v1", "ab_round_i18n_upgrade_v1", "ab_i18n_system_v1", "ab_round_i18n_system_v1", "ab_win_home_entry_v1", "ab_round_win_home_entry_v1", "ab_ui_home_entry_v1", "ab_round_ui_home_entry_v1", "ab_level2_random_layout_v1", "ab_round_level2_random_layout_v1", "ab_level1_entryway_v1", "ab_round_level1_entryway_v1", "ab_level2_kitchen_v1", "ab_round_level2_kitchen_v1", "ab_level3_attic_v1", "ab_round_level3_attic_v1", "ab_level2_roompack_v1", "ab_round_level2_roompack_v1", "ab_level2_roompack_v2", "ab_round_level2_roompack_v2", "ab_level2_random_layout_v2", "ab_round_level2_random_layout_v2", "ab_level3_random_layout_v1", "ab_round_level3_random_layout_v1", "ab_level2_variants_v1", "ab_round_level2_variants_v1", "ab_level3_variants_v1", "ab_round_level3_variants_v1", "ab_level4_variants_v1", "ab_round_level4_variants_v1", "ab_level3_retro_room_v1", "ab_round_level3_retro_room_v1", "ab_level3_retro_room_v2", "ab_round_level3_retro_room_v2", "ab_level1_study_v1", "ab_round_level1_study_v1", "ab_level2_tatami_v1", "ab_round_level2_tatami_v1", "ab_level3_livingroom_v1", "ab_round_level3_livingroom_v1", "ab_room_pair_v1", "ab_round_room_pair_v1", "ab_level1_my_room_v1", "ab_round_level1_my_room_v1", "ab_level2_bedside_v1", "ab_round_level2_bedside_v1", "ab_ui_zoom_tip_v2", "ab_round_ui_zoom_tip_v2", "ab_input_gesture_perf_v1", "ab_round_input_gesture_perf_v1", "ab_ads_next_level_v1", "ab_round_ads_next_level_v1", "grs_interstitial_country_v1", "ab_input_blank_tap_v1", "ab_round_input_blank_tap_v1", "ab_input_tap_assist_v1", "ab_round_input_tap_assist_v1", "ab_ui_level_hints_v1", "ab_round_ui_level_hints_v1", "ab_hud_level_timer_v1", "ab_round_hud_level_timer_v1", "ab_room_performance_v1", "ab_round_room_performance_v1", "ab_idle_hint_v1", "ab_round_idle_hint_v1", "ab_auto_hint_v1", "ab_round_auto_hint_v1", "ab_leaderboard_v1", "ab_round_leaderboard_v1", "ab_push_retention_v1", "ab_round_push_retention_v1", "ab_memory_album_v1", "ab_round_memory_album_v1", "ab_weekly_events_v1", "ab_round_weekly_events_v1", "ab_level_life_v1", "ab_round_level_life_v1", "ab_initial_hearts_v1", "ab_round_initial_hearts_v1", "ab_life_recovery_time_v1", "ab_round_life_recovery_time_v1", "ab_buffer_failure_v1", "ab_round_buffer_failure_v1", "ab_fail_recovery_v1", "ab_round_fail_recovery_v1", "ab_ui_takeout_badge_v1", "ab_round_ui_takeout_badge_v1", "ab_tutorial_voice_v1", "ab_round_tutorial_voice_v1", "ab_star_rating_v1", "ab_round_star_rating_v1", "ab_box_icons_v1", "ab_round_box_icons_v1", "ab_ad_props_v2", "ab_round_ad_props_v2", "ab_ad_props_v1", "ab_round_ad_props_v1", "ab_prop_unlock_level_v1", "ab_round_prop_unlock_level_v1", "ab_zoom_pinch_v1", "ab_round_zoom_pinch_v1", "ab_prop_guidance_v1", "ab_round_prop_guidance_v1", "ab_stow_animation_v1", "ab_round_stow_animation_v1", "ab_order_capacity_v1", "ab_round_order_capacity_v1", "ab_mainline_extension_v1", "ab_round_mainline_extension_v1", "ab_failed_ad_recovery_v1", "ab_round_failed_ad_recovery_v1", "ab_meta_browser_fallback_v1", "ab_round_meta_browser_fallback_v1", "ab_box_progress_v1", "ab_round_box_progress_v1", "ab_next_box_preview_v1", "ab_round_next_box_preview_v1", "ab_level_replay_v1", "ab_round_level_replay_v1"));
    /**
     * Reported by reportGameConfig together with the keys found under the game_review_ and
     * game_remote_level_choice_ prefixes.
     */
    public static final HashSet gameKeys = new HashSet(Arrays.asList("game_content_release", "game_content_append_context", "game_memory_album_enabled", "game_weekly_events_enabled", "game_leaderboard_enabled", "game_profile_photo_upload_enabled", "game_storage_migration", "game_push_enabled", "game_initial_hearts_enabled", "game_fail_recovery_enabled", "game_remote_levels_enabled", "game_remote_level_bundle_enabled", "game_remote_level_theme_group", "game_remote_level_delivery_theme", "game_vc23_basket_ui"));
    public static final ArrayDeque commandQueue = new ArrayDeque();
    /**
     * Parsed from the grs-sdk.json asset. Its bundleId must equal the package name, and it
     * supplies the Firebase options, the MAX key, the legal URLs, the AppsFlyer key and the market
     * report settings.
     */
    public final JSONObject config;
    public boolean appsFlyerStarted;
    /**
     * Maps each shown ad object to its AdShowRequest by identity, so distinct ad objects never
     * share an entry even where equals would match them; adQueue keeps it at 40 entries.
     */
    public final IdentityHashMap adStates;
    /**
     * Holds ad objects in the order they were added to adStates; showAd drops the head and its map
     * entry while more than 40 remain.
     */
    public final ArrayDeque adQueue;
    /**
     * Set before AppLovinSdk.initialize is called, so further initializeMax calls made before
     * maxInitialized is set return at once.
     */
    public boolean maxInitStarted;
    public boolean maxInitialized;
    public final FirebaseAnalytics analytics;
    public boolean attributionEnabled;
    public boolean attributionStarted;
    /**
     * Set when initializeMax runs with MAX already initialized. It gates the AppsFlyer start and
     * the appsflyer beacon channel, and it is reported in identity and market reports.
     */
    public boolean deliveryAllowed;
    public boolean consentPending;
    public boolean adsAvailable;
    public boolean testMode;
    public boolean trackingEnabled;
    public boolean metaInitialized;
    /**
     * backgroundSince of -1 means no background interval is open. leaveCount and backgroundMs
     * restart at each show and feed the leave stats, and a maxPreloads of 0 would stop all
     * preloading.
     */
    public final RateLimitState showTiming;
    public final com.google.android.gms.internal.ads.j1_2 cacheCheck;
    public final ActionRunner refreshTask;
    /**
     * Starts as bundled and becomes cached when the stored interval is accepted at startup; after
     * applyCacheConfig it reads remote or bundled, depending on where the accepted value came
     * from.
     */
    public String adCacheSource;
    /**
     * Stays null until isOffline first gives an answer, so the first reading can never count as
     * coming back online.
     */
    public Boolean lastOfflineState;
    /**
     * Static reference read by reportForegroundOpen and onActivityFocusChanged.
     * reportForegroundOpen dereferences it without a null check, so it must be set before that
     * call.
     */
    public static GrsSdk instance;
    /**
     * Compared by identity in onActivityFocusChanged. While it is null, MAX cannot start, preloads
     * are skipped and showAd answers unavailable.
     */
    public static MainActivity hostActivity;
    public Activity activity;
    public static boolean foreground;
    public static WebMessageBridge2 bridge;
    public com.google.android.exoplayer2.b_2 exoPlayer;
    public tf_2 interstitialPresenter;
    public tf_2 rewardedPresenter;
    /**
     * A value from 0 to 99, fixed for each cuid by the SHA-256 derivation in the constructor.
     */
    public final int bucket;
    /**
     * Selects the dual ad variant and turns on the periodic cache check; see the threshold example
     * in the constructor.
     */
    public final boolean bucketEligible;
    public final ConsentManager consent;
    public final SharedPreferences prefs;
    /**
     * Consumed by reloadAdsIfPending once MAX is ready and no ad is showing.
     */
    public boolean interstitialPending;
    /**
     * Allows at most one ad show at a time. showAd sets it, finishShow clears it only while the
     * finishing request is still the active one, and any show request made while it is set is
     * answered busy.
     */
    public AdShowRequest activeRequest;
    public int retryCount;
    public final AdTierPolicy adTierPolicy;
    /**
     * A strictly increasing millisecond stamp used to build unique show ids.
     */
    public long lastShowTime;
    /**
     * Wall-clock time at which the last displayed ad finished. A value of 0 means none yet, and
     * then the interstitial protection window never applies.
     */
    public long lastAdShownAt;
    public final AnalyticsBridge adCreatives;
    public static boolean paused;
    public final AdSessionState session;
    public final ConnectivityManager connectivityManager;
    /**
     * -1 matches neither a real handle nor the 0 used for no network, so the first
     * handleNetworkChange always resets the consent flow.
     */
    public long networkHandle;
    /**
     * Empty while no post-tutorial privacy request is open. sendPrivacyGateUpdate or
     * failPrivacyRequest answer it once and clear it; cancel_privacy_request clears it without
     * sending a result.
     */
    public String pendingPrivacyRequestId;
    public final AdHistoryDb sessionTracker;
    public String appInstanceId;
    /**
     * Read from PackageInfo; versionCode 5 and 10 are the thresholds for the ad variant and for
     * the bucket cutoff.
     */
    public final int versionCode;
    /**
     * Always 40 lowercase hex characters, persisted under identity.cuid.
     */
    public final String cuid;
    public static final AppOpenState appSession = new AppOpenState();
    /**
     * Set before a fetch starts, so neither a focus change nor refresh_experiment_config starts a
     * second fetch while it is true.
     */
    public boolean fetchStarted;
    public boolean busy;
    public com.facebook.appevents.l_2 facebookLogger;
    public final RemoteConfig remoteConfig;
    /**
     * Built from the flags persisted by earlier applyAutotrackPolicy runs; its fields are read and
     * written under its own monitor.
     */
    public final ContentFlags autotrackPolicy;
    public final MultiRoleAdapter levelBeacons;
    /**
     * The file name embeds firebaseProject, so each project keeps its own engagement ledger.
     */
    public final MultiRoleAdapter engagementBeacons;

    /**
     * The order of steps matters. Identity and bucket are fixed before any analytics call uses
     * cuid, the Firebase app exists before FirebaseAnalytics.getInstance, and ad consent is set to
     * denied before the first measurement call. Any failure to read the identity, the package
     * info, the config asset or its bundleId throws, so no half-built instance is returned.
     */
    public GrsSdk(Activity activity, String suggestedCuid)
            throws PackageManager.NameNotFoundException, IOException, JSONException {
        AdSessionState sessionState = new AdSessionState();
        // An empty session id means no session is open, and logEvent then leaves out session_id.
        sessionState.sessionId = "";
        session = sessionState;
        appInstanceId = "";
        pendingPrivacyRequestId = "";
        networkHandle = -1L;
        adStates = new IdentityHashMap<>();
        adQueue = new ArrayDeque<>();
        adCreatives = new AnalyticsBridge(23);
        RateLimitState timing = new RateLimitState();
        // -1 marks that no background interval is being timed.
        timing.backgroundSince = -1L;
        // Evaluates to 1, which turns preloading on.
        timing.maxPreloads = Math.max(0, 1);
        showTiming = timing;
        com.google.android.gms.internal.ads.j1_2 check = new com.google.android.gms.internal.ads.j1_2();
        check.a = 120000L;
        cacheCheck = check;
        refreshTask = new ActionRunner(this, 2);
        adCacheSource = "bundled";
        this.activity = activity;
        // Uses Context.CONNECTIVITY_SERVICE. The result may be null, in which case isOffline
        // reports null and handleNetworkChange skips the network checks.
        connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService("connectivity");
        versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // Mode 0 is MODE_PRIVATE. The same file holds the af.event, af.once, grant. and paid.
        // entries used further down.
        prefs = activity.getSharedPreferences("grs_commercial_v1", 0);
        String storedCuid = prefs.getString("identity.cuid", "");
        // A stored id that is not 40 lowercase hex aborts construction rather than being replaced,
        // so a damaged identity is never swapped for a new one.
        if (!storedCuid.isEmpty() && !storedCuid.matches("[0-9a-f]{40}")) {
            throw new IllegalStateException("existing_identity_invalid");
        }
        int minBucket = 20;
        String id;
        // A stored id wins. The suggested id is used only when nothing is stored and it is already
        // 40 lowercase hex; otherwise a random id is generated.
        if (!storedCuid.isEmpty()) {
            id = storedCuid;
        } else {
            id = suggestedCuid;
            if (!suggestedCuid.matches("[0-9a-f]{40}")) {
                // 20 random bytes become 40 hex characters. The & 0xff keeps each byte
                // non-negative: byte -1 becomes 255 and prints as ff, whereas the sign-extended
                // int would print as ffffffff.
                byte[] randomBytes = new byte[20];
                new SecureRandom().nextBytes(randomBytes);
                StringBuilder builder = new StringBuilder();
                for (int index = 0; index < 20; index++) {
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = randomBytes[index] & 0xff;
                    builder.append(String.format(Locale.ROOT, "%02x", formatArgs));
                }
                id = builder.toString();
            }
        }
        cuid = id;
        // Only a newly chosen id is written. commit is synchronous and a false return aborts
        // construction, so cuid is never used without being persisted.
        if (storedCuid.isEmpty() && !prefs.edit().putString("identity.cuid", id).commit()) {
            throw new IllegalStateException("identity_persist_failed");
        }
        // Stable 0..99 bucket derived from the cuid.
        int bucketValue;
        try {
            // The first 8 digest bytes are read as an unsigned number (signum 1) and reduced mod
            // 100; if those bytes encoded 1234, the bucket would be 34.
            byte[] digest = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest((id + "|android_ecpm_dual_v1|1").getBytes(StandardCharsets.UTF_8)), 8);
            bucketValue = new BigInteger(1, digest).mod(BigInteger.valueOf(100L)).intValue();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        bucket = bucketValue;
        // With versionCode 12 the cutoff is 5, so bucket 3 is ineligible and bucket 7 eligible.
        // With versionCode 7 the cutoff is 20, and below versionCode 5 no bucket qualifies.
        bucketEligible = versionCode >= 5 && bucket >= (versionCode >= 10 ? 5 : minBucket);
        // Restores the last server policy cached by applyTierPolicy; the value is null when none
        // was stored, and applyResponse receives the stage name cache.
        String cachedPolicy = prefs.getString("ads.tier_policy.v1", null);
        AdTierPolicy tierPolicy = new AdTierPolicy();
        tierPolicy.current = AdTierPolicy.DEFAULT_POLICY;
        tierPolicy.source = "bundled";
        tierPolicy.applyResponse(cachedPolicy, "cache");
        adTierPolicy = tierPolicy;
        Context applicationContext = activity.getApplicationContext();
        sessionTracker = new AdHistoryDb(applicationContext);
        // try-with-resources closes the asset stream. The data is copied in 4096-byte chunks until
        // read returns -1 and is then decoded as UTF-8.
        try (InputStream stream = activity.getAssets().open("grs-sdk.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            config = new JSONObject(out.toString("UTF-8"));
        }
        // A config built for another package aborts construction.
        if (!activity.getPackageName().equals(config.getString("bundleId"))) {
            throw new IllegalStateException("platform_identity_mismatch");
        }
        consent = new ConsentManager(activity, config, new ConfigSupplier(0), new AttributionListener(this));
        ArrayList apps;
        // The app list is copied under App.LOCK. A Firebase app is created from config only when
        // none exists yet, so an app set up elsewhere is left untouched.
        synchronized (App.LOCK) {
            Collection collection = App.INSTANCES.values();
            apps = new ArrayList<>(collection);
        }
        if (apps.isEmpty()) {
            String appId = Preconditions.checkNotEmpty(config.getString("firebaseAppId"), "ApplicationId must be set.");
            String apiKey = Preconditions.checkNotEmpty(config.getString("firebaseApiKey"), "ApiKey must be set.");
            String project = config.getString("firebaseProject");
            String sender = config.getString("firebaseSender");
            App.initialize(activity, new AppOptions(appId, apiKey, null, null, sender, null, null, project));
        }
        analytics = FirebaseAnalytics.getInstance(activity);
        // Ad storage, ad user data and ad personalization start out denied; applyConsent raises
        // them once hasAdConsent allows it.
        setConsent(false);
        z7_2 measurement = analytics.a;
        measurement.c(new o7_2(measurement, Boolean.TRUE));
        z7_2 userMeasurement = analytics.a;
        userMeasurement.c(new n7_2(userMeasurement, cuid, 0));
        // The grs_ad_variant value comes from adVariant and is sent only from versionCode 5 on.
        if (versionCode >= 5) {
            String variant = adVariant();
            z7_2 variantMeasurement = analytics.a;
            variantMeasurement.c(new k7_2(variantMeasurement, "grs_ad_variant", variant));
        }
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setCustomKey("sdk_integration", "grs_v1");
        analytics.a().addOnSuccessListener(new TaskCallbackAdapter(this, 5));
        String autotrackEnabled = prefs.getString("autotrack.enabled.v1", null);
        String contentAppendEnabled = prefs.getString("autotrack.content_append.enabled.v1", null);
        // Both strings are null on first launch; later they hold whatever applyAutotrackPolicy
        // last committed.
        autotrackPolicy = new ContentFlags(versionCode, autotrackEnabled, contentAppendEnabled);
        levelBeacons = BeaconLedger.open(activity, "grs-level-beacons-v1.json", new StringIntMapper(0));
        engagementBeacons = BeaconLedger.open(activity,
                "grs-engagement-beacons-v1-" + config.getString("firebaseProject") + ".json", new StringIntMapper(1));
        // An autotrack client that fails to start, including through a LinkageError, is only
        // logged; logEvent calls GrsAnalytics.init again before each tracked event.
        try {
            GrsAnalytics.init(activity.getApplication(), cuid);
        } catch (Exception | LinkageError e) {
            Log.w("GRSSdk", "autotrack_init_unavailable");
        }
        // onActivityFocusChanged may have already set foreground before this instance existed, so the
        // session is opened here.
        if (foreground) {
            updateSession(true);
        }
        Log.i("GRSSdk", "firebase_ready analytics=true crashlytics=true");
        // Registered on the Application, so the callbacks cover every activity of the app and not
        // only this one.
        activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks(this, 2));
        // The stored interval string is passed to cacheCheck.a; a true result marks the source as
        // cached before the first scheduleCacheCheck.
        cacheCheck.b = SystemClock.elapsedRealtime();
        if (cacheCheck.a(prefs.getString("ads.cache_check_seconds", ""))) {
            adCacheSource = "cached";
        }
        scheduleCacheCheck();
        App app = App.getInstance();
        app.checkNotDeleted();
        remoteConfig = ((RemoteConfigComponent) app.components.get(RemoteConfigComponent.class)).getDefault();
        HashMap defaults = new HashMap<>();
        defaults.put("grs_autotrack_dual_write_enabled_v1", Boolean.TRUE);
        defaults.put("grs_autotrack_content_append_enabled_v1", Boolean.FALSE);
        defaults.put("game_content_append_context", "");
        // Each A/B key defaults to 1 for the ab_round_ keys and to the empty string otherwise; the
        // map is handed to the fetch chain below.
        for (String key : (HashSet<String>) abKeys) {
            defaults.put(key, key.startsWith("ab_round_") ? Long.valueOf(1L) : "");
        }
        Boolean disabled = Boolean.FALSE;
        defaults.put("game_initial_hearts_enabled", disabled);
        defaults.put("game_fail_recovery_enabled", disabled);
        defaults.put("game_leaderboard_enabled", disabled);
        defaults.put("game_push_enabled", disabled);
        defaults.put("game_memory_album_enabled", disabled);
        defaults.put("game_weekly_events_enabled", disabled);
        defaults.put("game_profile_photo_upload_enabled", disabled);
        defaults.put("game_remote_levels_enabled", disabled);
        defaults.put("game_remote_level_bundle_enabled", disabled);
        defaults.put("game_remote_level_theme_group", "");
        defaults.put("game_remote_level_delivery_theme", "off");
        defaults.put("game_vc23_basket_ui", "control");
        defaults.put("grs_android_ad_cache_check_interval_seconds", 120L);
        defaults.put("grs_android_ad_tier_policy_v1",
                "{\"schema_version\":1,\"enabled\":false,\"experiment_id\":\"android_ad_tier_policy_v1\",\"round\":1,\"variant\":\"unassigned\",\"policy\":\"legacy\"}");
        // Set before the fetch so that onActivityFocusChanged and refresh_experiment_config do not
        // also start fetchRemoteConfig.
        fetchStarted = true;
        RemoteConfig rc = remoteConfig;
        com.google.android.gms.internal.ads.j1_2 settingsBuilder = new com.google.android.gms.internal.ads.j1_2();
        settingsBuilder.a = 60L;
        settingsBuilder.b = FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL;
        if (60L < 0L) {
            String message = androidx.compose.foundation.layout.a.h(60L,
                    "Minimum interval between fetches has to be a non-negative number. ", " is an invalid argument");
            throw new IllegalArgumentException(message);
        }
        settingsBuilder.b = 60L;
        settingsBuilder.a = 10L;
        com.google.android.gms.internal.ads.j1_2 settings = new com.google.android.gms.internal.ads.j1_2();
        settings.a = settingsBuilder.a;
        settings.b = settingsBuilder.b;
        // The chain runs the settings call on rc.executor, then the CallbackAdapter step that
        // carries the defaults, then TaskCallbackAdapter 0. TaskCallbackAdapter 1 is attached to
        // the final task, and each step starts only after the previous task completes.
        Tasks.call(rc.executor, new androidx.media3.datasource.c_2(4, rc, settings))
                .continueWithTask((com.google.android.gms.tasks.Continuation) new CallbackAdapter(29, this, defaults))
                .continueWithTask(new TaskCallbackAdapter(this, 0)).addOnCompleteListener(new TaskCallbackAdapter(this, 1));
        ConfigHandler updateListener = new ConfigHandler(this, 0);
        MultiRoleAdapter realtime = remoteConfig.realtime;
        // The listener is added and realtime updates are started under the realtime object's
        // monitor, so a concurrent change to the listener set cannot interleave.
        synchronized (realtime) {
            ((LinkedHashSet) realtime.first).add(updateListener);
            realtime.startIfHasListeners();
        }
        ConnectivityManager manager = connectivityManager;
        if (manager != null) {
            try {
                // Capabilities 12 and 15 are NET_CAPABILITY_INTERNET and NET_CAPABILITY_NOT_VPN. A
                // RuntimeException during registration, such as a SecurityException, only leaves
                // the network unwatched; the constructor still completes.
                manager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).addCapability(15).build(),
                        new lg(this, 5));
                connectivityManager.registerDefaultNetworkCallback(new lg(this, 5));
            } catch (RuntimeException e) {
                Log.w("GRSSdk", "network_watch_unavailable");
            }
        }
        // Posted rather than called, so the consent flow starts on the main thread after the
        // constructor has returned.
        mainHandler.post(new MainThreadTask(consent.flow, 2));
    }

    /**
     * Sends only when appSession.openedAtMs is positive. ad_presenting is true only for a request
     * that has been displayed and has not finished yet, and instance is read without a null check.
     */
    public static void reportForegroundOpen() {
        long openedAt = appSession.openedAtMs;
        if (openedAt <= 0L) {
            return;
        }
        AdShowRequest request = instance.activeRequest;
        sendCommand("app_foreground_open", "",
                json("opened_at_ms", openedAt, "ad_presenting", request != null && request.displayed && !request.finished));
    }

    /**
     * A null value becomes the empty string, because JSONObject.put with null removes the key. A
     * JSONException, such as one caused by a NaN or infinite double, is rethrown as an unchecked
     * exception.
     */
    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The command name follows the rewarded flag, and actual_ad_format repeats it as rewarded or
     * interstitial.
     */
    public static void sendAdResult(String commandId, boolean rewarded, boolean success, String result, String grantId,
            String rewardContext) {
        sendCommand(rewarded ? "rewarded_ad_result" : "interstitial_ad_result", commandId,
                json("success", success, "result", result, "grant_id", grantId, "actual_ad_format",
                rewarded ? "rewarded" : "interstitial", "reward_context", rewardContext));
    }

    /**
     * Delivery always happens from the main looper, whichever thread calls this.
     */
    public static void postMessage(String method, JSONObject payload) {
        com.smaato.sdk.banner.widget.a message = new com.smaato.sdk.banner.widget.a(22, method, payload);
        mainHandler.post(message);
    }

    /**
     * Only the host activity's transitions count. Every move to the background increments
     * PlayGamesBridge.sessionCounter.
     */
    public static void onActivityFocusChanged(MainActivity activity, boolean isForeground) {
        if (hostActivity == activity) {
            foreground = isForeground;
            if (!isForeground) {
                PlayGamesBridge.sessionCounter += 1L;
            }
            GrsSdk sdk = instance;
            if (sdk != null) {
                sdk.updateSession(isForeground);
                // On returning to the foreground the steps run in this order: connectivity report,
                // consent refresh, a five-second AdDismissTask (mode 0) for a request that is
                // still open, a remote-config fetch if none was started, then a preload with
                // reason 8.
                if (isForeground) {
                    instance.sendConnectivity();
                    instance.consent.flow.refresh();
                    GrsSdk current = instance;
                    AdShowRequest request = current.activeRequest;
                    if (request != null && !request.finished) {
                        AdDismissTask timeout = new AdDismissTask(current, request, 0);
                        mainHandler.postDelayed(timeout, 5000L);
                    }
                    GrsSdk latest = instance;
                    if (latest.remoteConfig != null && !latest.fetchStarted) {
                        latest.fetchRemoteConfig();
                    }
                    instance.preloadAds(8);
                }
            }
        }
    }

    /**
     * Reports connectivity first. A change in the active network handle or VPN transport then
     * restarts the consent flow, and a move from offline to online triggers a preload with reason
     * 9.
     */
    public static void handleNetworkChange(GrsSdk sdk) {
        ConnectivityManager manager = sdk.connectivityManager;
        sdk.sendConnectivity();
        Boolean offline = sdk.isOffline();
        Boolean previous = sdk.lastOfflineState;
        // True only for a known offline reading followed by a known online one; a null reading
        // neither counts nor overwrites lastOfflineState.
        boolean cameOnline = Boolean.TRUE.equals(previous) && Boolean.FALSE.equals(offline);
        if (offline != null) {
            sdk.lastOfflineState = offline;
        }
        if (manager != null) {
            // Any RuntimeException while reading the active network is swallowed, and the
            // back-online preload below still runs.
            try {
                Network activeNetwork = manager.getActiveNetwork();
                NetworkCapabilities capabilities;
                if (activeNetwork == null) {
                    capabilities = null;
                } else {
                    capabilities = manager.getNetworkCapabilities(activeNetwork);
                }
                long handle;
                // No active network is recorded as handle 0.
                if (activeNetwork == null) {
                    handle = 0L;
                } else {
                    handle = activeNetwork.getNetworkHandle();
                }
                boolean vpn = capabilities != null && capabilities.hasTransport(4);
                // Either change resets the consent flow's request state and forces an update. A
                // retry is also scheduled while the flow is uninitialized or UMP cannot request
                // ads.
                if (handle != sdk.networkHandle || vpn != sdk.vpnActive) {
                    sdk.networkHandle = handle;
                    sdk.vpnActive = vpn;
                    ConsentGate flow = sdk.consent.flow;
                    flow.requestId++;
                    flow.updateInFlight = false;
                    flow.formRequired = false;
                    flow.lastInfoRequestMs = -30000L;
                    flow.cancelScheduled();
                    flow.requestUpdate(true);
                    if (!flow.initialized || !flow.host.consentInfo.canRequestAds()) {
                        flow.scheduleRetry();
                    }
                }
            } catch (RuntimeException e) {
            }
        }
        if (cameOnline) {
            sdk.preloadAds(9);
        }
    }

    /**
     * Gathers showId and reviewCreativeId for one ad across several calls, each of which may carry
     * only one of them. It logs max_ad_creative_resolved on the first call where both are known.
     */
    public static void recordCreativeIds(GrsSdk sdk, MaxAd ad, String showId, String reviewCreativeId) {
        AnalyticsBridge tracker = sdk.adCreatives;
        long now = SystemClock.elapsedRealtime();
        IdentityHashMap creatives = (IdentityHashMap) tracker.creatives;
        // Stale entries are dropped first, as judged by StaleEntryFilter against the current
        // elapsed time.
        creatives.entrySet().removeIf(new StaleEntryFilter(now));
        String[] resolved = null;
        if (ad != null) {
            CacheEntry ids = (CacheEntry) creatives.get(ad);
            if (ids == null) {
                // Once 40 ads are tracked, the entry with the smallest updatedAt is evicted before
                // a new one is added.
                if (creatives.size() >= 40) {
                    long oldest = Long.MAX_VALUE;
                    Object oldestKey = null;
                    for (Map.Entry entry : (Set<Map.Entry>) creatives.entrySet()) {
                        if (((CacheEntry) entry.getValue()).updatedAt < oldest) {
                            oldestKey = entry.getKey();
                            oldest = ((CacheEntry) entry.getValue()).updatedAt;
                        }
                    }
                    creatives.remove(oldestKey);
                }
                ids = new CacheEntry();
                ids.showId = "";
                ids.reviewCreativeId = "";
                creatives.put(ad, ids);
            }
            ids.updatedAt = now;
            // An id that AnalyticsBridge.clean turns into an empty string leaves the stored value
            // as it was, so a later blank id cannot erase one already known.
            if (!AnalyticsBridge.clean(showId).isEmpty()) {
                ids.showId = AnalyticsBridge.clean(showId);
            }
            if (!AnalyticsBridge.clean(reviewCreativeId).isEmpty()) {
                ids.reviewCreativeId = AnalyticsBridge.clean(reviewCreativeId);
            }
            // reported makes the event fire at most once per ad object for as long as its entry
            // survives.
            if (!ids.reported && !ids.showId.isEmpty() && !ids.reviewCreativeId.isEmpty()) {
                ids.reported = true;
                resolved = new String[]{ids.showId, ids.reviewCreativeId};
            }
        }
        if (resolved == null) {
            return;
        }
        // resolved is set only when ad was non-null, so ad is non-null here.
        sdk.logEvent("max_ad_creative_resolved",
                json("show_id", resolved[0], "ad_review_creative_id", resolved[1], "creative_id",
                AnalyticsBridge.clean(ad.getCreativeId()), "ad_unit_name", ad.getAdUnitId(), "ad_format",
                ad.getFormat() == MaxAdFormat.REWARDED ? "rewarded" : "interstitial", "ad_source", ad.getNetworkName()));
    }

    /**
     * Every reply uses this envelope: contract_version 1, command_name, request_id (empty for
     * unsolicited updates) and payload.
     */
    public static void sendCommand(String commandName, String requestId, JSONObject payload) {
        postMessage("OnNativeCommand",
                json("contract_version", 1, "command_name", commandName, "request_id", requestId, "payload", payload));
    }

    /**
     * Starts from the loaded slot's own event parameters and overlays the request identifiers. A
     * null ad gives ad_source unknown and empty creative ids.
     */
    public static JSONObject adEventParams(AdShowRequest request, MaxAd ad) {
        JSONObject object = request.loadedAd.buildEventParams();
        put(object, "candidate_count", request.candidateCount);
        put(object, "request_id", request.requestId);
        put(object, "load_attempt_id", request.loadAttemptId);
        put(object, "load_request_id", request.loadRequestId);
        put(object, "show_id", request.showId);
        put(object, "placement", request.placement);
        put(object, "ad_platform", "AppLovin");
        put(object, "ad_source", ad == null ? "unknown" : ad.getNetworkName());
        put(object, "creative_id", ad == null ? "" : AnalyticsBridge.clean(ad.getCreativeId()));
        put(object, "ad_review_creative_id", ad != null ? AnalyticsBridge.clean(ad.getAdReviewCreativeId()) : "");
        String levelSessionId = request.levelSessionId;
        // Only a 16-character lowercase hex session id is forwarded, and level_id only when it is
        // positive.
        if (levelSessionId != null && levelSessionId.matches("[a-f0-9]{16}")) {
            put(object, "level_session_id", request.levelSessionId);
        }
        int levelId = request.levelId;
        if (levelId > 0) {
            put(object, "level_id", levelId);
        }
        return object;
    }

    /** Builds a JSON object from alternating key/value arguments. */
    public static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        int index = 0;
        while (true) {
            int valueIndex = index + 1;
            // Pairs are read two at a time, and an odd trailing key is dropped, so json("a", 1,
            // "b") gives {"a":1}. Keys pass through String.valueOf.
            if (valueIndex >= pairs.length) {
                return object;
            }
            put(object, String.valueOf(pairs[index]), pairs[valueIndex]);
            index += 2;
        }
    }

    /**
     * The caller picks the phase: handleCommand sends displayed, and finishShow sends hidden or
     * display_failed.
     */
    public static void sendPresentationLifecycle(AdShowRequest request, String phase) {
        sendCommand("ad_presentation_lifecycle", request.commandId,
                json("phase", phase, "ad_format", request.rewarded ? "rewarded" : "interstitial", "placement",
                request.placement, "presentation_id", request.presentationId, "show_id", request.showId, "request_id",
                request.requestId, "load_attempt_id", request.loadAttemptId));
    }

    /**
     * Handles three cases. If MAX is already initialized, it re-applies consent, sets
     * deliveryAllowed, reloads pending ads, preloads with reason 6 and answers the privacy gate.
     * If initialization has only started, it does nothing. Otherwise MAX starts only with a live
     * host activity, and without one any pending privacy request fails with unavailable.
     */
    public final void initializeMax() {
        // Runs first in every case, so the do-not-sell flag reflects the current IAB strings
        // before MAX starts or consent is re-applied.
        syncDoNotSell();
        if (maxInitialized) {
            applyConsent();
            deliveryAllowed = true;
            reloadAdsIfPending();
            preloadAds(6);
            sendPrivacyGateUpdate();
            return;
        }
        if (maxInitStarted) {
            return;
        }
        if (hostActivity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            maxInitStarted = true;
            Log.i("GRSSdk", "max_initialization_start");
            AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
            sdk.getSettings().setUserIdentifier(cuid);
            sdk.getSettings().setVerboseLogging(false);
            sdk.getSettings().setCreativeDebuggerEnabled(false);
            AppLovinTermsAndPrivacyPolicyFlowSettings flowSettings = sdk.getSettings()
                    .getTermsAndPrivacyPolicyFlowSettings();
            // The built-in terms and privacy flow is turned off, including its GDPR alert, while
            // the URIs from config are still registered.
            flowSettings.setEnabled(false);
            flowSettings.setShowTermsAndPrivacyPolicyAlertInGdpr(false);
            JSONObject sdkConfig = config;
            flowSettings.setPrivacyPolicyUri(Uri.parse(sdkConfig.optString("privacyUrl")));
            flowSettings.setTermsOfServiceUri(Uri.parse(sdkConfig.optString("termsUrl")));
            // Completion arrives in TaskCallbackAdapter mode 3; maxInitialized is not set in this
            // method.
            sdk.initialize(AppLovinSdkInitializationConfiguration.builder(sdkConfig.optString("maxKey"), activity)
                    .setMediationProvider("max").build(), new TaskCallbackAdapter(this, 3));
            return;
        }
        failPrivacyRequest("unavailable");
    }

    /**
     * Broadcasts the gate state, then answers any pending post-tutorial request. Success needs
     * both maxInitialized and flow.canShowAds(), and the result is completed or consent_required
     * to match.
     */
    public final void sendPrivacyGateUpdate() {
        sendCommand("privacy_gate_updated", "", privacyState());
        if (!pendingPrivacyRequestId.isEmpty()) {
            JSONObject result = privacyState();
            boolean ready = maxInitialized;
            ConsentManager manager = consent;
            put(result, "success", ready && manager.flow.canShowAds());
            put(result, "result", maxInitialized && manager.flow.canShowAds() ? "completed" : "consent_required");
            sendCommand("post_tutorial_privacy_result", pendingPrivacyRequestId, result);
            pendingPrivacyRequestId = "";
        }
    }

    /**
     * A null reading, from a missing ConnectivityManager or a failed query, sends nothing.
     */
    public final void sendConnectivity() {
        Boolean offline = isOffline();
        if (offline != null) {
            sendCommand("network_connectivity", "", json("offline", offline));
        }
    }

    /**
     * An empty onceKey always queues; otherwise the af.once.<key> marker blocks repeats. The event
     * and its marker go into the same commit, so both persist or neither does, and the queue is
     * flushed only after a successful commit.
     */
    public final void queueAttributionEvent(String name, String onceKey, JSONObject properties) {
        boolean noOnceKey = onceKey.isEmpty();
        SharedPreferences preferences = prefs;
        if (noOnceKey || !preferences.getBoolean("af.once.".concat(onceKey), false)) {
            String key = "af.event." + UUID.randomUUID();
            SharedPreferences.Editor editor = preferences.edit()
                    .putString(key, json("name", name, "properties", properties).toString());
            if (!onceKey.isEmpty()) {
                editor.putBoolean("af.once.".concat(onceKey), true);
            }
            if (editor.commit()) {
                flushAttributionQueue();
            }
        }
    }

    /**
     * Re-sends every stored grant as a successful rewarded result while no ad is active. Entries
     * remain until ack_reward_delivery removes them, so the receiver can see the same grant id
     * several times.
     */
    public final void redeliverGrants() {
        if (activeRequest == null) {
            for (Map.Entry entry : prefs.getAll().entrySet()) {
                if (((String) entry.getKey()).startsWith("grant.")) {
                    try {
                        JSONObject grant = new JSONObject((String) entry.getValue());
                        sendAdResult(grant.getString("request"), true, true, "rewarded", grant.getString("grant"),
                                grant.getString("context"));
                    } catch (JSONException e) {
                        // A grant that fails to parse is logged and left in place.
                        Log.e("GRSSdk", "grant_read_failed");
                    }
                }
            }
        }
    }

    /**
     * Answers and clears a pending post-tutorial privacy request with success false, reporting
     * resolved, can_request_ads and max_ready alongside the result. It does nothing when no
     * request is pending.
     */
    public final void failPrivacyRequest(String result) {
        if (pendingPrivacyRequestId.isEmpty()) {
            return;
        }
        String requestId = pendingPrivacyRequestId;
        boolean ready = maxInitialized;
        ConsentManager manager = consent;
        sendCommand("post_tutorial_privacy_result", requestId,
                json("success", Boolean.FALSE, "result", result, "resolved", ready && manager.flow.canShowAds(),
                "can_request_ads", manager.consentInfo.canRequestAds(), "max_ready", maxInitialized));
        pendingPrivacyRequestId = "";
    }

    /**
     * Runs only when a reload was flagged, MAX is ready and no ad is on screen. Both presenters
     * get k(), the flag is cleared, and ActionRunner mode 1 is posted to the main thread.
     */
    public final void reloadAdsIfPending() {
        if (interstitialPending && maxInitialized && activeRequest == null) {
            tf_2 interstitial = interstitialPresenter;
            if (interstitial != null) {
                interstitial.k();
            }
            tf_2 rewarded = rewardedPresenter;
            if (rewarded != null) {
                rewarded.k();
            }
            interstitialPending = false;
            ActionRunner runner = new ActionRunner(this, 1);
            mainHandler.post(runner);
        }
    }

    /**
     * Reason codes passed in this class are 6 after MAX init, 7 for a cache request, 8 on return
     * to the foreground and 9 when the network comes back. Nothing is requested before MAX is
     * ready, without a host activity, with maxPreloads 0, or while the flow disallows ads or shows
     * its form.
     */
    public final void preloadAds(int reason) {
        if (maxInitialized && hostActivity != null && showTiming.maxPreloads > 0) {
            ConsentManager manager = consent;
            if (manager.flow.canShowAds() && !manager.flow.formShowing) {
                tf_2 rewarded = rewardedPresenter;
                if (rewarded != null) {
                    rewarded.f(reason);
                }
                tf_2 interstitial = interstitialPresenter;
                if (interstitial != null) {
                    interstitial.f(reason);
                }
            }
        }
    }

    /**
     * Removing the task first keeps at most one check pending, and only bucket-eligible users are
     * rescheduled. The delay is cacheCheck.a minus the time elapsed since cacheCheck.b, floored at
     * 0. With 120000 and 30000 ms elapsed it is 90000; with 150000 ms elapsed it is 0.
     */
    public final void scheduleCacheCheck() {
        Handler handler = mainHandler;
        ActionRunner task = refreshTask;
        handler.removeCallbacks(task);
        if (bucketEligible) {
            long now = SystemClock.elapsedRealtime();
            com.google.android.gms.internal.ads.j1_2 check = cacheCheck;
            handler.postDelayed(task, Math.max(0L, check.a - Math.max(0L, now - check.b)));
        }
    }

    /**
     * Forwards only server-sourced A/B values (source 2 in Remote Config's numbering). A
     * RuntimeException while reading marks the report as not ok but still sends the values
     * collected so far.
     */
    public final void reportAbConfig(String stage, boolean ok) {
        JSONObject values = new JSONObject();
        try {
            for (String key : (HashSet<String>) abKeys) {
                if (remoteConfig.getValue(key).source == 2) {
                    put(values, key, remoteConfig.getString(key));
                }
            }
        } catch (RuntimeException e) {
            ok = false;
        }
        long fetchedAt = remoteConfig.getInfo().fetchTimeMillis;
        sendCommand("ab_remote_config", "", json("stage", stage, "ok", ok, "values", values, "fetched_at", fetchedAt));
        Log.i("GRSSdk", "ab_remote_config stage=" + stage + " ok=" + ok + " values=" + values);
    }

    /**
     * Collects the game_review_ keys, the fixed gameKeys and the game_remote_level_choice_ keys,
     * then forwards only those whose value came from the server.
     */
    public final void reportGameConfig(String stage) {
        if (remoteConfig == null) {
            return;
        }
        JSONObject values = new JSONObject();
        HashSet keys = new HashSet<>(remoteConfig.getKeysByPrefix("game_review_"));
        keys.addAll(gameKeys);
        for (String key : (TreeSet<String>) remoteConfig.getKeysByPrefix("game_remote_level_choice_")) {
            // The suffix after the 25-character prefix must be 1 to 10000 with no leading zero: _7
            // and _10000 pass, while _042 and _10001 fail.
            if (key != null && key.startsWith("game_remote_level_choice_")
                    && key.substring(25).matches("(?:[1-9][0-9]{0,3}|10000)")) {
                keys.add(key);
            }
        }
        for (String key : (HashSet<String>) keys) {
            if (remoteConfig.getValue(key).source == 2) {
                put(values, key, remoteConfig.getString(key));
            }
        }
        sendCommand("game_config", "", json("values", values, "stage", stage));
        Log.i("GRSSdk", "game_config stage=" + stage + " keys=" + values.length());
    }

    /**
     * Checks run in a fixed order, and each failure answers with its own result and returns. The
     * order is expiry (timeout), offline unless presenter.i() holds (offline), an active request
     * or a showing consent form (busy), no host or no window focus (unavailable), the interstitial
     * rules (frequency_cap), consent (consent_required), then slot lookup. Only a request that
     * passes every check sets activeRequest.
     */
    public final void showAd(boolean rewarded, String commandId, JSONObject params) {
        String requestId = params.optString("request_id", commandId);
        // expires_at_ms is compared with wall-clock time. It is checked again just before showing,
        // because the slot lookup and load requests run in between.
        if (params.has("expires_at_ms") && System.currentTimeMillis() >= params.optLong("expires_at_ms")) {
            sendAdResult(commandId, rewarded, false, "timeout", "", "");
            return;
        }
        tf_2 presenter;
        if (rewarded) {
            presenter = rewardedPresenter;
        } else {
            presenter = interstitialPresenter;
        }
        if (Boolean.TRUE.equals(isOffline()) && (presenter == null || !presenter.i())) {
            sendConnectivity();
            sendAdResult(commandId, rewarded, false, "offline", "", "");
            return;
        }
        if (activeRequest == null) {
            ConsentGate flow = consent.flow;
            if (!flow.formShowing) {
                if (hostActivity != null && activity.hasWindowFocus()) {
                    if (!rewarded) {
                        // An interstitial needs completed_level_id of at least 1; a missing value
                        // reads as 0 and is refused.
                        if (params.optInt("completed_level_id") < 1) {
                            sendAdResult(commandId, false, false, "frequency_cap", "", "");
                            return;
                        }
                        Object protect = params.opt("interstitial_protect_seconds");
                        long lastShown = lastAdShownAt;
                        long now = System.currentTimeMillis();
                        double seconds;
                        if (protect instanceof Number) {
                            seconds = ((Number) protect).doubleValue();
                        } else {
                            seconds = -1.0;
                        }
                        long protectSeconds;
                        // Only an integral number from 0 to 2147483647 is taken as given. 45 stays
                        // 45; 45.5, -1, a string or a missing value fall back to 60; and 0 turns
                        // the protection off.
                        if (seconds >= 0.0 && seconds <= 2.147483647E09) {
                            protectSeconds = (long) seconds;
                            if (seconds != protectSeconds) {
                                protectSeconds = 60L;
                            }
                        } else {
                            protectSeconds = 60L;
                        }
                        // Refused while fewer than protectSeconds have passed since the last
                        // displayed ad finished: with 60 seconds and a finish 20 seconds ago, the
                        // call is capped. A lastAdShownAt of 0 never caps.
                        if (lastShown > 0L && protectSeconds > 0L && now - lastShown < protectSeconds * 1000L) {
                            sendAdResult(commandId, false, false, "frequency_cap", "", "");
                            return;
                        }
                    }
                    boolean initialized = maxInitialized;
                    boolean initStarted = maxInitStarted;
                    if (!flow.formShowing) {
                        if (flow.canShowAds()) {
                            AdShowRequest request = new AdShowRequest();
                            AdLoader2 retried = null;
                            AdLoader2 slot;
                            if (presenter == null) {
                                slot = null;
                            } else {
                                slot = presenter.n(request);
                            }
                            // Without a slot, the flow is started if MAX never began, both loaders
                            // are asked to load with reason 6 for this request id, and a second
                            // lookup is tried before giving up.
                            if (slot == null) {
                                if (!maxInitStarted && !maxInitialized) {
                                    tf_2 rewardedCurrent = rewardedPresenter;
                                    flow.start(false, rewardedCurrent != null && rewardedCurrent.i());
                                }
                                if (presenter != null) {
                                    ((AdLoader2) presenter.d).requestLoad(6, requestId, false);
                                    AdLoader2 backup = (AdLoader2) presenter.e;
                                    if (backup != null) {
                                        backup.requestLoad(6, requestId, false);
                                    }
                                }
                                if (presenter != null) {
                                    retried = presenter.n(request);
                                }
                                if (retried == null) {
                                    // The failure payload starts from presenter.h(requestId) when
                                    // a presenter exists, and from just the request id otherwise.
                                    JSONObject result;
                                    if (presenter == null) {
                                        result = json("request_id", requestId);
                                    } else {
                                        result = presenter.h(requestId);
                                    }
                                    put(result, "success", Boolean.FALSE);
                                    // Reason precedence: initializing until MAX is ready (or when
                                    // there is no presenter), then loading if either loader is
                                    // loading or has a retry scheduled, then the last error of the
                                    // chosen loader, and otherwise unavailable.
                                    String reason = "initializing";
                                    if (presenter != null) {
                                        AdLoader2 primary = (AdLoader2) presenter.d;
                                        AdLoader2 source;
                                        // The primary loader's error is used when it has failures
                                        // or no secondary exists; otherwise the secondary's error
                                        // is used. A primary with no failures and a secondary with
                                        // failureStreak 2 and code 204 gives no_fill.
                                        if (primary.failureStreak > 0 || (source = (AdLoader2) presenter.e) == null) {
                                            source = primary;
                                        }
                                        boolean loading;
                                        if (!primary.loading && !primary.retryScheduled) {
                                            AdLoader2 secondary = (AdLoader2) presenter.e;
                                            loading = secondary != null && (secondary.loading || secondary.retryScheduled);
                                        } else {
                                            loading = true;
                                        }
                                        boolean sdkReady = ((GrsSdk) presenter.h).maxInitialized;
                                        int failures = source.failureStreak;
                                        int errorCode = source.lastErrorCode;
                                        if (sdkReady) {
                                            if (loading) {
                                                reason = "loading";
                                            } else if (failures > 0) {
                                                // Codes -9100 and -1001 map to timeout, -1009 and
                                                // -1000 to network_error, 204 to no_fill, and any
                                                // other code to load_failed.
                                                if (errorCode == -9100) {
                                                    reason = "timeout";
                                                } else if (errorCode == -1009) {
                                                    reason = "network_error";
                                                } else if (errorCode == 204) {
                                                    reason = "no_fill";
                                                } else if (errorCode == -1001) {
                                                    reason = "timeout";
                                                } else if (errorCode == -1000) {
                                                    reason = "network_error";
                                                } else {
                                                    reason = "load_failed";
                                                }
                                            } else {
                                                reason = "unavailable";
                                            }
                                        }
                                    }
                                    put(result, "result", reason);
                                    sendCommand(rewarded ? "rewarded_ad_result" : "interstitial_ad_result", commandId,
                                            result);
                                    return;
                                }
                                slot = retried;
                            }
                            if (params.has("expires_at_ms")
                                    && System.currentTimeMillis() >= params.optLong("expires_at_ms")) {
                                sendAdResult(commandId, rewarded, false, "timeout", "", "");
                                return;
                            }
                            presenter.h(requestId);
                            request.requestId = requestId;
                            request.loadAttemptId = slot.loadAttemptId;
                            request.loadRequestId = slot.loadRequestId;
                            request.loadedAd = slot;
                            request.rewarded = rewarded;
                            request.commandId = commandId;
                            request.placement = params.optString("placement", rewarded ? "tray_unlock" : "next_level");
                            request.rewardContext = params.optString("reward_context");
                            request.levelSessionId = params.optString("level_session_id", "");
                            request.levelId = params.optInt("level_id", 0);
                            // Never repeats a value: with lastShowTime 1000 and the clock also at
                            // 1000, the next stamp is 1001, so two shows within one millisecond
                            // get different showIds.
                            lastShowTime = Math.max(System.currentTimeMillis(), lastShowTime + 1L);
                            // showId takes the form cuid_adUnitId_stamp.
                            request.showId = cuid + "_" + slot.adUnitId + "_" + lastShowTime;
                            request.presentationId = UUID.randomUUID().toString();
                            activeRequest = request;
                            RateLimitState timing = showTiming;
                            // Leave counting restarts for this show, with no background interval
                            // open.
                            timing.leaveCount = 0;
                            timing.backgroundMs = 0L;
                            timing.backgroundSince = -1L;
                            AdDismissTask timeout = new AdDismissTask(this, request, 1);
                            // AdDismissTask in mode 1 runs for this request 30 seconds after the
                            // show is requested.
                            mainHandler.postDelayed(timeout, 30000L);
                            IdentityHashMap states = adStates;
                            // The request is indexed by its ad object in adStates. The queue keeps
                            // that index at 40 entries by dropping the oldest additions.
                            states.put(slot.loadedAd, request);
                            ArrayDeque queue = adQueue;
                            queue.add(slot.loadedAd);
                            while (queue.size() > 40) {
                                states.remove(queue.remove());
                            }
                            double revenue = slot.loadQuoteUsd;
                            // eCPM is the quote times 1000, or -1 for a negative or non-finite
                            // quote; a quote of 0.0025 gives 2.5.
                            Double ecpm = Double.isFinite(revenue) && revenue >= 0.0 ? revenue * 1000.0 : -1.0;
                            String placement = request.placement;
                            // Placement codes are 2 for any interstitial, 4 for tray_unlock, 5 for
                            // daily_history_unlock and 3 for any other rewarded placement.
                            int placementCode = !rewarded ? 2
                                    : "tray_unlock".equals(placement) ? 4
                                    : "daily_history_unlock".equals(placement) ? 5 : 3;
                            // This JSON string is passed as the custom data argument of showAd
                            // below.
                            String customData = json("ecpm", ecpm, "placement", placementCode, "show_id",
                                    request.showId, "vc", Integer.toString(versionCode)).toString();
                            JSONObject showParams = adEventParams(request, slot.loadedAd);
                            put(showParams, "original_quote_usd", request.originalQuoteUsd);
                            put(showParams, "tier_quote_usd", request.tierQuoteUsd);
                            logEvent("ad_show_requested", showParams);
                            // A RuntimeException from showAd ends the request through failShow,
                            // which also clears activeRequest.
                            try {
                                if (rewarded) {
                                    slot.rewardedAd.showAd(request.placement, customData, activity);
                                } else {
                                    slot.interstitialAd.showAd(request.placement, customData, activity);
                                }
                            } catch (RuntimeException e) {
                                failShow(request, "show_exception");
                            }
                            // Availability is sent again after every show attempt that gets this
                            // far.
                            sendRewardedAvailability();
                            return;
                        }
                        // When the flow disallows ads and MAX has neither started nor finished
                        // initializing, the flow is started without a rewarded trigger before
                        // consent_required is returned.
                        if (!initialized && !initStarted) {
                            flow.start(false, false);
                        }
                    }
                    // Reached whenever flow.canShowAds() is false.
                    sendAdResult(commandId, rewarded, false, "consent_required", "", "");
                    return;
                }
                // Reached without a host activity, or when the activity lacks window focus.
                sendAdResult(commandId, rewarded, false, "unavailable", "", "");
                return;
            }
        }
        // Also the answer while the consent form is showing.
        sendAdResult(commandId, rewarded, false, "busy", "", "");
    }

    /**
     * AppsFlyer starts at most once per instance, and only after deliveryAllowed is set and while
     * attribution has not started. Without a host activity holding window focus, ActionRunner mode
     * 0 is posted for 30 seconds later instead.
     */
    public final void startAppsFlyer() {
        if (!attributionStarted && !appsFlyerStarted && deliveryAllowed) {
            if (hostActivity != null && activity.hasWindowFocus()) {
                appsFlyerStarted = true;
                AppsFlyerLib.getInstance().start(activity, config.optString("appsflyerKey"), new AttributionListener(this));
                return;
            }
            ActionRunner retry = new ActionRunner(this, 0);
            mainHandler.postDelayed(retry, 30000L);
        }
    }

    /**
     * Normalizes one event for two sinks. Firebase gets the selected keys under firebaseName, and
     * the autotrack client gets the same keys plus the client event id and timestamp, even if
     * those were cut. The caller's params object is only read, never changed.
     */
    public final void logEvent(String name, JSONObject params) {
        String firebaseName = name;
        HashMap map = new HashMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, params.opt(key));
        }
        AdSessionState sessionState = session;
        // session_id is added whenever a session id is set. updateSession keeps the old id after
        // the app goes to the background, so later events still carry it.
        if (!sessionState.sessionId.isEmpty()) {
            map.put("session_id", sessionState.sessionId);
        }
        // client_event_id and client_event_ts_ms are stamped here, once per call.
        map.put("client_event_id", "evt_" + UUID.randomUUID().toString().toLowerCase(Locale.ROOT));
        map.put("client_event_ts_ms", System.currentTimeMillis());
        HashMap values = new HashMap<>(map);
        // level_interaction_snapshot never forwards append_round or append_arm.
        if ("level_interaction_snapshot".equals(name)) {
            values.remove("append_round");
            values.remove("append_arm");
        }
        if ("level_start".equals(name) || "level_end".equals(name) || "level_complete".equals(name)) {
            // level_index takes precedence over level_id and is kept only as an integral value
            // from 1 to 2147483647. 3 or 3.0 becomes 3, while 2.5, 0 or the string "3" removes it.
            Object level = values.containsKey("level_index") ? values.get("level_index") : values.get("level_id");
            values.remove("level_index");
            if (level instanceof Number) {
                double levelValue = ((Number) level).doubleValue();
                if (Double.isFinite(levelValue) && levelValue >= 1.0 && levelValue == Math.rint(levelValue)
                        && levelValue <= 2.147483647E09) {
                    values.put("level_index", (long) levelValue);
                }
            }
            // Level events default source to mainline, and level_complete always sends success 1.
            values.putIfAbsent("source", "mainline");
            if ("level_complete".equals(name)) {
                values.put("success", 1L);
            }
        }
        // ad_impression is reshaped. revenue_event_id defaults to show_id, value becomes a double,
        // a blank revenue_precision is removed, format, source and unit name are lowercased, and
        // the platform AppLovin becomes applovin_max.
        if ("ad_impression".equals(name)) {
            values.putIfAbsent("revenue_event_id", values.get("show_id"));
            if (values.get("value") instanceof Number) {
                values.put("value", ((Number) values.get("value")).doubleValue());
            }
            if (values.get("revenue_precision") instanceof String
                    && ((String) values.get("revenue_precision")).trim().isEmpty()) {
                values.remove("revenue_precision");
            }
            for (String key : Arrays.asList("ad_format", "ad_source", "ad_unit_name")) {
                if (values.get(key) instanceof String) {
                    values.put(key, ((String) values.get(key)).toLowerCase(Locale.ROOT));
                }
            }
            if ("AppLovin".equals(values.get("ad_platform"))) {
                values.put("ad_platform", "applovin_max");
            }
        }
        LinkedHashMap selected = new LinkedHashMap<>();
        String id = cuid;
        selected.put("cuid", id);
        selected.put("analytics_schema_version", "grs_1");
        // These three always take 3 of the 25 slots, which leaves 22 for event keys.
        selected.put("sdk_qa", 0L);
        // Keys in priority order; at most 25 parameters are sent.
        ArrayList order = new ArrayList<>(Arrays.asList("session_id", "active_ms", "session_elapsed_ms",
                "session_duration_ms", "reason", "level_index", "source", "success", "value", "currency",
                "revenue_event_id", "revenue_precision", "ad_format", "ad_source", "ad_platform", "ad_unit_name",
                "placement", "show_id"));
        // leaderboard_progress adds its own keys straight after the common ones, so they rank
        // ahead of the alphabetical rest.
        if ("leaderboard_progress".equals(name)) {
            order.addAll(Arrays.asList("experiment_id", "variant", "snapshot_id", "level_session_id",
                    "player_stars", "stars_added", "player_rank", "player_top_pos", "refreshed_at", "model_id",
                    "initial_model_id", "rng_seed", "compute_mode", "ranking_rule", "data_source", "build_channel",
                    "level_sequence", "content_revision", "bucket_100"));
        }
        ArrayList trailing = new ArrayList<>();
        if (Arrays.asList("level_start", "level_end", "level_complete", "level_leave").contains(name)) {
            ArrayList levelKeys = new ArrayList<>(Arrays.asList("level_session_id", "room_experiment_id",
                    "room_variant", "room_content", "level_elapsed_ms", "elapsed_seconds", "stars", "items_left",
                    "items_total", "aids_used", "fails", "attempt", "level_source_id", "level_sequence", "bucket_100",
                    "build_channel", "content_revision", "content_manifest"));
            // When both append fields are strings, elapsed_seconds, bucket_100 and
            // content_manifest move from the level list to the end, ahead only of client_event_id
            // and client_event_ts_ms, and the two append fields take their place.
            if (values.get("append_round") instanceof String && values.get("append_arm") instanceof String) {
                trailing.addAll(Arrays.asList("elapsed_seconds", "bucket_100", "content_manifest"));
                levelKeys.removeAll(trailing);
                levelKeys.addAll(Arrays.asList("append_round", "append_arm"));
            }
            order.addAll(levelKeys);
        }
        if ("level_interaction_snapshot".equals(name)) {
            order.addAll(Arrays.asList("level_id", "level_source_id", "level_sequence", "level_session_id",
                    "snapshot_seq", "snapshot_node", "picks", "wrong_picks", "forced_buffer", "buffer_picks",
                    "blocked_taps", "hints_shown", "room_content", "room_variant", "room_experiment_id",
                    "deal_assignment", "perf_assignment", "hint_assignment", "render_path", "build_channel",
                    "content_revision"));
        }
        if ("level_replay_chunk".equals(name)) {
            order.addAll(Arrays.asList("level_session_id", "level_id", "schema_version", "seg_index",
                    "row_count", "chunk_index", "chunk_count"));
            // Replay chunks reserve places for d0 through d12.
            for (int index = 0; index < 13; index++) {
                order.add("d" + index);
            }
        }
        // Request identifiers come next, followed by every remaining key in alphabetical order.
        order.addAll(Arrays.asList("request_id", "load_attempt_id", "load_request_id", "ad_variant", "ad_slot_role"));
        ArrayList remaining = new ArrayList<>(values.keySet());
        remaining.remove("client_event_id");
        remaining.remove("client_event_ts_ms");
        // Ad events, meaning names starting with ad_ plus rewarded_ad_complete, move
        // level_session_id and level_id behind the alphabetical keys, so those two are cut before
        // the other ad fields.
        boolean adEvent = name.startsWith("ad_") || "rewarded_ad_complete".equals(name);
        if (adEvent) {
            remaining.remove("level_session_id");
            remaining.remove("level_id");
        }
        remaining.removeAll(trailing);
        Collections.sort(remaining);
        order.addAll(remaining);
        if (adEvent) {
            order.add("level_session_id");
            order.add("level_id");
        }
        // client_event_id and client_event_ts_ms come last, so they are the first keys dropped
        // from Firebase once 25 are filled; the autotrack copy restores them.
        order.addAll(trailing);
        order.add("client_event_id");
        order.add("client_event_ts_ms");
        for (String key : (ArrayList<String>) order) {
            if (selected.size() >= 25) {
                break;
            }
            // Each key is taken once and must be a letter followed by up to 39 letters, digits or
            // underscores; a name such as 2x, or one of 41 characters, is skipped.
            if (!selected.containsKey(key) && key.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
                Object value = values.get(key);
                // Booleans become 1 or 0.
                if (value instanceof Boolean) {
                    selected.put(key, ((Boolean) value).booleanValue() ? 1L : 0L);
                    continue;
                }
                // NaN and infinite numbers are dropped.
                if (value instanceof Number && Double.isFinite(((Number) value).doubleValue())) {
                    selected.put(key, value);
                    continue;
                }
                // Strings are cut to 100 characters. Any other type, such as a nested object or
                // JSONObject.NULL, is dropped.
                if (value instanceof String) {
                    String text = (String) value;
                    selected.put(key, text.substring(0, Math.min(100, text.length())));
                }
            }
        }
        Bundle bundle = new Bundle();
        for (Map.Entry entry : (Set<Map.Entry>) selected.entrySet()) {
            Object value = entry.getValue();
            // Float and Double values go in as doubles and every other Number as a long, so an
            // Integer 3 becomes 3L; everything else is one of the strings kept above.
            if (!(value instanceof Float) && !(value instanceof Double)) {
                if (value instanceof Number) {
                    bundle.putLong((String) entry.getKey(), ((Number) value).longValue());
                    continue;
                }
                bundle.putString((String) entry.getKey(), (String) value);
                continue;
            }
            bundle.putDouble((String) entry.getKey(), ((Number) value).doubleValue());
        }
        // Firebase and autotrack both receive level_complete as level_end; the success 1 added
        // earlier sets it apart.
        if ("level_complete".equals(name)) {
            firebaseName = "level_end";
        }
        z7_2 measurement = analytics.a;
        measurement.c(new s7_2(measurement, null, firebaseName, bundle, false));
        HashMap autotrackValues = new HashMap<>(selected);
        autotrackValues.put("client_event_id", map.get("client_event_id"));
        autotrackValues.put("client_event_ts_ms", map.get("client_event_ts_ms"));
        try {
            // Dispatch failures, including a LinkageError, are only logged, after the Firebase
            // call has already been made.
            if (autotrackPolicy.shouldTrack(firebaseName)) {
                GrsAnalytics.init(activity.getApplication(), id);
                GrsAnalytics.trackEvent(firebaseName, new JSONObject(autotrackValues));
            }
        } catch (Exception | LinkageError e) {
            Log.w("GRSSdk", "autotrack_dispatch_unavailable");
        }
    }

    /**
     * Passes the consent result to Firebase, to AppsFlyer's advertising-identifier switch when
     * attribution is enabled, and to FacebookSdk.k, then ends with a fresh identity message.
     */
    public final void applyConsent() {
        boolean consented = hasAdConsent();
        setConsent(consented);
        if (attributionEnabled) {
            AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(!consented);
        }
        com.facebook.FacebookSdk.k(consented);
        analytics.a().addOnSuccessListener(new TaskCallbackAdapter(this, 2));
        sendIdentity();
    }

    /**
     * Uses the stats frozen at finishShow when present; otherwise computes them now, counting any
     * open background interval up to the present. backgroundMs of 4000 with a background that
     * began 2000 ms ago gives 6000.
     */
    public final void putLeaveStats(AdShowRequest request, JSONObject object) {
        com.google.android.gms.internal.ads.e0_2 stats = request.leaveStats;
        if (stats == null) {
            long now = System.currentTimeMillis();
            RateLimitState timing = showTiming;
            long since = timing.backgroundSince;
            stats = new com.google.android.gms.internal.ads.e0_2(timing.leaveCount, false,
                    timing.backgroundMs + (since >= 0L ? Math.max(0L, now - since) : 0L));
        }
        put(object, "left_app", stats.a_4);
        put(object, "background_ms", stats.b);
    }

    /**
     * The event parameters are built, and the slot is read from the request, before finishShow
     * runs. The slot's ad is then cleared and loadAfterDelay is called with 5.
     */
    public final void failShow(AdShowRequest request, String reason) {
        JSONObject object = adEventParams(request, null);
        put(object, "error_code", -1);
        put(object, "reason", reason);
        logEvent("ad_show_fail", object);
        AdLoader2 slot = request.loadedAd;
        finishShow(request, false, reason);
        slot.loadedAd = null;
        slot.loadAfterDelay(5);
    }

    /**
     * Eligible buckets get dual, and everyone else gets control.
     */
    public final String adVariant() {
        if (bucketEligible) {
            return "dual";
        }
        return "control";
    }

    /** A do-not-sell choice turns the gated experiment events off. */
    public final void applyTrackingPreference() {
        // Can only clear trackingEnabled, never set it.
        trackingEnabled = trackingEnabled && !AppLovinPrivacySettings.isDoNotSell(activity);
    }

    /** Enables attribution once its SDKs are set up after MAX init, and starts AppsFlyer. */
    public final void startAdjustSession() {
        attributionEnabled = true;
        startAppsFlyer();
    }

    public final void recordStep(String step) {
        Log.i("GRSSdk", "max_init_step " + step);
    }

    /**
     * Precedence runs as follows. A do-not-sell flag or a flow that disallows ads denies. Next, an
     * explicit answer from the consent flow decides. GDPR applicability without such an answer
     * denies. Then comes a consent value stored in AppLovin. Failing all of these, consent holds
     * only when MAX reports the OTHER consent geography.
     */
    public final boolean hasAdConsent() {
        if (AppLovinPrivacySettings.isDoNotSell(activity)) {
            return false;
        }
        ConsentManager manager = consent;
        if (!manager.flow.canShowAds()) {
            return false;
        }
        Boolean adConsent = manager.flow.resolveUserConsent();
        if (adConsent != null) {
            return adConsent;
        }
        if (manager.isGdprApplies()) {
            return false;
        }
        if (AppLovinPrivacySettings.isUserConsentSet(activity)) {
            return AppLovinPrivacySettings.hasUserConsent(activity);
        }
        AppLovinSdkConfiguration configuration = AppLovinSdk.getInstance(activity).getConfiguration();
        return configuration != null && configuration.getConsentFlowUserGeography()
                == AppLovinSdkConfiguration.ConsentFlowUserGeography.OTHER;
    }

    /**
     * A value is adopted only when cacheCheck.a accepts it. Its source is then recorded, the raw
     * string is cached for the next launch, and the check is rescheduled. The event is logged
     * whether or not the value was accepted.
     */
    public final void applyCacheConfig(String stage) {
        boolean remote = remoteConfig.getValue("grs_android_ad_cache_check_interval_seconds").source == 2;
        String value = remoteConfig.getString("grs_android_ad_cache_check_interval_seconds");
        com.google.android.gms.internal.ads.j1_2 check = cacheCheck;
        boolean applied = check.a(value);
        if (applied) {
            adCacheSource = remote ? "remote" : "bundled";
            prefs.edit().putString("ads.cache_check_seconds", value).apply();
            scheduleCacheCheck();
        }
        logEvent("ad_cache_config",
                json("check_interval_seconds", check.a / 1000L, "source", adCacheSource, "stage", stage, "enabled",
                bucketEligible ? 1 : 0, "result", applied ? "applied" : "invalid"));
    }

    /**
     * Only a server-sourced policy is applied. A policy accepted by applyResponse is cached so the
     * constructor can restore it on the next launch, and a RuntimeException leaves the current
     * policy in place.
     */
    public final void applyTierPolicy(String stage) {
        RemoteConfig rc = remoteConfig;
        if (rc != null) {
            try {
                if (rc.getValue("grs_android_ad_tier_policy_v1").source == 2) {
                    String value = remoteConfig.getString("grs_android_ad_tier_policy_v1");
                    if (adTierPolicy.applyResponse(value, stage)) {
                        prefs.edit().putString("ads.tier_policy.v1", value).apply();
                    }
                }
            } catch (RuntimeException e) {
                Log.w("GRSSdk", "ad_tier_config unavailable");
            }
        }
    }

    /**
     * Values that did not come from the server become empty strings before parsing, and any
     * RuntimeException restores the baseline configuration.
     */
    public final void applyMetaBrowserExperiment() {
        BitStringReader fallback = PlayGamesBridge.META_BROWSER_FALLBACK_BASELINE_CONFIG;
        try {
            String variant = remoteConfig.getValue("ab_meta_browser_fallback_v1").source == 2
                    ? remoteConfig.getString("ab_meta_browser_fallback_v1") : "";
            String round = remoteConfig.getValue("ab_round_meta_browser_fallback_v1").source == 2
                    ? remoteConfig.getString("ab_round_meta_browser_fallback_v1") : "";
            PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG = PlayGamesBridge.parseGroupConfig(versionCode, variant, round);
        } catch (RuntimeException e) {
            PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG = fallback;
            Log.w("GRSMetaAd", "experiment_config_unavailable");
        }
    }

    /**
     * The US privacy string opts out when its third character is Y or y and opts in when it is N
     * or n, so 1YYN opts out and 1YNN opts in. The final decision is always written back to
     * AppLovin.
     */
    public final void syncDoNotSell() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String sectionIds = preferences.getString("IABGPP_GppSID", "");
        String gppString = preferences.getString("IABGPP_HDR_GppString", "");
        String usPrivacy = preferences.getString("IABUSPrivacy_String", "");
        boolean doNotSell = AppLovinPrivacySettings.isDoNotSell(activity);
        boolean uspOptOut = usPrivacy.matches("1.[Yy].");
        boolean optedIn = usPrivacy.matches("1.[Nn].");
        // Any opt-out signal, or a GPP string that cannot be read, forces do-not-sell.
        decided:
        {
            optOut:
            {
                if (!uspOptOut) {
                    // With no GPP sections listed (empty or -1), an opt-in clears the flag;
                    // otherwise the current AppLovin value is kept.
                    if (sectionIds.isEmpty() || "-1".equals(sectionIds)) {
                        if (!optedIn) {
                            break decided;
                        }
                        doNotSell = false;
                        break decided;
                    }
                    // Section ids come from the underscore-separated list; a non-numeric id throws
                    // and ends in do-not-sell.
                    try {
                        GppModel model = new GppModel(gppString);
                        String[] sections = sectionIds.split("_");
                        for (String sectionId : sections) {
                            int section = Integer.parseInt(sectionId);
                            // Sections below 6 are ignored. A listed section that is missing from
                            // the string, or that has Gpc set to true, counts as an opt-out.
                            if (section >= 6) {
                                if (!model.hasSection(section) || model.hasField(section, "Gpc")
                                        && Boolean.TRUE.equals(model.getFieldValue(section, "Gpc"))) {
                                    break optOut;
                                }
                                // Section 6 is decided by OptOutSale, where Y opts out and N opts
                                // in. Other sections check three fields, where 1 opts out and 2
                                // opts in. For example, 7_8 with SaleOptOut 2 in section 7 and no
                                // 1 anywhere ends as not do-not-sell.
                                if (section == 6) {
                                    Object fieldValue = model.getFieldValue(section, "OptOutSale");
                                    if (Character.valueOf('Y').equals(fieldValue)) {
                                        break optOut;
                                    }
                                    optedIn |= Character.valueOf('N').equals(fieldValue);
                                } else {
                                    String[] fields = {"SaleOptOut", "SharingOptOut", "TargetedAdvertisingOptOut"};
                                    for (int index = 0; index < 3; index++) {
                                        String field = fields[index];
                                        if (model.hasField(section, field)) {
                                            Object fieldValue = model.getFieldValue(section, field);
                                            if (Integer.valueOf(1).equals(fieldValue)) {
                                                break optOut;
                                            }
                                            optedIn |= Integer.valueOf(2).equals(fieldValue);
                                        }
                                    }
                                }
                            }
                        }
                        // Without any opt-in, a flag that was already set stays set.
                        if (optedIn || !doNotSell) {
                            doNotSell = false;
                            break decided;
                        }
                    } catch (RuntimeException e) {
                    }
                }
            }
            // Reached through break optOut, or when the GPP checks found no reason to clear a flag
            // that was already set.
            doNotSell = true;
        }
        AppLovinPrivacySettings.setDoNotSell(doNotSell, activity);
    }

    /**
     * The status is ready when rewardedPresenter.i() is true, preparing once MAX is initialized,
     * and unavailable otherwise.
     */
    public final void sendRewardedAvailability() {
        tf_2 rewarded = rewardedPresenter;
        String status = rewarded != null && rewarded.i() ? "ready" : maxInitialized ? "preparing" : "unavailable";
        tf_2 current = rewardedPresenter;
        sendCommand("rewarded_ad_availability", "",
                json("status", status, "rewarded_available", current != null && current.i(), "initialized",
                maxInitialized));
    }

    /**
     * At most 23 caller keys are examined, counting skipped ones. With cuid and
     * analytics_schema_version added, the bundle therefore holds at most 25 entries.
     */
    public final Bundle toBundle(JSONObject params) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = params.keys();
        for (int count = 0; keys.hasNext() && count < 23; count++) {
            String key = keys.next();
            Object value = params.opt(key);
            // Integer, Long and Boolean values become longs (true 1, false 0). Other numbers
            // become doubles only when finite, and other non-null values are turned into strings
            // and cut to 100 characters.
            if (!(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Boolean)) {
                if (value instanceof Number) {
                    double doubleValue = ((Number) value).doubleValue();
                    if (Double.isFinite(doubleValue)) {
                        bundle.putDouble(key, doubleValue);
                    }
                } else if (value != null && value != JSONObject.NULL) {
                    bundle.putString(key,
                            String.valueOf(value).substring(0, Math.min(100, String.valueOf(value).length())));
                }
            } else {
                bundle.putLong(key, value instanceof Boolean
                        ? (long) (((Boolean) value).booleanValue() ? 1 : 0) : ((Number) value).longValue());
            }
        }
        // Added after the loop, so caller keys named cuid or analytics_schema_version are
        // overwritten.
        bundle.putString("cuid", cuid);
        bundle.putString("analytics_schema_version", "grs_1");
        return bundle;
    }

    /**
     * Analytics storage is always granted; only the three ad consent types follow the argument.
     */
    public final void setConsent(boolean granted) {
        EnumMap map = new EnumMap<>(ConsentType.class);
        ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
        ConsentStatus grantedStatus = ConsentStatus.GRANTED;
        map.put(analyticsStorage, grantedStatus);
        ConsentType[] adTypes = new ConsentType[3];
        ConsentType adStorage = adTypes[0] = ConsentType.AD_STORAGE;
        ConsentType adUserData = adTypes[1] = ConsentType.AD_USER_DATA;
        ConsentType adPersonalization = adTypes[2] = ConsentType.AD_PERSONALIZATION;
        for (int index = 0; index < 3; index++) {
            map.put(adTypes[index], granted ? grantedStatus : ConsentStatus.DENIED);
        }
        FirebaseAnalytics firebase = analytics;
        Bundle bundle = new Bundle();
        ConsentStatus adStorageStatus = (ConsentStatus) map.get(adStorage);
        if (adStorageStatus != null) {
            // Ordinal 0 is written as granted and ordinal 1 as denied; any other status leaves the
            // key out of the bundle.
            int ordinal = adStorageStatus.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    bundle.putString("ad_storage", "denied");
                }
            } else {
                bundle.putString("ad_storage", "granted");
            }
        }
        ConsentStatus analyticsStatus = (ConsentStatus) map.get(analyticsStorage);
        if (analyticsStatus != null) {
            int ordinal = analyticsStatus.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    bundle.putString("analytics_storage", "denied");
                }
            } else {
                bundle.putString("analytics_storage", "granted");
            }
        }
        ConsentStatus userDataStatus = (ConsentStatus) map.get(adUserData);
        if (userDataStatus != null) {
            int ordinal = userDataStatus.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    bundle.putString("ad_user_data", "denied");
                }
            } else {
                bundle.putString("ad_user_data", "granted");
            }
        }
        ConsentStatus personalizationStatus = (ConsentStatus) map.get(adPersonalization);
        if (personalizationStatus != null) {
            int ordinal = personalizationStatus.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    bundle.putString("ad_personalization", "denied");
                }
            } else {
                bundle.putString("ad_personalization", "granted");
            }
        }
        z7_2 measurement = firebase.a;
        measurement.c(new l7_2(measurement, bundle, 1));
    }

    /**
     * Marks the fetch as started, reads the stored minimum fetch interval, and adds the BASE/1
     * fetch-type header to a copy of the custom headers. It then chains fetch, mapping and
     * activation so that TaskCallbackAdapter mode 4 sees the overall outcome.
     */
    public final void fetchRemoteConfig() {
        fetchStarted = true;
        RemoteConfig rc = remoteConfig;
        FetchHandler handler = rc.fetchHandler;
        // Falls back to FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL when no interval is stored.
        long minInterval = handler.metadata.prefs.getLong("minimum_fetch_interval_in_seconds",
                FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL);
        HashMap headers = new HashMap<>(handler.customHeaders);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task task = handler.activatedConfigs.get().continueWithTask(handler.executor,
                new androidx.media3.exoplayer.analytics.v_2(handler, minInterval, headers, 4));
        TaskMapper mapper = new TaskMapper(2);
        task.onSuccessTask(DirectExecutor.INSTANCE, mapper).onSuccessTask(rc.executor, new ActivateContinuation(rc))
                .addOnCompleteListener(new TaskCallbackAdapter(this, 4));
    }

    /**
     * request.finished makes a second call for the same request do nothing, so a timeout and an ad
     * callback can both call this and only the first one counts.
     */
    public final void finishShow(AdShowRequest request, boolean completed, String result) {
        if (request.finished) {
            return;
        }
        long now = System.currentTimeMillis();
        RateLimitState timing = showTiming;
        long since = timing.backgroundSince;
        // Leave stats are frozen here, so putLeaveStats reports the same figures afterwards.
        request.leaveStats = new com.google.android.gms.internal.ads.e0_2(timing.leaveCount, false,
                timing.backgroundMs + (since >= 0L ? Math.max(0L, now - since) : 0L));
        request.finished = true;
        // A request that is no longer active does not clear a newer one.
        if (activeRequest == request) {
            activeRequest = null;
        }
        // Only a displayed ad starts the interstitial protection window.
        if (request.displayed) {
            lastAdShownAt = System.currentTimeMillis();
        }
        // The lifecycle phase is hidden only for the result hidden; every other result reports
        // display_failed.
        sendPresentationLifecycle(request, !result.equals("hidden") ? "display_failed" : "hidden");
        boolean rewarded = request.rewarded;
        String commandId = request.commandId;
        // For a rewarded request, an earned reward gives success with result rewarded. A completed
        // show without a reward gives failure with no_reward, and anything else keeps the caller's
        // result. For example, completed true and rewardEarned false give success false and result
        // no_reward.
        boolean success = rewarded ? request.rewardEarned : completed;
        if (rewarded) {
            if (request.rewardEarned) {
                result = "rewarded";
            } else if (completed) {
                result = "no_reward";
            }
        }
        // The presentationId doubles as the grant id and is sent only when a reward was earned.
        sendAdResult(commandId, rewarded, success, result, request.rewardEarned ? request.presentationId : "",
                request.rewardContext);
        reloadAdsIfPending();
        sendRewardedAvailability();
    }

    /**
     * In the foreground, each inactive-to-active switch logs app_open, plus app_session_start when
     * a new session begins; in the background, an active session logs app_session_end. Events are
     * logged after the state changes, so logEvent attaches the current session id.
     */
    public final void updateSession(boolean foregrounded) {
        long now = System.currentTimeMillis();
        String newSessionId = foregrounded ? UUID.randomUUID().toString() : "";
        ArrayList events = new ArrayList<>();
        AdSessionState state = session;
        HashMap sessionParams = null;
        if (!foregrounded) {
            if (state.active) {
                state.active = false;
                state.endedAt = now;
                sessionParams = new HashMap<>();
                sessionParams.put("session_id", state.sessionId);
                // active_ms counts from the last foregrounding, while session_elapsed_ms and
                // session_duration_ms both count from the session start.
                sessionParams.put("active_ms", Math.max(0L, now - state.activeSince));
                sessionParams.put("session_elapsed_ms", Math.max(0L, now - state.startedAt));
                sessionParams.put("session_duration_ms", Math.max(0L, now - state.startedAt));
                sessionParams.put("reason", "background");
            }
            if (sessionParams != null) {
                events.add(new NamedParams("app_session_end", sessionParams));
            }
        } else {
            // A foreground call while the session is already active logs nothing.
            boolean wasActive = state.active;
            if (!wasActive) {
                boolean started = state.started;
                // A new session starts on cold start or after 30 minutes in the background.
                boolean newSession = !started || now - state.endedAt > 1800000L;
                String source = started ? "foreground" : "cold_start";
                state.active = true;
                state.activeSince = now;
                // Backgrounding at minute 0 and returning at minute 10 keeps the session and logs
                // app_open with source foreground. Returning at minute 31 issues a new id, and
                // app_session_start also logs source foreground, because only the first start is
                // cold_start.
                if (newSession) {
                    state.started = true;
                    state.startedAt = now;
                    state.sessionId = newSessionId;
                    sessionParams = new HashMap<>();
                    sessionParams.put("session_id", state.sessionId);
                    sessionParams.put("source", source);
                }
                HashMap openParams = new HashMap<>();
                openParams.put("session_id", state.sessionId);
                openParams.put("source", sessionParams != null ? sessionParams.get("source") : "foreground");
                events.add(new NamedParams("app_open", openParams));
                if (sessionParams != null) {
                    events.add(new NamedParams("app_session_start", sessionParams));
                }
            }
        }
        for (NamedParams event : (ArrayList<NamedParams>) events) {
            logEvent(event.name, new JSONObject(event.params));
        }
    }

    /**
     * Nothing happens until attribution has started; then both beacon ledgers are flushed before
     * the queued af.event entries.
     */
    public final void flushAttributionQueue() {
        if (attributionStarted) {
            flushBeacons(levelBeacons);
            flushBeacons(engagementBeacons);
            SharedPreferences preferences = prefs;
            for (Map.Entry entry : preferences.getAll().entrySet()) {
                if (((String) entry.getKey()).startsWith("af.event.")) {
                    try {
                        JSONObject event = new JSONObject((String) entry.getValue());
                        JSONObject properties = event.getJSONObject("properties");
                        // af_customer_user_id is set to cuid on every queued event just before
                        // sending.
                        properties.put("af_customer_user_id", cuid);
                        HashMap<String, Object> values = new HashMap<>();
                        Iterator<String> keys = properties.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            values.put(key, properties.get(key));
                        }
                        String eventName = event.getString("name");
                        AppsFlyerLib.getInstance().logEvent(activity, eventName, values,
                                new LogHelper(eventName, 1, false));
                        com.facebook.appevents.l_2 logger = facebookLogger;
                        if (logger != null) {
                            String facebookName = event.getString("name");
                            // The Facebook copy goes through toBundle, so it is capped at 25
                            // entries.
                            Bundle bundle = toBundle(properties);
                            logger.a.d(bundle, facebookName);
                        }
                        // An entry is removed once its send calls return, not on confirmed
                        // delivery. An entry that fails to parse or send stays queued and is tried
                        // again on the next flush.
                        preferences.edit().remove((String) entry.getKey()).commit();
                    } catch (Exception e) {
                        Log.w("GRSSdk", "attribution_queue_invalid");
                    }
                }
            }
        }
    }

    /**
     * Only keys ending in /payload are considered, grouped by the part before the first slash; the
     * TreeMap makes the order alphabetical by beacon name.
     */
    public final void flushBeacons(MultiRoleAdapter store) {
        if (store != null) {
            TreeMap payloads = new TreeMap<>();
            Map entries = (HashMap) store.first;
            if (entries != null) {
                for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
                    if (((String) entry.getKey()).endsWith("/payload")) {
                        payloads.put(((String) entry.getKey()).split("/")[0], (String) entry.getValue());
                    }
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) payloads.entrySet()) {
                try {
                    String key = (String) entry.getKey();
                    JSONObject payload = BeaconLedger.buildEvent(key, new JSONObject((String) entry.getValue()));
                    if (payload == null) {
                        continue;
                    }
                    FirebaseAnalytics firebase = analytics;
                    boolean appsFlyerReady = true;
                    // Each beacon goes to two channels through runOnce. The analytics channel is
                    // ready when Firebase exists, and the appsflyer channel only after attribution
                    // has started and delivery is allowed.
                    store.runOnce(key, "analytics", firebase != null, new EventLogTask(this, key, payload));
                    if (!attributionStarted || !deliveryAllowed) {
                        appsFlyerReady = false;
                    }
                    store.runOnce(key, "appsflyer", appsFlyerReady, new EventLogTask(this, payload, key));
                } catch (Exception e) {
                    Log.w("GRSSdk", "beacon_payload_invalid");
                }
            }
        }
    }

    /**
     * analytics_event commands go to logEvent plus level attribution. All other commands are
     * matched by name, and unknown names are ignored.
     */
    public final void handleCommand(String type, String name, JSONObject params, String requestId) {
        boolean analyticsEvent = "analytics_event".equals(type);
        String id = cuid;
        if (analyticsEvent) {
            logEvent(name, params);
            // level_id takes precedence over level_index, and the value is 0 when both are
            // missing.
            int levelId = params.optInt("level_id", params.optInt("level_index", 0));
            Object sourceLevel = params.opt("level_source_id");
            double sourceLevelValue;
            if (sourceLevel instanceof Number) {
                sourceLevelValue = ((Number) sourceLevel).doubleValue();
            } else {
                sourceLevelValue = 0.0;
            }
            // The once-key level prefers a positive integral level_source_id up to 2147483647.
            // Source 12 with level_id 3 sends af_level 3 under once-key level:12, while a source
            // of 12.5 falls back to 3.
            int onceLevel = sourceLevelValue > 0.0 && sourceLevelValue <= 2.147483647E09
                    && sourceLevelValue == Math.floor(sourceLevelValue) ? (int) sourceLevelValue : levelId;
            // level_end counts as a completion only when success is true or 1.
            if ("level_complete".equals(name)
                    || "level_end".equals(name) && (params.optBoolean("success") || params.optInt("success") == 1)) {
                JSONObject levelProperties = json("af_level", levelId, "cuid", id);
                queueAttributionEvent("af_level_achieved", "level:" + onceLevel, levelProperties);
                // Completing level 1 also queues af_completed_tutorial, at most once under the key
                // tutorial.
                if (levelId == 1) {
                    queueAttributionEvent("af_completed_tutorial", "tutorial", json("tutorial_id", "level_1", "cuid", id));
                }
            }
            return;
        }
        MultiRoleAdapter engagementStore = engagementBeacons;
        MultiRoleAdapter levelStore = levelBeacons;
        JSONObject sdkConfig = config;
        SharedPreferences preferences = prefs;
        ConsentManager manager = consent;
        switch (name) {
            // Only the exception type reaches Crashlytics, as the message of a RuntimeException
            // prefixed with WebView:.
            case "record_web_exception": {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                String message = "WebView:" + params.optString("exception_type", "Exception");
                crashlytics.recordException(new RuntimeException(message));
                return;
            }
            case "request_game_config":
                reportGameConfig("request");
                return;
            case "request_privacy_options":
                manager.languageTag = params.optString("locale");
                // While an ad is active the request is refused as busy; the locale is stored first
                // either way.
                if (activeRequest != null) {
                    sendCommand("privacy_options_result", requestId, json("success", Boolean.FALSE, "result", "busy"));
                    return;
                }
                manager.flow.requestGate(new PrivacyResultCallback(2, this, requestId));
                return;
            case "request_ad_presentation_state": {
                AdShowRequest request = activeRequest;
                if (request != null && request.displayed) {
                    sendPresentationLifecycle(request, "displayed");
                }
                return;
            }
            case "request_interstitial_ad":
                showAd(false, requestId, params);
                return;
            case "set_analytics_user_property": {
                String propertyName = params.optString("name");
                // A JSON null passes null for the property; any other value is sent as a string.
                String propertyValue = params.isNull("value") ? null : params.optString("value");
                z7_2 measurement = analytics.a;
                measurement.c(new k7_2(measurement, propertyName, propertyValue));
                return;
            }
            case "request_rewarded_ad":
                showAd(true, requestId, params);
                return;
            case "request_post_tutorial_privacy": {
                manager.languageTag = params.optString("locale");
                // When offline and presenter.i() is not true, the answer is offline at once.
                // Otherwise the request id is kept and the flow starts, and the answer comes later
                // from sendPrivacyGateUpdate or failPrivacyRequest.
                if (Boolean.TRUE.equals(isOffline())) {
                    tf_2 rewarded = rewardedPresenter;
                    if (rewarded == null || !rewarded.i()) {
                        sendConnectivity();
                        Boolean no = Boolean.FALSE;
                        sendCommand("post_tutorial_privacy_result", requestId,
                                json("success", no, "result", "offline", "resolved", no));
                        return;
                    }
                }
                Log.i("GRSSdk", "privacy_boundary_requested");
                pendingPrivacyRequestId = requestId;
                ConsentGate flow = manager.flow;
                boolean rewardedTrigger = "rewarded".equals(params.optString("trigger"));
                tf_2 rewarded = rewardedPresenter;
                flow.start(rewardedTrigger, rewarded != null && rewarded.i());
                return;
            }
            case "update_privacy_intent": {
                ConsentGate flow = manager.flow;
                // Acted on only while the flow has pendingDialog set.
                if (flow.pendingDialog) {
                    flow.evaluate();
                }
                return;
            }
            case "request_pending_reward_delivery":
                redeliverGrants();
                return;
            case "request_rewarded_ad_availability":
                sendRewardedAvailability();
                return;
            case "request_rewarded_ad_cache":
                // Honored only after MAX init and with maxPreloads above 0, using reason 7.
                if (maxInitialized) {
                    tf_2 rewarded = rewardedPresenter;
                    if (rewarded != null) {
                        if (showTiming.maxPreloads > 0) {
                            rewarded.f(7);
                        }
                    }
                }
                return;
            // Removing paid.<show_id> stops initialize_commercial from replaying that record.
            case "ack_paid_delivery":
                preferences.edit().remove("paid." + params.optString("show_id")).commit();
                return;
            case "open_legal": {
                String page = params.optString("page");
                // Only the privacy and terms pages open, and only for an https URL with a host; a
                // missing browser is ignored.
                if (!"privacy".equals(page) && !"terms".equals(page)) {
                    return;
                }
                Uri uri = Uri.parse(sdkConfig.optString("privacy".equals(page) ? "privacyUrl" : "termsUrl"));
                if ("https".equals(uri.getScheme()) && uri.getHost() != null) {
                    try {
                        startActivitySafely(activity, new Intent("android.intent.action.VIEW", uri));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return;
            }
            // The report runs on RequestSigner.executor rather than the calling thread. Without
            // attribution the anonymous id falls back to cuid, whereas sendIdentity sends it
            // empty.
            case "request_market_report": {
                Context applicationContext = activity.getApplicationContext();
                JSONObject market = sdkConfig.optJSONObject("market");
                String instanceId = appInstanceId;
                String appsFlyerId = attributionEnabled ? AppsFlyerLib.getInstance().getAppsFlyerUID(activity) : "";
                String anonId = attributionEnabled ? com.facebook.appevents.k_2.a(activity) : id;
                boolean allowed = deliveryAllowed;
                TaskRunnable callback = new TaskRunnable(1, this, params);
                ExecutorService executorService = RequestSigner.executor;
                String reportRequestId = params.optString("requestId", requestId);
                Executor executor = RequestSigner.executor;
                executor.execute(new MarketReportTask(market, allowed, cuid, params, instanceId, appsFlyerId,
                        applicationContext, anonId, reportRequestId, callback));
                return;
            }
            // Answers with fixed flags and source bundled, without reading remote config.
            case "request_remote_config_refresh": {
                Boolean yes = Boolean.TRUE;
                Boolean no = Boolean.FALSE;
                sendCommand("remote_config_updated", requestId,
                        json("ads_enabled", yes, "banner_enabled", no, "rewarded_enabled", yes,
                        "interstitial_enabled", yes, "remote_config_source", "bundled"));
                return;
            }
            case "cancel_privacy_request":
                // Only the currently pending request id can be cancelled. The flow then finishes
                // with status cancelled, and no post_tutorial_privacy_result is sent.
                if (!pendingPrivacyRequestId.isEmpty()
                        && pendingPrivacyRequestId.equals(params.optString("privacy_request_id"))) {
                    pendingPrivacyRequestId = "";
                    manager.flow.finishWithStatus("cancelled");
                }
                return;
            case "ack_reward_delivery":
                preferences.edit().remove("grant." + params.optString("grant_id")).commit();
                return;
            // A live activity is required; otherwise app_review_result is sent at once with
            // unavailable and error_code 0.
            case "request_app_review": {
                Activity host = activity;
                if (host != null && !host.isFinishing() && !host.isDestroyed()) {
                    Context applicationContext = host.getApplicationContext();
                    Context context = applicationContext == null ? host : applicationContext;
                    Object[] logArgs = new Object[1];
                    ReviewService service = new ReviewService(context);
                    com.google.android.play.core.review.b_2 reviewManager =
                            new com.google.android.play.core.review.b_2(service);
                    ReviewService reviewService = reviewManager.a;
                    logArgs[0] = reviewService.packageName;
                    LogHelper logger = ReviewService.LOGGER;
                    logger.info("requestInAppReview (%s)", logArgs);
                    ServiceConnector connector = reviewService.connector;
                    Task task;
                    // Without a service connector, the task fails with a ReviewException carrying
                    // code -1, and ReviewFlowCallback receives that failure like any other
                    // outcome.
                    if (connector == null) {
                        Object[] noArgs = new Object[0];
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e("PlayCore", LogHelper.format(logger.tag,
                                    "Play Store app is either not installed or not the official version", noArgs));
                        }
                        Locale locale = Locale.getDefault();
                        Integer code = -1;
                        HashMap errorNames = ReviewErrorCodes.NAMES;
                        Integer lookupCode = -1;
                        String message = String.format(locale, "Review Error(%d): %s", code,
                                errorNames.containsKey(lookupCode)
                                ? androidx.media3.exoplayer.audio.a.i((String) errorNames.get(lookupCode),
                                " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                                (String) ReviewErrorCodes.LINKS.get(lookupCode), ")") : "");
                        Status status = new Status(-1, message);
                        task = Tasks.forException(new ReviewException(status));
                    } else {
                        // With a connector, the request is posted to the connector's handler and
                        // completes the TaskCompletionSource later.
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        ReviewRequest reviewRequest = new ReviewRequest(reviewService, source, source);
                        ServiceCall call = new ServiceCall(connector, source, source, reviewRequest);
                        connector.handler().post(call);
                        task = source.getTask();
                    }
                    task.addOnCompleteListener(new ReviewFlowCallback(host, reviewManager));
                    return;
                }
                sendCommand("app_review_result", "", json("result", "unavailable", "error_code", 0));
                return;
            }
            case "request_level_beacon": {
                String beaconName = params.optString("name");
                JSONObject payload = BeaconLedger.buildEvent(beaconName, params.optJSONObject("properties"));
                MultiRoleAdapter store;
                // Names for which lookupPlayMinutes is positive go to the engagement ledger, and
                // all others to the level ledger.
                if (PlayGamesBridge.lookupPlayMinutes(beaconName) > 0) {
                    store = engagementStore;
                } else {
                    store = levelStore;
                }
                boolean persisted;
                if (payload != null && store != null) {
                    String value = payload.toString();
                    // Counting as persisted requires a loaded ledger, an enabled filter, a nonzero
                    // mapping for the name and a non-empty payload. A payload already stored for
                    // the name also counts as persisted and is not overwritten.
                    persisted = (HashMap) store.first != null && ((ParamFilter) store.second).isEnabled()
                            && ((ToIntFunction) store.third).applyAsInt(beaconName) != 0 && value != null
                            && !value.isEmpty()
                            && (((HashMap) store.first).containsKey(beaconName + "/payload")
                            || store.putState(beaconName + "/payload", value));
                } else {
                    persisted = false;
                }
                sendCommand("level_beacon_result", requestId,
                        json("success", persisted, "result", persisted ? "persisted" : "unavailable"));
                // Both ledgers are flushed after every beacon request, whatever the result.
                flushBeacons(levelStore);
                flushBeacons(engagementStore);
                return;
            }
            // Replays state for the client: the open time, beacons, connectivity, availability,
            // identity, privacy gate, pending grants and every stored paid record not yet
            // acknowledged.
            case "initialize_commercial":
                reportForegroundOpen();
                flushBeacons(levelStore);
                flushBeacons(engagementStore);
                sendConnectivity();
                sendRewardedAvailability();
                sendIdentity();
                sendCommand("privacy_gate_updated", "", privacyState());
                redeliverGrants();
                for (Map.Entry entry : preferences.getAll().entrySet()) {
                    if (((String) entry.getKey()).startsWith("paid.")) {
                        try {
                            String value = (String) entry.getValue();
                            postMessage("OnSdkPaid", new JSONObject(value));
                        } catch (JSONException e) {
                            Log.e("GRSSdk", "paid_read_failed");
                        }
                    }
                }
                return;
            // Ignored once a fetch has started.
            case "refresh_experiment_config":
                if (remoteConfig != null && !fetchStarted) {
                    fetchRemoteConfig();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Without attribution, the AppsFlyer and anonymous ids are empty strings.
     */
    public final void sendIdentity() {
        String appsFlyerId = attributionEnabled ? AppsFlyerLib.getInstance().getAppsFlyerUID(activity) : "";
        String instanceId = appInstanceId;
        String anonId = attributionEnabled ? com.facebook.appevents.k_2.a(activity) : "";
        Object[] pairs = new Object[12];
        pairs[0] = "cuid";
        String osVersion = Build.VERSION.RELEASE;
        Boolean allowed = deliveryAllowed;
        pairs[1] = cuid;
        pairs[2] = "appsFlyerId";
        pairs[3] = appsFlyerId;
        pairs[4] = "appInstanceId";
        pairs[5] = instanceId;
        pairs[6] = "anonId";
        pairs[7] = anonId;
        pairs[8] = "osVersion";
        pairs[9] = osVersion;
        pairs[10] = "deliveryAllowed";
        pairs[11] = allowed;
        postMessage("OnSdkIdentity", json(pairs));
    }

    /**
     * Null means unknown, from a missing manager or a RuntimeException. No active network means
     * offline, and otherwise any network with both capabilities 12 and 15, not only the active
     * one, counts as online.
     */
    public final Boolean isOffline() {
        Boolean offline = null;
        ConnectivityManager manager = connectivityManager;
        if (manager == null) {
            return null;
        }
        try {
            if (manager.getActiveNetwork() == null) {
                return Boolean.TRUE;
            }
            Network[] allNetworks = manager.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasCapability(12) && capabilities.hasCapability(15)) {
                    return Boolean.FALSE;
                }
            }
            offline = Boolean.TRUE;
        } catch (RuntimeException e) {
        }
        return offline;
    }

    public final JSONObject privacyState() {
        boolean ready = maxInitialized;
        ConsentManager manager = consent;
        Boolean resolved = ready && manager.flow.canShowAds();
        ConsentInformation information = manager.consentInfo;
        ConsentInformation promptInformation = manager.consentInfo;
        ConsentGate flow = manager.flow;
        Boolean canRequestAds = information.canRequestAds();
        Integer consentStatus = promptInformation.getConsentStatus();
        Boolean maxReady = maxInitialized;
        ConsentManager flowManager = flow.host;
        // privacy_options_available holds when the consent manager requires privacy options, the
        // UMP status is 2, or requiresBrazilConsent is true. can_review_consent needs
        // requiresBrazilConsent, an explicit false user consent and no dialog shown yet, and
        // measurement_enabled is always true.
        return json("resolved", resolved, "can_request_ads", canRequestAds, "ump_status", consentStatus, "max_ready",
                maxReady, "privacy_options_available", flowManager.isPrivacyOptionsRequired()
                || flowManager.consentInfo.getConsentStatus() == 2 || flow.requiresBrazilConsent(), "can_review_consent",
                flow.requiresBrazilConsent() && Boolean.FALSE.equals(flow.resolveUserConsent()) && !flow.dialogShown, "cmp_ui_visible",
                flow.formShowing, "region", flow.regionCode.isEmpty() ? "UNKNOWN" : flow.regionCode, "prompt_required",
                !promptInformation.canRequestAds(), "measurement_enabled", Boolean.TRUE);
    }

    /**
     * Each flag is adopted only when its policy marks it configurable, the value came from the
     * server and parseFlag yields a value. An adopted flag is committed to preferences for the
     * next launch's ContentFlags, and both outcomes are logged with their current source.
     */
    public final void applyAutotrackPolicy(String stage) {
        int dualWriteSource = remoteConfig.getValue("grs_autotrack_dual_write_enabled_v1").source;
        boolean contentApplied = false;
        boolean dualWriteRemote = dualWriteSource == 2;
        ContentFlags policy = autotrackPolicy;
        String dualWriteValue = remoteConfig.getString("grs_autotrack_dual_write_enabled_v1");
        boolean dualWriteApplied;
        synchronized (policy) {
            Boolean flag = ContentFlags.parseFlag(dualWriteValue);
            if (policy.dualWriteConfigurable && dualWriteRemote && flag != null) {
                policy.dualWriteEnabled = flag;
                policy.dualWriteSource = "remote";
                dualWriteApplied = true;
            } else {
                dualWriteApplied = false;
            }
        }
        if (dualWriteApplied) {
            prefs.edit().putString("autotrack.enabled.v1", Boolean.toString(autotrackPolicy.dualWriteEnabled)).commit();
        }
        boolean contentRemote = remoteConfig.getValue("grs_autotrack_content_append_enabled_v1").source == 2;
        ContentFlags contentPolicy = autotrackPolicy;
        String contentValue = remoteConfig.getString("grs_autotrack_content_append_enabled_v1");
        synchronized (contentPolicy) {
            Boolean flag = ContentFlags.parseFlag(contentValue);
            if (contentPolicy.contentAppendConfigurable && contentRemote && flag != null) {
                contentPolicy.contentAppendEnabled = flag;
                contentPolicy.contentAppendSource = "remote";
                contentApplied = true;
            }
        }
        if (contentApplied) {
            prefs.edit().putString("autotrack.content_append.enabled.v1",
                    Boolean.toString(autotrackPolicy.contentAppendEnabled)).commit();
        }
        StringBuilder appendLog = new StringBuilder("autotrack_append_policy enabled=");
        appendLog.append(autotrackPolicy.contentAppendEnabled);
        appendLog.append(" source=");
        ContentFlags appendPolicy = autotrackPolicy;
        String appendSource;
        synchronized (appendPolicy) {
            appendSource = appendPolicy.contentAppendSource;
        }
        Strings.append(appendLog, appendSource, " stage=", stage, " applied=");
        Log.i("GRSSdk", appendLog.append(contentApplied).toString());
        StringBuilder policyLog = new StringBuilder("autotrack_policy enabled=");
        policyLog.append(autotrackPolicy.dualWriteEnabled);
        policyLog.append(" source=");
        ContentFlags currentPolicy = autotrackPolicy;
        String policySource;
        synchronized (currentPolicy) {
            policySource = currentPolicy.dualWriteSource;
        }
        Strings.append(policyLog, policySource, " stage=", stage, " applied=");
        Log.i("GRSSdk", policyLog.append(dualWriteApplied).toString());
    }

    /**
     * An ActivityNotFoundException from startActivity reaches the caller; open_legal catches it.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
