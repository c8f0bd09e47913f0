// Stand-in for an SDK's merged suspend block: kind 10 hands an error to a redirect callback, kind 11 the resolved URL.
package com.google.android.gms.internal.ads;

import callbacks.RedirectCallback;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class k21 implements Function2<Object, Continuation<? super Unit>, Object> {
    private final RedirectCallback callback;
    private final Object value;
    private final int kind;

    public k21(RedirectCallback callback, Object value, Continuation<?> completion, int kind) {
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    public k21(RedirectCallback callback, Object value, Continuation<?> completion, int kind, boolean flag) {
        this(callback, value, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        if (kind == 11) {
            callback.onRedirected((String) value);
        } else {
            callback.onError(value);
        }
        return Unit.INSTANCE;
    }
}
