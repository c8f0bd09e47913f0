// Stand-in for Measurement's binder callback wrapper.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class va {
    public final wa listener;
    public final ListenerHolder<?> holder;

    public va(wa listener, ListenerHolder<?> holder) {
        this.listener = listener;
        this.holder = holder;
    }
}
