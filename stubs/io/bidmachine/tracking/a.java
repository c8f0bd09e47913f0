// Stand-in for BidMachine's tracking params.
package io.bidmachine.tracking;

import com.explorestack.protobuf.Struct;

public class a {
    public boolean a;
    public String b;
    public Double c;
    public Struct.Builder d;
}
