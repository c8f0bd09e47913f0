// Stand-in for GMS's status code names (GamesStatusCodes over CommonStatusCodes).
package status;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class StatusCodeNames {
    public static String getStatusCodeString(int code) {
        return CommonStatusCodes.getStatusCodeString(code);
    }
}
