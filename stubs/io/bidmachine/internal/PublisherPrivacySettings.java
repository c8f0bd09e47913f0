// Stand-in for BidMachine's PublisherPrivacySettings.
package io.bidmachine.internal;

public class PublisherPrivacySettings {
}
