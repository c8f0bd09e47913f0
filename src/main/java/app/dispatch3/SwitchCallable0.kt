/*
 * Packs an integer selector and two untyped captured values into a no-argument function. Each call
 * casts the two values to the types the selected branch expects and forwards them to one static
 * helper, returning whatever it gives back. Selectors 0 through 28 each have their own branch, and
 * any other value falls to the last one. Two branches do their work inline: one builds a map from
 * JsonNames alternative names to element indices, and the other runs a regex search over a
 * character sequence.
 */
package app.dispatch3

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.impl.db
import com.chartboost.sdk.impl.jf_2
import com.chartboost.sdk.impl.qg
import com.chartboost.sdk.impl.uj
import com.renlarix.sdk.RenlaRixOmniAd
import com.moloco.sdk.internal.D
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.U
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.w
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.l_2
import com.ogury.core.internal.datastore.datastore.DataStoreSingletonDelegate
import com.ogury.core.internal.datastore.preferences.PreferenceDataStoreSingletonDelegate
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.di.UnityAdsModule
import kotlin.text.Regex
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.JsonNames
import yads.dv0
import yads.ps2
import yads.ur2
import yads.v21
import yads.vg1
import yads.xm0

/** Runs one of several two-argument callbacks, chosen by [type]. */
class SwitchCallable0(
    val type: Int,
    val first: Any?,
    val second: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        // The selector is a val and is read at call time, so one instance runs the same branch on
        // every call. Casts are checked only here, so a value of the wrong type fails when the
        // function is invoked, not when it is built.
        return when (type) {
            0 -> ur2.a(first as kotlin.jvm.internal.m0_2, second as ps2)
            1 -> v21.a(first as vg1, second as dv0)
            2 -> xm0.a(first as xm0, second as Bitmap)
            3 -> DataStoreSingletonDelegate.a(first as Context, second as DataStoreSingletonDelegate)
            4 -> RenlaRixOmniAd.a(first as RenlaRixOmniAd, second as String)
            5 -> D.a(first as View, second as D)
            6 -> com.moloco.sdk.internal.publisher.y_2.b(first as MolocoInitializationListener, second as MolocoInitStatus)
            7 -> U.a.a(first as View, second as U.a.a)
            8 -> U.b.a(first as Lifecycle, second as androidx.savedstate.a)
            9 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a.a(
                first as String,
                second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a
            )
            // The cast checks only that first is a Function1. Its String parameter type is erased,
            // so a callback declared for another type is not rejected here.
            10 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.a.a(first as (String) -> Unit, second as String)
            11 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e.a(
                first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e,
                second as () -> Unit
            )
            12 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e.a(
                first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e,
                second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e.a
            )
            13 -> l_2.b.a.a(first as View, second as l_2)
            14 -> w.a.a(first as View, second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c0)
            15 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.b_2.a(
                first as MutableState<*>,
                second as () -> Unit
            )
            16 -> AndroidAttribution.a(first as AndroidAttribution, second as Context)
            17 -> UnityAdsModule.c(first as Context, second as String)
            18 -> PreferenceDataStoreSingletonDelegate.a(first as Context, second as PreferenceDataStoreSingletonDelegate)
            19 -> {
                // Builds the map of alternative element names to element indices, rejecting duplicates
                val serialDescriptor = first as SerialDescriptor
                val jsonCodec = second as hf.c_2
                val indexByName = LinkedHashMap<String, Int>()
                jsonCodec.a_4
                jf.r_2.q(jsonCodec, serialDescriptor)
                // Elements are visited by index from 0. For a descriptor with no elements the loop
                // does nothing, and the empty-map branch at the end is taken.
                val elementsCount = serialDescriptor.elementsCount
                for (index in 0 until elementsCount) {
                    val elementAnnotations = serialDescriptor.getElementAnnotations(index)
                    val items = ArrayList<Any?>()
                    for (annotation in elementAnnotations) {
                        if (annotation is JsonNames) items.add(annotation)
                    }
                    // Only the first JsonNames annotation on an element counts. Any later ones on the
                    // same element are ignored.
                    val firstOrNull = items.firstOrNull() as JsonNames?
                    if (firstOrNull != null) {
                        val names = firstOrNull.names
                        if (names != null) {
                            // Worked example: element 0 with names [a, b] records a->0 and b->0.
                            // Element 1 with names [b] then finds b already present and throws. A
                            // name repeated within one element, such as [a, a] on element 0,
                            // throws the same way.
                            for (name in names) {
                                // This label only changes the error text: "enum value" when the
                                // descriptor kind is SerialKind.ENUM, otherwise "property".
                                val elementKind = if (serialDescriptor.kind == SerialKind.ENUM) "enum value" else "property"
                                // The first index to claim a name keeps it, and the LinkedHashMap
                                // keeps names in the order they were first added. Only names from
                                // JsonNames enter the map, so an alternative that equals another
                                // element's own serial name is not caught here.
                                if (!indexByName.containsKey(name)) {
                                    indexByName.put(name, index)
                                } else {
                                    // The message names the current element first, then the
                                    // element already holding the name, which is found through the
                                    // stored index.
                                    throw df.k_2("The suggested name '$name' for $elementKind ${serialDescriptor.getElementName(index)} is already one of the names for $elementKind ${serialDescriptor.getElementName((indexByName.getValue(name) as Number).toInt())} in $serialDescriptor")
                                }
                            }
                        }
                    }
                }
                // When no names were collected, the result of emptyMap() is returned instead of the
                // empty map.
                if (indexByName.isEmpty()) emptyMap<String, Int>() else indexByName
            }
            20 -> {
                val regex = first as Regex
                val charSequence = second as CharSequence
                val matcher = regex.toPattern().matcher(charSequence)
                // find(0) resets the matcher and searches from the first character. If nothing
                // matches, the result is null; otherwise the matcher and the input go to
                // kotlin.text.g. A pattern that accepts the empty string, such as a*, matches even
                // an empty input, so that case does not give null.
                if (!matcher.find(0)) null else kotlin.text.g(matcher, charSequence)
            }
            21 -> kotlinx.serialization.internal.g0_2.a(first as kotlinx.serialization.internal.g0_2, second as String)
            22 -> kotlinx.serialization.internal.t1_2.b(first as String, second as kotlinx.serialization.internal.t1_2)
            23 -> com.chartboost.sdk.impl.c1_2.a(first as com.chartboost.sdk.impl.a8_2, second as com.chartboost.sdk.impl.c1_2)
            24 -> db.a(first as InterstitialCallback, second as Interstitial)
            25 -> com.chartboost.sdk.impl.i_2.a(first as com.chartboost.sdk.impl.i_2, second as com.chartboost.sdk.impl.c0)
            26 -> qg.a(first as RewardedCallback, second as Rewarded)
            27 -> com.chartboost.sdk.impl.s1_2.a(first as com.chartboost.sdk.impl.s1_2, second as jf_2)
            // This calls the same helper name as case 27, but this overload takes a function first
            // and the s1_2 instance second.
            28 -> com.chartboost.sdk.impl.s1_2.a(first as Function1<Any?, Unit>, second as com.chartboost.sdk.impl.s1_2)
            else -> uj.a(first as Context, second as uj)
        }
    }
}
