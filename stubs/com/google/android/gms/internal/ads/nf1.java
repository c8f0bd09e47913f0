// Stand-in for Guava's rejection-propagating executor (kind 2): a rejected task fails the target future.
package com.google.android.gms.internal.ads;

import app.executors.ExecutionTarget;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class nf1 implements Executor {
    private final Executor delegate;
    private final ExecutionTarget target;

    public nf1(Executor delegate, ExecutionTarget target, int kind) {
        this.delegate = delegate;
        this.target = target;
    }

    @Override
    public void execute(Runnable command) {
        try {
            delegate.execute(command);
        } catch (RejectedExecutionException e) {
            target.setException(e);
        }
    }
}
