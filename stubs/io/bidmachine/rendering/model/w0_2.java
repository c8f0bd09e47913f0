// Stand-in for BidMachine's obfuscated privacy sheet parameters.
package io.bidmachine.rendering.model;

public class w0_2 {
}
