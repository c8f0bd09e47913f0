/*
 * Builds a bidder token from the device's advertising-id info and returns it as Base64-encoded
 * JSON. The public fetch runs on the IO context, gets a BidderToken from getBidderToken,
 * serializes it with kotlinx JSON, Base64-encodes it and logs it. No state is kept, so each fetch
 * queries the advertising id again.
 */
package com.linkedin.audiencenetwork.core.internal.data

import android.content.Context
import android.util.Base64

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.logging.Logger

import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

import kotlin.coroutines.CoroutineContext

internal class BidderTokenProvider(
    private val logger: Logger,
    private val appContext: Context,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
) {
    private suspend fun getBidderToken(): BidderToken =
        withContext(ioCoroutineContext) {
            // Starts null so that any exception below leaves it unset, and the token is still
            // built with fallback values.
            var info: AdvertisingIdClient.Info? = null
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Will have a null AdvertisingIdClient.Info
                logger.error("BidderTokenProvider", { "Google Play Services not available" }, e)
            } catch (e: Exception) {
                // Will have a null AdvertisingIdClient.Info
                logger.error("BidderTokenProvider", { "Exception thrown" }, e)
            }

            BidderToken(
                schemaVersion = BidderToken.SCHEMA_VERSION,
                advertisingId = info?.id,
                limitAdTracking = info?.isLimitAdTrackingEnabled?.toString() ?: "false",
            )
        }

    suspend fun fetchBase64EncodedBidderToken(): String =
        withContext(ioCoroutineContext) {
            val bidderToken = getBidderToken()
            val bidderTokenJsonString = Json.encodeToString(BidderToken.serializer(), bidderToken);
            // toByteArray uses UTF-8. NO_WRAP leaves out line breaks, so the token is one unbroken
            // string.
            val bidderTokenBase64EncodedString =
                Base64.encodeToString(bidderTokenJsonString.toByteArray(), Base64.NO_WRAP)

            logger.info("BidderTokenProvider", { "Returning bidderTokenBase64EncodedString: $bidderTokenBase64EncodedString\n which contains bidderTokenJsonString: $bidderTokenJsonString" })
            return@withContext bidderTokenBase64EncodedString
        }
}
