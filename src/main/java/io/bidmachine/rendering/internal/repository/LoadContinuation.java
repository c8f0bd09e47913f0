package io.bidmachine.rendering.internal.repository;

import qd.q_2;

public final class LoadContinuation extends wd.c_2 {
    public int label;
    public Object result;
    public final BitmapSourceLoader this$0;

    public LoadContinuation(BitmapSourceLoader bitmapSourceLoader, wd.c_2 completion) {
        super(completion);
        this.this$0 = bitmapSourceLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The set sign bit makes load continue from its saved state.
        this.label |= Integer.MIN_VALUE;
        Object value = this.this$0.load(null, null, this);
        // A suspension marker is returned as is, because wrapping it would look like a completed
        // result.
        if (value == vd.a.COROUTINE_SUSPENDED) {
            return value;
        }
        // Wraps the outcome into a Result.
        return new q_2(value);
    }
}
