// Stand-in for a Play services API call waiting for authentication, under an invented package.
package auth;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingApiCall {
    public final Request request;
    public final TaskCompletionSource<Object> taskSource = new TaskCompletionSource<>();

    public PendingApiCall(ApiOperation operation) { this.request = new Request(operation); }

    public static final class Request {
        public final ApiOperation operation;

        Request(ApiOperation operation) { this.operation = operation; }
    }
}
