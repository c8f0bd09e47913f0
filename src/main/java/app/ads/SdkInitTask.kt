/*
 * Finishes ad setup once the MAX SDK reports it is ready, working entirely on state held by the
 * shared GrsSdk instance. It marks the manager ready, runs the Meta, AppsFlyer and Adjust setup on
 * the first eligible pass, settles the ad tier policy and builds the interstitial and rewarded
 * presenters from it. It then logs the tier-policy and experiment-exposure events under their own
 * conditions, starts both presenters and reports the start result. The steps run in a fixed order
 * because each later step reads fields that an earlier one set.
 */
package app.ads

import android.util.Log
import checks.Arguments
import com.applovin.sdk.AppLovinSdkConfiguration
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.google.android.gms.internal.measurement.tf_2
import guard.CrashGuard
import events.EventsBootstrap

class SdkInitTask(
    val adManager: GrsSdk,
    val config: AppLovinSdkConfiguration,
    val interstitialEcpm: Double,
    val rewardedEcpm: Double,
) : Runnable {
    override fun run() {
        adManager.maxInitialized = true
        adManager.maxInitStarted = false
        adManager.deliveryAllowed = true
        adManager.interstitialPending = false
        adManager.testMode = config.isTestModeEnabled
        // trackingEnabled set here is read again by the policy-applied and exposure checks further
        // down.
        adManager.trackingEnabled = true
        adManager.applyTrackingPreference()
        adManager.applyConsent()
        // Meta, AppsFlyer and Adjust setup runs only on the first pass with a "facebookId"; later
        // runs just resend the public id.
        if (adManager.metaInitialized) {
            adManager.sendIdentity()
        } else if (adManager.config.optString("facebookId").isNotEmpty()) {
            // The flag is set before any SDK call, so if a later call here throws, a rerun still
            // takes the sendIdentity branch rather than repeating setup.
            adManager.metaInitialized = true
            val applicationId = adManager.config.optString("facebookId")
            // An empty "facebookId" in config would throw here; this branch is entered only when
            // it is set.
            Arguments.requireNotEmpty(applicationId, "applicationId")
            FacebookSdk.d_3 = applicationId
            FacebookSdk.f = adManager.config.optString("facebookToken")
            val settingsManager = com.facebook.d0_2.a_4
            // Stores the setting as disabled with the current timestamp
            if (!CrashGuard.isDisabled(com.facebook.d0_2::class.java)) {
                try {
                    val setting = com.facebook.d0_2.e
                    setting.c = false
                    setting.d = System.currentTimeMillis()
                    if (com.facebook.d0_2.b.get()) {
                        settingsManager.m(setting)
                    } else {
                        settingsManager.e()
                    }
                } catch (t: Throwable) {
                    CrashGuard.handleThrowable(com.facebook.d0_2::class.java, t)
                }
            }
            FacebookSdk.k(adManager.hasAdConsent())
            val appContext = adManager.activity.applicationContext
            // Locking on the FacebookSdk class object serialises this call with any other code
            // that locks the same object.
            synchronized(FacebookSdk::class.java) {
                FacebookSdk.j(appContext)
            }
            val userId = adManager.cuid
            if (!com.facebook.appevents.d.c) {
                Log.w("d", "initStore should have been called before calling setUserID")
                com.facebook.appevents.d.a()
            }
            if (com.facebook.appevents.m_2.b() == null) {
                EventsBootstrap.ensureExecutor()
            }
            val executor = com.facebook.appevents.m_2.b()
                ?: throw IllegalStateException("Required value was null.")
            executor.execute(com.facebook.appevents.c_2(userId, 0))
            adManager.facebookLogger = com.facebook.appevents.l_2(adManager.activity)
            val application = adManager.activity.application
            EventsBootstrap.activate(application, null)
            val appsflyer = AppsFlyerLib.getInstance()
            appsflyer.setCustomerUserId(adManager.cuid)
            appsflyer.setDebugLog(false)
            appsflyer.init(adManager.config.optString("appsflyerKey"), null, adManager.activity.applicationContext)
            // Advertising identifiers are turned off whenever hasAdConsent returns false.
            appsflyer.setDisableAdvertisingIdentifiers(!adManager.hasAdConsent())
            adManager.startAdjustSession()
            adManager.queueAttributionEvent("app_open", "", GrsSdk.json("cuid", adManager.cuid))
            adManager.sendIdentity()
        }
        adManager.recordStep("cache")
        val policy = adManager.adTierPolicy
        val eligible = adManager.bucketEligible
        // The policy is chosen only once. An eligible bucket takes current labelled by its source,
        // and any other bucket takes DEFAULT_POLICY labelled "single_slot".
        if (policy.pending == null) {
            policy.pending = if (eligible) policy.current else AdTierPolicy.DEFAULT_POLICY
            policy.label = if (eligible) policy.source else "single_slot"
        }
        adManager.exoPlayer = policy.pending
        // The boolean is false for the interstitial presenter and true for the rewarded one, and
        // each gets its own unit id from config and its 48-hour eCPM.
        adManager.interstitialPresenter = tf_2(adManager, false, adManager.config.optString("interstitialId"), interstitialEcpm)
        adManager.rewardedPresenter = tf_2(adManager, true, adManager.config.optString("rewardedId"), rewardedEcpm)
        val builder = StringBuilder("ad_tier_policy policy=").append(adManager.exoPlayer.e as String).append(" variant=")
            .append(adManager.exoPlayer.d as String).append(" source=")
        val tierPolicy = adManager.adTierPolicy
        // Once pending is non-null the label is logged; otherwise the raw source is.
        val logLine = builder.append(if (tierPolicy.pending == null) tierPolicy.source else tierPolicy.label).append(" dual=")
        val dual = adManager.bucketEligible
        Log.i("GRSSdk", logLine.append(dual).toString())
        // The applied event needs all four conditions: not busy, an eligible bucket, tracking on
        // and the policy's c flag. Setting busy makes later runs skip it for as long as busy stays
        // true.
        if (!adManager.busy && dual && adManager.trackingEnabled) {
            val appliedPolicy = adManager.exoPlayer
            if (appliedPolicy.c) {
                adManager.busy = true
                val variant = appliedPolicy.d as String
                val policyRevision = adManager.exoPlayer.e as String
                val assignmentSource = if (tierPolicy.pending == null) tierPolicy.source else tierPolicy.label
                val interstitial = adManager.interstitialPresenter
                adManager.logEvent(
                    "ad_tier_policy_applied",
                    GrsSdk.json(
                        "experiment_id", "android_ad_tier_policy_v1", "variant", variant, "round", 1,
                        "policy_revision", policyRevision, "assignment_source", assignmentSource,
                        "interstitial_ecpm_48h", interstitialEcpm,
                        "rewarded_ecpm_48h", rewardedEcpm, "interstitial_tier_unit",
                        if (interstitial != null) (interstitial.e as AdLoader2).adUnitId else "",
                        "rewarded_tier_unit", (adManager.rewardedPresenter.e as AdLoader2).adUnitId
                    )
                )
            }
        }
        val versionCode = adManager.versionCode
        if (versionCode >= 5 && adManager.trackingEnabled) {
            val prefs = adManager.prefs
            // A versionCode of 10 or more selects v2 with manifest 2, 5 to 9 selects v1 with
            // manifest 1, and below 5 logs no exposure. For example, 7 checks
            // "exposed.android_ecpm_dual_v1".
            val experimentId = if (versionCode >= 10) "android_ecpm_dual_v2" else "android_ecpm_dual_v1"
            val exposureKey = "exposed.".plus(experimentId)
            if (!prefs.getBoolean(exposureKey, false)) {
                val variantName = adManager.adVariant()
                val bucket = adManager.bucket
                val manifestVersion = if (versionCode >= 10) 2 else 1
                val params = arrayOfNulls<Any>(12)
                params[0] = "experiment_id"
                params[1] = experimentId
                params[2] = "variant"
                params[3] = variantName
                params[4] = "assignment_bucket"
                params[5] = bucket
                params[6] = "layer"
                params[7] = "ad_slots"
                params[8] = "manifest_version"
                params[9] = manifestVersion
                params[10] = "build_channel"
                params[11] = "release"
                adManager.logEvent("experiment_exposure", GrsSdk.json(*params))
                // The flag is written only after the event is logged, so each experiment id is
                // reported once per preferences store. apply() saves it in the background.
                prefs.edit().putBoolean(exposureKey, true).apply()
            }
        }
        val interstitialPresenter = adManager.interstitialPresenter
        if (interstitialPresenter != null) {
            interstitialPresenter.f(1)
        }
        adManager.rewardedPresenter.f(1)
        // Both presenters have already been started with f(1) above this call.
        adManager.sendPrivacyGateUpdate()
        adManager.logEvent(
            "commercial_sdk_start_result",
            GrsSdk.json(
                "sdk", "max", "result", "ready", "test_mode", if (adManager.testMode) 1 else 0,
                "ad_variant", adManager.adVariant(),
                "interstitial_ecpm_48h", interstitialEcpm, "rewarded_ecpm_48h", rewardedEcpm
            )
        )
        Log.i("GRSSdk", "max_ready test_mode=" + adManager.testMode)
    }
}
