// Stand-in for Play Games' status-code strings (under an app name): the name of a code, as the common status codes
// give it.
package app.codes;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class MappedStatusCodes {
    public static String getStatusCodeString(int code) {
        return CommonStatusCodes.getStatusCodeString(code);
    }
}
