// Stand-in for Play Games v2's client operation: submits its call to the games GoogleApi.
package remote;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

public interface RemoteOperation {
    Task<?> submit(GoogleApi<?> api);
}
