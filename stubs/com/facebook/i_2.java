// Stand-in for an SDK's outlined log-message suppliers about animation settings: 4 timing, 5 empty effect, 6 effect type.
package com.facebook;

import io.bidmachine.utils.lazy.b_2;

public final class i_2 implements b_2 {
    private final String value;
    private final int kind;

    public i_2(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 4:
                return "Unreadable animation timing - " + value;
            case 5:
                return "Empty animation effect - " + value;
            default:
                return "Unsupported animation effect - " + value;
        }
    }
}
