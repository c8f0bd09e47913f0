// Stand-in for InMobi's InMobiNative ad (public API): holds nothing the callers use.
package com.inmobi.ads;

public class InMobiNative {}
