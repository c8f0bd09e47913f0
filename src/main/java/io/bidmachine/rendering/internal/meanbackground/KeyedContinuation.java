/*
 * Keeps the paused state of KeyedSource.calculate: a key, a timestamp, a KeyedSource reference and
 * the step label are held across suspensions.
 */
package io.bidmachine.rendering.internal.meanbackground;

public final class KeyedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String key;
    public long timestamp;
    public Object result;
    public int label;
    public KeyedSource source;
    public final KeyedSource this$0;

    public KeyedContinuation(KeyedSource keyedSource, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = keyedSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the callee reads the stored result.
        this.label |= Integer.MIN_VALUE;
        // Resuming calls calculate again, with null arguments and this object.
        return this.this$0.calculate(null, null, this);
    }
}
