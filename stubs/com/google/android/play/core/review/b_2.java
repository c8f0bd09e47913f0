// Stand-in for Play Core's ReviewManager implementation (zzd): holds the review service (a) and launches flows through the real Play review client.
package com.google.android.play.core.review;

import android.app.Activity;

import app.review.ReviewService;

import com.google.android.gms.tasks.Task;

public final class b_2 implements ReviewManager {
    public final ReviewService a;

    public b_2(ReviewService service) {
        this.a = service;
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        return ReviewManagerFactory.create(a.context).requestReviewFlow();
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        return ReviewManagerFactory.create(a.context).launchReviewFlow(activity, info);
    }
}
