// Stand-in for a Play services API operation, under an invented package.
package auth;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

public interface ApiOperation {
    Task<Object> execute(GoogleApi<?> api);
}
