// Stand-in for an R8-merged static helper (regex match) under AppLovin's package.
package com.applovin.impl;

public final class y8_2 {
    public static boolean D(String regex, String input) {
        return input != null && input.matches(regex);
    }
}
