package app.ads;

import android.app.Activity;

import app.crashlytics.session.ReportTask;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Completion of the in-app review request: a granted request launches the review flow, whose end
 * ReportTask reports; a refused one is answered with app_review_result "error" and its code.
 */
public final class ReviewFlowCallback implements OnCompleteListener {
    public final Activity host;
    public final ReviewManager reviewManager;

    public ReviewFlowCallback(Activity host, ReviewManager reviewManager) {
        this.host = host;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(host, (ReviewInfo) task.getResult()).addOnCompleteListener(new ReportTask(0));
            return;
        }
        Exception error = task.getException();
        int code = error instanceof ApiException ? ((ApiException) error).getStatusCode() : -100;
        GrsSdk.sendCommand("app_review_result", "", GrsSdk.json("result", "error", "error_code", code));
    }
}
