// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.ironsource;

public class cb_2 {
    public static void m(ad_2 target, com.unity3d.mediation.rewarded.LevelPlayReward reward, String name, V0.a value) {}
}
