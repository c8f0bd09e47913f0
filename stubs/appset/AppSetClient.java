// Stand-in for play-services-appset's AppSet GMS client.
package appset;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class AppSetClient extends BaseGmsClient<IInterface> {
    protected AppSetClient(Context context, Looper looper) {
        super(context, looper, 300, null, null, null);
    }
}
