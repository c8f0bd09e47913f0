package io.bidmachine.rendering.internal.repository;

import qd.q_2;

public final class QueryWrappingContinuation extends wd.c_2 {
    public int label;
    public Object result;
    public final BitmapSourceLoader this$0;

    public QueryWrappingContinuation(BitmapSourceLoader bitmapSourceLoader, wd.c_2 completion) {
        super(completion);
        this.this$0 = bitmapSourceLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells query this is a resume rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        Object value = this.this$0.query(null, null, this);
        // The suspension marker must pass through unwrapped, or callers would take it for a
        // finished result.
        if (value == vd.a.COROUTINE_SUSPENDED) {
            return value;
        }
        // Wraps the outcome into a Result.
        return new q_2(value);
    }
}
