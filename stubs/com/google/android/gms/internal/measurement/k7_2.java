// Stand-in for Firebase Analytics' set-user-property call: a null value removes the property.
package com.google.android.gms.internal.measurement;

public final class k7_2 implements Runnable {
    private final z7_2 client;
    private final String name;
    private final String value;

    public k7_2(z7_2 client, String name, String value) {
        this.client = client;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        if (value == null) {
            client.userProperties.remove(name);
        } else {
            client.userProperties.put(name, value);
        }
    }
}
