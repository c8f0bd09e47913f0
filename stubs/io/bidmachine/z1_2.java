// Stand-in for BidMachine's obfuscated SDK context: q the configured init response, o the IFV state (b its TTL in sessions, c its value).
package io.bidmachine;

import android.content.Context;
import io.bidmachine.protobuf.InitResponse;

public final class z1_2 {
    public final Configuration q = new Configuration();
    public final IfvState o = new IfvState();

    public static final class Configuration {
        public InitResponse response;

        public void configure(Context context, InitResponse initResponse) { response = initResponse; }
    }

    public static final class IfvState {
        public int b;
        public String c;
    }
}
