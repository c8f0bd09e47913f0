// Stand-in for BidMachine's obfuscated rendering controller, as the merged function reference hands it on.
package io.bidmachine.rendering.internal.controller;

public class c0 {
}
