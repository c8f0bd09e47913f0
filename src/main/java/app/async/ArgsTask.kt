/*
 * Holds a kind number and four untyped slots (owner, first, second, third). When run executes, it
 * picks one call by kind and casts each slot to the type that call's parameter needs. Nothing is
 * checked at construction, so a slot of the wrong type fails its cast only when the task runs. The
 * secondary constructors reorder their arguments into slots, and several kinds pass slots to their
 * call out of slot order, so constructor, kind and branch must agree. Kinds 0 to 28 each have a
 * branch; every other value, negatives included, takes the LoadCpt branch.
 */
package app.async

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId

import billing.LocalRepository
import billing.ProductDetailsWrapper
import billing.ProductType
import billing.ReflectionUtils
import billing.SkuDetailsWrapper

import com.amazon.aps.shared.util.APSNetworkManager
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.g1_2
import com.applovin.impl.h2_2
import com.applovin.impl.i2_2
import com.applovin.impl.i_2
import com.applovin.impl.j_2
import com.applovin.impl.m0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.r2_2
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.d
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.x2
import com.applovin.sdk.AppLovinAd
import com.google.android.ump.FormError
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.Fe
import com.ironsource.`Fe$b`
import com.ironsource.Ja
import com.ironsource.S2
import com.ironsource.V0
import com.ironsource.ad_2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.cb_2
import com.ironsource.m3_2
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.ze_2
import com.mbridge.msdk.config.component.load.LoadCpt
import com.unity3d.mediation.rewarded.LevelPlayReward

import guard.CrashGuard

import java.io.File
import java.lang.reflect.Proxy
import java.util.ArrayList

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.r0

import org.json.JSONObject

import yads.bc0
import yads.gb0
import yads.gp
import yads.hq4
import yads.iu
import yads.nj3
import yads.qb1
import yads.qj3
import yads.rj3
import yads.sa
import yads.wb1
import yads.wt
import yads.x8_2
import yads.xi3
import yads.yd4

/**
 * The primary constructor is private, so instances come only from the secondary constructors
 * below, which fix the kind or reorder arguments into slots.
 */
