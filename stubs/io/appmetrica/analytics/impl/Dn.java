// Stand-in for AppMetrica's obfuscated converter interface.
package io.appmetrica.analytics.impl;

public interface Dn {
    Al a(J0 source);
}
