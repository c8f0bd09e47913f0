// Stand-in for Amazon APS's ad: the slot it was loaded for and whether it was rendered.
package com.amazon.aps.ads;

public class ApsAd {
    public final String slotUuid;
    public boolean rendered;

    public ApsAd(String slotUuid) {
        this.slotUuid = slotUuid;
    }
}
