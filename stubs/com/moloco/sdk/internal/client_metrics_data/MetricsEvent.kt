// Stand-in for the Moloco client-metrics event names (bid session events).
package com.moloco.sdk.internal.client_metrics_data

enum class MetricsEvent(val metricName: String) {
    BidSessionStarted("bid_session_started"),
    BidSessionExpired("bid_session_expired"),
    BidSessionResumed("bid_session_resumed"),
}
