// Stand-in for BidMachine's network request: the measured duration of the request.
package io.bidmachine.util.network

import kotlin.time.Duration

class NetworkRequest {
    var duration: Duration? = null
}
