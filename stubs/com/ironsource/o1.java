// Stand-in for ironSource's obfuscated event param: one key and its value.
package com.ironsource;

public final class o1 {
    private final String key;
    private final Object value;

    public o1(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
