// Stand-in for BidMachine's TargetingParams: the targeting data a request carries.
package io.bidmachine;

import android.location.Location;
import java.util.List;

public class TargetingParams {
    public enum Gender {
        Female("F"), Male("M"), Omitted("O");

        public final String ortbValue;

        Gender(String ortbValue) { this.ortbValue = ortbValue; }

    }

    public static final class ExternalUserId {
        public final String sourceId;
        public final String value;

        public ExternalUserId(String sourceId, String value) {
            this.sourceId = sourceId;
            this.value = value;
        }

    }

    public static final class Data {
        public String userId;
        public List<ExternalUserId> externalUserIdList;
        public Integer birthdayYear;
        public Gender gender;
        public String[] keywords;
        public String city;
        public String zip;
        public Location deviceLocation;
    }
}
