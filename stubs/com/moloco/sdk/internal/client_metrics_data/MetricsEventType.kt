// Stand-in for the Moloco client-metrics event types (bid response upload events).
package com.moloco.sdk.internal.client_metrics_data

enum class MetricsEventType(val eventName: String) {
    BidResponseUploadAttempt("bid_response_upload_attempt"),
    BidResponseUploadSuccess("bid_response_upload_success"),
    BidResponseUploadFailure("bid_response_upload_failure"),
}
