// Stand-in for BidMachine's logger: b logs the message its lambda gives under the tag.
package io.bidmachine.utils.log;

import android.util.Log;
import kotlin.jvm.functions.Function0;

public class d {
    public void b(String tag, Function0<?> message) {
        Log.d(tag, String.valueOf(message.invoke()));
    }
}
