package io.bidmachine.rendering.internal.repository;

import qd.q_2;

public final class RemoveContinuation extends wd.c_2 {
    public int label;
    public Object result;
    public final BitmapSourceLoader this$0;

    public RemoveContinuation(BitmapSourceLoader bitmapSourceLoader, wd.c_2 completion) {
        super(completion);
        this.this$0 = bitmapSourceLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The set sign bit makes remove continue from its saved state.
        this.label |= Integer.MIN_VALUE;
        Object value = this.this$0.remove(null, null, this);
        // A suspension marker is returned as is, because wrapping it would look like a completed
        // result.
        if (value == vd.a.COROUTINE_SUSPENDED) {
            return value;
        }
        // Wraps the outcome into a Result.
        return new q_2(value);
    }
}
