// Stand-in for InMobi's AdMetaInfo (public API): holds nothing the callers use.
package com.inmobi.ads;

public class AdMetaInfo {}
