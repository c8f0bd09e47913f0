/*
 * Defines a service that suspends to fetch a nullable bidder token and registers app-component and
 * network callbacks.
 */
package com.linkedin.audiencenetwork.core

import android.net.ConnectivityManager

interface CoreService : Service {
    /** Fetch a bidder token */
    suspend fun fetchBidderToken(): String?

    fun addAppComponentCallback(callback: () -> Unit)
    fun addNetworkCallback(callback: ConnectivityManager.NetworkCallback)
    fun removeNetworkCallback(callback: ConnectivityManager.NetworkCallback)
}
