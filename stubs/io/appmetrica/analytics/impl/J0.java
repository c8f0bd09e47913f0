// Stand-in for AppMetrica's obfuscated raw system value holder.
package io.appmetrica.analytics.impl;

public class J0 {
}
