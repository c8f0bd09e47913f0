// Stand-in for the Facebook SDK's set-user-id task (kind 0 stores the user id).
package com.facebook.appevents;

public final class c_2 implements Runnable {
    public static volatile String userId;
    private final String value;
    private final int kind;

    public c_2(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) userId = value;
    }
}
