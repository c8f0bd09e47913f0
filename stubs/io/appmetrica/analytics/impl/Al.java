// Stand-in for AppMetrica's obfuscated battery/charge info value.
package io.appmetrica.analytics.impl;

public class Al {
    public final J0 source;

    public Al(J0 source) { this.source = source; }
}
