// Stand-in for Play Games v2's client operation: runs its call on the games GoogleApi.
package gms;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

public interface ApiCall {
    Task<?> execute(GoogleApi<?> api);
}
