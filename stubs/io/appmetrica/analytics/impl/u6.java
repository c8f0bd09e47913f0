// Stand-in for AppMetrica's obfuscated throwable filter.
package io.appmetrica.analytics.impl;

public interface u6 {
    boolean a(Throwable throwable);
}
