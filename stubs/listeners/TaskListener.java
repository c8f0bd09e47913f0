// Stand-in for Play services' listener that completes a pending API call from its task, under an invented package.
package listeners;

import auth.PendingApiCall;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskListener implements OnCompleteListener<Object> {
    private final PendingApiCall pendingCall;

    public TaskListener(PendingApiCall pendingCall, int kind) { this.pendingCall = pendingCall; }

    @Override
    public void onComplete(Task<Object> task) {
        if (task.isSuccessful()) pendingCall.taskSource.trySetResult(task.getResult());
        else pendingCall.taskSource.trySetException(task.getException());
    }
}
