// Stand-in for BidMachine Rendering's obfuscated interaction type.
package io.bidmachine.util;

public enum s_2 { CLICK, SWIPE }
