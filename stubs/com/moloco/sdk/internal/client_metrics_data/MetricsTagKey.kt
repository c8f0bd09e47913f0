// Stand-in for the Moloco client-metrics tag keys.
package com.moloco.sdk.internal.client_metrics_data

enum class MetricsTagKey(val tagName: String) {
    AdType("ad_type"),
}
