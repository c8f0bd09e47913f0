/*
 * Collects OMID verification script resources and their vendor keys. It skips script URLs that are
 * empty, that do not start with "http", or that fail to build into a resource.
 */
package com.renlarix.sdk.omid

import android.text.TextUtils
import com.iab.omid.library.mobilefuse.adsession.VerificationScriptResource
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.logging.HttpRequestTracker
import java.net.URL

internal class VerificationScriptRegistry(private val owner: Any, private val logTag: String) {
    private val scripts = mutableListOf<VerificationScriptResource>()
    private val vendors = HashSet<String>()

    fun clear() {
        scripts.clear()
        vendors.clear()
    }

    /**
     * Returns the backing list itself, so it shows later register and clear calls.
     */
    val verificationScripts: List<VerificationScriptResource>
        get() = scripts

    val verificationVendors: Set<String>
        get() = vendors

    /**
     * Checks scripts only, so vendors can be empty while scripts exist.
     */
    val isEmpty: Boolean
        get() = scripts.isEmpty()

    fun register(
        vendorKey: String?,
        scriptUrl: String,
        verificationParams: String?
    ) {
        if (!TextUtils.isEmpty(scriptUrl) && scriptUrl.startsWith("http")) {
            val resource: VerificationScriptResource? = try {
                // Parameters are attached only when vendorKey and verificationParams are both
                // non-empty. For example, vendor "v" with null params gives a resource without
                // parameters, yet "v" is still added to vendors below.
                if (TextUtils.isEmpty(vendorKey) || TextUtils.isEmpty(verificationParams)) {
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                        URL(scriptUrl)
                    )
                } else {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        vendorKey,
                        URL(scriptUrl),
                        verificationParams
                    )
                }
            } catch (t: Throwable) {
                // A malformed URL or a failed creation is logged against owner, and the script is
                // dropped.
                StabilityHelper.logException(owner, t)
                null
            }
            if (resource == null) {
                return
            }
            HttpRequestTracker.logHttpRequest(scriptUrl)
            if (!vendorKey.isNullOrEmpty()) {
                vendors.add(vendorKey)
            }
            // The list keeps duplicates, so the same URL registered twice is added twice, while
            // vendors holds each key once.
            scripts.add(resource)
        } else {
            logDebug(
                this,
                "Script URL is empty or invalid",
                logTag
            )
        }
    }
}
