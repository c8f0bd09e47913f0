// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.ironsource;

public class Ja {
    public static void c(Ja target, S2 first, m3_2 second, long value) {}
}
