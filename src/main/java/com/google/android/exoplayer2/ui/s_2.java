package com.google.android.exoplayer2.ui;

import android.view.View;

import app.ads.DialogCallback;

/** Kind 1: the consent dialog's second button; the first screen opens screen 1, the others go back to 0. */
public final class s_2 implements View.OnClickListener {
    public final int screen;
    public final int kind;
    public final DialogCallback callback;

    public s_2(int screen, int kind, DialogCallback callback) {
        this.screen = screen;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.accept(screen == 0 ? 1 : 0);
    }
}
