// Stand-in for Play Core's requestInAppReview remote call: asks the real Play review client and completes the task with its answer.
package app.review;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewRequest implements Runnable {
    private final ReviewService service;
    private final TaskCompletionSource source;

    public ReviewRequest(ReviewService service, TaskCompletionSource source, TaskCompletionSource same) {
        this.service = service;
        this.source = source;
    }

    @Override
    public void run() {
        ReviewManagerFactory.create(service.context).requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                source.trySetResult(task.getResult());
            } else {
                source.trySetException(task.getException());
            }
        });
    }
}
