// Stand-in for BidMachine's download in progress: its url and the job that downloads it.
package io.bidmachine.util.download;

import kotlinx.coroutines.Deferred;

public final class c_2 {
    public final String a;
    public final Deferred<Object> b;

    public c_2(String url, Deferred<Object> job) {
        this.a = url;
        this.b = job;
    }
}
