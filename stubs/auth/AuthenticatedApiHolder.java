// Stand-in for a Play services API client that authenticates first, under an invented package.
package auth;

import com.google.android.gms.common.api.GoogleApi;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class AuthenticatedApiHolder {
    public final AtomicReference<AuthState> authState = new AtomicReference<>(AuthState.AUTHENTICATING);
    public final AtomicReference<GoogleApi<?>> apiRef = new AtomicReference<>();
    public final Queue<PendingApiCall> pendingRequests = new ConcurrentLinkedQueue<>();
}
