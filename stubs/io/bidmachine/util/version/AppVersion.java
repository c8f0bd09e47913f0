// Stand-in for BidMachine's AppVersion.
package io.bidmachine.util.version;

public class AppVersion {
}
