// Stand-in for BidMachine's protobuf message InitResponse, with the parts an init response applier reads.
package io.bidmachine.protobuf;

import java.util.Collections;
import java.util.List;

public final class InitResponse {
    private final SdkAnalyticConfigV2 sdkAnalyticConfigV2;
    private final Extras extras;
    private final int bmifvTtlSessions;
    private final SdkCrashSignalConfig crashSignalConfig;

    private InitResponse(Builder builder) {
        sdkAnalyticConfigV2 = builder.sdkAnalyticConfigV2;
        extras = builder.extras;
        bmifvTtlSessions = builder.bmifvTtlSessions;
        crashSignalConfig = builder.crashSignalConfig;
    }

    public boolean hasSdkAnalyticConfigV2() { return sdkAnalyticConfigV2 != null; }

    /**
     * Returns null when the field was never set; a generated protobuf getter returns the default
     * instance instead, so callers here must check hasSdkAnalyticConfigV2 first.
     */
    public SdkAnalyticConfigV2 getSdkAnalyticConfigV2() { return sdkAnalyticConfigV2; }

    public Extras getExtras() { return extras; }

    public int getBmifvTtlSessions() { return bmifvTtlSessions; }

    public SdkCrashSignalConfig getCrashSignalConfig() { return crashSignalConfig; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private SdkAnalyticConfigV2 sdkAnalyticConfigV2;
        private Extras extras = new Extras(null);
        private int bmifvTtlSessions;
        private SdkCrashSignalConfig crashSignalConfig = SdkCrashSignalConfig.newBuilder().build();

        /**
         * Accepts null, where a generated protobuf builder setter throws NullPointerException.
         */
        public Builder setSdkAnalyticConfigV2(SdkAnalyticConfigV2 value) { sdkAnalyticConfigV2 = value; return this; }

        public Builder setExtras(Extras value) { extras = value; return this; }

        public Builder setBmifvTtlSessions(int value) { bmifvTtlSessions = value; return this; }

        public Builder setCrashSignalConfig(SdkCrashSignalConfig value) { crashSignalConfig = value; return this; }

        public InitResponse build() { return new InitResponse(this); }
    }

    public static final class SdkAnalyticConfigV2 {
        private final List<String> monitors;
        private final List<String> readers;
        private final com.google.protobuf.StringValue bpk;

        public SdkAnalyticConfigV2(List<String> monitors, List<String> readers, String bpk) {
            this.monitors = monitors == null ? Collections.emptyList() : monitors;
            this.readers = readers == null ? Collections.emptyList() : readers;
            this.bpk = com.google.protobuf.StringValue.of(bpk == null ? "" : bpk);
        }

        public List<String> getMonitorsList() { return monitors; }

        public List<String> getReadersList() { return readers; }

        public com.google.protobuf.StringValue getBpk() { return bpk; }
    }

    public static final class Extras {
        private final String privateData;

        public Extras(String privateData) { this.privateData = privateData; }

        public String getPrivate() { return privateData; }
    }
}
