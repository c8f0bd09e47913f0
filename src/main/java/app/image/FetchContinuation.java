/*
 * Resumable state for the suspending PayloadStore.execute call: the fields keep the locals that
 * must survive suspension, result holds the value delivered on resumption, and label records which
 * step to continue from.
 */
package app.image;

import android.graphics.Bitmap;

import app.request.FetchRequest;
import app.suspend.ContinuationStep;

import kotlin.coroutines.Continuation;

import source.BackgroundSource;

public final class FetchContinuation extends ContinuationStep {
    public LoadEventListener listener;
    public PayloadStore store;
    public final PayloadStore owner;
    public BackgroundSource source;
    public FetchRequest request;
    public Bitmap bitmap;
    public Object result;
    public int label;

    public FetchContinuation(PayloadStore owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before re-entering execute with this object, which under
        // the usual Kotlin continuation pattern marks a resumption so the saved fields are reused.
        this.label |= Integer.MIN_VALUE;
        return PayloadStore.execute(this.owner, null, 0, this);
    }
}
