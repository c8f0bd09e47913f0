// Stand-in for the GAM mediation callback pair (deferrable d, listener e).
package com.google.ads.mediation;

public class e {
    public Object d;
    public Object e;
}
