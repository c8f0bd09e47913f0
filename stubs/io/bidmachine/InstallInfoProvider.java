// Stand-in for BidMachine's InstallInfoProvider.
package io.bidmachine;

public interface InstallInfoProvider {
}
