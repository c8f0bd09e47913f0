// Stand-in for BidMachine's protobuf message MaskedSignals: masked targeting values as string wrappers.
package io.bidmachine.protobuf.sdk;

import com.google.protobuf.StringValue;

public final class MaskedSignals {
    public static Builder newBuilder() { return new Builder(); }

    /**
     * Unset getters give null here, unlike generated protobuf builders, which give the default
     * instance; setters also take null, where generated ones throw NullPointerException.
     */
    public static final class Builder {
        private StringValue userId, externalUserIds, yob, gender, keywords, userCity, userZip, userLat, userLon;

        public StringValue getUserId() { return userId; }
        public Builder setUserId(StringValue value) { userId = value; return this; }
        public StringValue getExternalUserIds() { return externalUserIds; }
        public Builder setExternalUserIds(StringValue value) { externalUserIds = value; return this; }
        public StringValue getYob() { return yob; }
        public Builder setYob(StringValue value) { yob = value; return this; }
        public StringValue getGender() { return gender; }
        public Builder setGender(StringValue value) { gender = value; return this; }
        public StringValue getKeywords() { return keywords; }
        public Builder setKeywords(StringValue value) { keywords = value; return this; }
        public StringValue getUserCity() { return userCity; }
        public Builder setUserCity(StringValue value) { userCity = value; return this; }
        public StringValue getUserZip() { return userZip; }
        public Builder setUserZip(StringValue value) { userZip = value; return this; }
        public StringValue getUserLat() { return userLat; }
        public Builder setUserLat(StringValue value) { userLat = value; return this; }
        public StringValue getUserLon() { return userLon; }
        public Builder setUserLon(StringValue value) { userLon = value; return this; }
    }
}
