// Stand-in for the completion handlers of Ktor's request lifecycle: kind 17 ends the request job (a) when the client's
// job ends (cancelled with the cause, or completed), kind 18 disposes the client-job handle (a).
package com.unity3d.services.core.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.ExceptionsKt;

public final class k_2 implements Function1<Throwable, Unit> {
    private final Object a;
    private final int kind;

    public k_2(Object a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (kind == 17) {
            CompletableJob job = (CompletableJob) a;
            if (cause != null) {
                job.cancel(ExceptionsKt.CancellationException("Engine failed", cause));
            } else {
                job.complete();
            }
        } else {
            ((DisposableHandle) a).dispose();
        }
        return Unit.INSTANCE;
    }
}
