// Stand-in for Play Games v2's connected games client: the games service binder and the client options.
package client;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.ads.l22;

public final class RemoteClient implements Api.AnyClient {
    public final RemoteService service = RemoteService.LOCAL;
    public final Settings config = new Settings();

    public static final class Settings {
        public final l22 options = new l22();
    }
}
