// Stand-in for BidMachine's protobuf message SdkCrashSignalConfig (init response part).
package io.bidmachine.protobuf;

public final class SdkCrashSignalConfig {
    private final boolean anrTrackingEnabled;
    private final boolean crashTrackingEnabled;

    private SdkCrashSignalConfig(Builder builder) {
        anrTrackingEnabled = builder.anrTrackingEnabled;
        crashTrackingEnabled = builder.crashTrackingEnabled;
    }

    public boolean getAnrTrackingEnabled() { return anrTrackingEnabled; }

    public boolean getCrashTrackingEnabled() { return crashTrackingEnabled; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private boolean anrTrackingEnabled;
        private boolean crashTrackingEnabled;

        public Builder setAnrTrackingEnabled(boolean value) { anrTrackingEnabled = value; return this; }

        public Builder setCrashTrackingEnabled(boolean value) { crashTrackingEnabled = value; return this; }

        public SdkCrashSignalConfig build() { return new SdkCrashSignalConfig(this); }
    }
}