class ArgsTask private constructor(
    val kind: Int,
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                InMobiSdk.a(
                    owner as Context,
                    first as String,
                    second as JSONObject,
                    third as SdkInitializationListener
                )
            }
            // windowIndex is read from the dispatcher when the task runs, not when it is built, so
            // the listener gets the dispatcher's value at that moment.
            1 -> {
                (first as MediaSourceEventListener).onUpstreamDiscarded(
                    (owner as MediaSourceEventListener.EventDispatcher).windowIndex,
                    second as MediaSource.MediaPeriodId,
                    third as MediaLoadData
                )
            }
            2 -> {
                // The cast to List<Scheduler> is unchecked; an element of another type fails only
                // when the loop reaches it.
                val schedulers = owner as List<Scheduler>
                // Every scheduler cancels the work id before Schedulers.schedule gets the same
                // list with the configuration and database. An empty list skips the loop, and
                // schedule still runs.
                for (scheduler in schedulers) scheduler.cancel((first as WorkGenerationalId).workSpecId)
                Schedulers.schedule(second as Configuration, third as WorkDatabase, schedulers)
            }
            // Builds a proxy of target.listenerClass whose handler is a LocalRepository wrapping
            // the Runnable. It then passes the proxy, with params built from the ProductType and
            // list, to a reflective call of queryMethod on billingClientClass.
            3 -> {
                val target = owner as SkuDetailsWrapper
                val realId = target.listenerClass
                val schemaType = first as Runnable
                val handler = second as ProductType
                val arr = third as ArrayList<*>
                // The four casts above run first and outside the try, so wrong slot types throw
                // even when CrashGuard reports SkuDetailsWrapper disabled. When it is disabled,
                // the branch returns before any proxy is made.
                if (CrashGuard.isDisabled(SkuDetailsWrapper::class.java)) return
                try {
                    // newProxyInstance throws IllegalArgumentException when listenerClass is not
                    // an interface, and that lands in the outer catch.
                    val proxy = Proxy.newProxyInstance(
                        realId.classLoader,
                        arrayOf(realId),
                        LocalRepository(target, schemaType)
                    )
                    val params = target.paramsFactory.createParams(handler, arr)
                    val context = target.billingClientClass
                    val schemaIdentifier = target.queryMethod
                    // secretKey is null when the target is disabled or when reading billingClient
                    // throws. In the second case the throwable goes to CrashGuard for the target,
                    // and invokeMethod still runs with the null value.
                    val secretKey = if (!CrashGuard.isDisabled(target)) {
                        try {
                            target.billingClient
                        } catch (e2: Throwable) {
                            CrashGuard.handleThrowable(target, e2)
                            null
                        }
                    } else null
                    ReflectionUtils.invokeMethod(context, schemaIdentifier, secretKey, params, proxy)
                } catch (e2: Throwable) {
                    // Any throwable from the steps in the try is handed to CrashGuard under the
                    // class and not rethrown, so run returns normally.
                    CrashGuard.handleThrowable(SkuDetailsWrapper::class.java, e2)
                }
            }
            // Same steps as kind 3 with two differences: LocalRepository receives the Runnable
            // inside a one-element array, and a null from createParams ends the branch before
            // billingClient is read or anything is invoked.
            4 -> {
                val target = owner as ProductDetailsWrapper
                val realId = target.listenerClass
                val resourceType = first as Runnable
                val schemaId = second as ProductType
                val entryId = third as ArrayList<*>
                if (CrashGuard.isDisabled(ProductDetailsWrapper::class.java)) return
                try {
                    val proxy = Proxy.newProxyInstance(
                        realId.classLoader,
                        arrayOf(realId),
                        LocalRepository(target, arrayOf<Any>(resourceType))
                    )
                    val params = target.createParams(schemaId, entryId) ?: return
                    val context = target.billingClientClass
                    val schemaIdentifier = target.queryMethod
                    val secretKey = if (!CrashGuard.isDisabled(target)) {
                        try {
                            target.billingClient
                        } catch (e1: Throwable) {
                            CrashGuard.handleThrowable(target, e1)
                            null
                        }
                    } else null
                    ReflectionUtils.invokeMethod(context, schemaIdentifier, secretKey, params, proxy)
                } catch (e1: Throwable) {
                    CrashGuard.handleThrowable(ProductDetailsWrapper::class.java, e1)
                }
            }
            5 -> {
                gp.a(
                    owner as gp,
                    first as String,
                    second as r0,
                    third as Function0<*>
                )
            }
            6 -> {
                iu.a(
                    owner as iu,
                    first as String,
                    second as x8_2,
                    third as bc0
                )
            }
            7 -> {
                (owner as qj3).a(
                    first as rj3,
                    second as nj3,
                    third as xi3
                )
            }
            8 -> {
                sa.a(
                    owner as yd4,
                    first as String,
                    second as Map<String, String>,
                    third as hq4
                )
            }
            9 -> {
                wb1.a(
                    owner as r0,
                    second as wb1,
                    first as String,
                    third as qb1
                )
            }
            10 -> {
                wt.a(
                    owner as wt,
                    first as String,
                    second as x8_2,
                    third as gb0
                )
            }
            11 -> {
                IronSourceNativeAdAdapter.a(
                    owner as IronSourceNativeAdAdapter,
                    second as JSONObject,
                    third as NativeAdSmashListener,
                    first as String
                )
            }
            12 -> {
                APSNetworkManager.a(
                    owner as APSNetworkManager,
                    first as String,
                    second as String,
                    third as String
                )
            }
            13 -> {
                g1_2.c(
                    owner as g1_2,
                    first as AppLovinNativeAdImpl,
                    second as Activity,
                    third as Uri
                )
            }
            14 -> {
                g1_2.d(
                    owner as g1_2,
                    first as com.applovin.impl.adview.a,
                    second as Activity,
                    third as Uri
                )
            }
            15 -> {
                i2_2.a(
                    owner as i2_2,
                    first as String,
                    third as h2_2,
                    second as JSONObject
                )
            }
            16 -> {
                j_2.a(
                    owner as j_2,
                    second as j_2.b_2,
                    first as String,
                    third as String
                )
            }
            17 -> {
                MaxFullscreenAdImpl.r(
                    first as MaxFullscreenAdImpl,
                    second as Activity,
                    owner as Context,
                    third as i_2
                )
            }
            18 -> {
                MaxFullscreenAdImpl.m(
                    owner as MaxFullscreenAdImpl,
                    first as String,
                    second as String,
                    third as Activity
                )
            }
            19 -> {
                val target = owner as com.applovin.impl.privacy.cmp.a
                val error = first as FormError
                com.applovin.impl.privacy.cmp.a.f(
                    second as m0_2,
                    third as com.applovin.impl.privacy.cmp.a.a_2,
                    target,
                    error
                )
            }
            20 -> {
                val target = owner as r2_2
                val viewGroup = first as ViewGroup
                r2_2.c(
                    target,
                    second as Activity,
                    third as AppLovinFullscreenAdViewObserver,
                    viewGroup
                )
            }
            21 -> {
                s1_2.e(
                    owner as s1_2,
                    first as String,
                    second as String,
                    third as Throwable
                )
            }
            22 -> {
                d.b(
                    owner as d,
                    first as File,
                    second as d.c_2,
                    third as d.a
                )
            }
            23 -> {
                ImageViewUtils.b(
                    first as String,
                    owner as com.applovin.impl.sdk.l_2,
                    second as ImageView,
                    third as Uri
                )
            }
            24 -> {
                x2.q(
                    owner as AppLovinAdViewEventListener,
                    first as AppLovinAd,
                    second as AppLovinAdView,
                    third as AppLovinAdViewDisplayErrorCode
                )
            }
            // Uses the com.google.android.exoplayer2 types, not the media3 ones of kind 1, so
            // media3 objects in these slots fail the casts.
            25 -> {
                com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher.d(
                    owner as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher,
                    first as com.google.android.exoplayer2.source.MediaSourceEventListener,
                    second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId,
                    third as com.google.android.exoplayer2.source.MediaLoadData
                )
            }
            26 -> {
                Fe.g(
                    first as Fe,
                    owner as Context,
                    second as ze_2,
                    third as `Fe$b`
                )
            }
            // third is cast to non-null Long, so a null there throws when the branch runs.
            27 -> {
                Ja.c(
                    owner as Ja,
                    first as S2,
                    second as m3_2,
                    third as Long
                )
            }
            28 -> {
                cb_2.m(
                    owner as ad_2,
                    second as LevelPlayReward,
                    first as String,
                    third as V0.a
                )
            }
            else -> {
                // Every kind outside 0 to 28 ends here, so an unknown kind fails the LoadCpt cast
                // unless owner happens to be one.
                LoadCpt.g(
                    owner as LoadCpt,
                    first as String,
                    second as com.mbridge.msdk.config.component.load.model.a,
                    third as com.mbridge.msdk.config.component.base.b_2
                )
            }
        }
    }

    /**
     * Only moves kind from last to first; the four objects keep their order in the slots.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, i: Int) : this(i, o, o1, o2, o3)

    /**
     * Puts the String s into first and o1 into second. Kinds 9, 16 and 28 take second before
     * first, so their calls receive arguments in the order given here; for example, (a, b, "s", c,
     * 9) runs wb1.a(a, b, "s", c).
     */
    constructor(o: Any?, o1: Any?, s: String?, o2: Any?, i: Int) : this(i, o, s, o1, o2)

    /**
     * Swaps the first two objects, so o goes to first and o1 to owner. Kinds 23 and 26 take first
     * before owner, so, for example, (26, fe, ctx, ze, b, z) runs Fe.g(fe, ctx, ze, b), matching
     * the order passed here.
     */
    constructor(i: Int, o: Any?, o1: Any?, o2: Any?, o3: Any?, z: Boolean) : this(i, o1, o, o2, o3)

    /**
     * Fixes kind 17; run calls MaxFullscreenAdImpl.r with first, second, owner, third, which is
     * this constructor's parameter order.
     */
    constructor(
        first: MaxFullscreenAdImpl,
        second: Activity,
        owner: Context,
        third: i_2
    ) : this(17, owner, first, second, third)

    /**
     * Fixes kind 11; run passes owner, second, third, first, which restores this constructor's
     * parameter order.
     */
    constructor(owner: IronSourceNativeAdAdapter, second: JSONObject, third: NativeAdSmashListener, first: String) :
            this(11, owner, first, second, third)

    /**
     * Fixes kind 15; run passes owner, first, third, second, which restores this constructor's
     * parameter order.
     */
    constructor(owner: i2_2, first: String, third: h2_2, second: JSONObject) :
            this(15, owner, first, second, third)
}
