// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.ogury.core.internal.datastore.datastore.core;

public class SimpleActor<T> {
    public static void a(Object onComplete, SimpleActor actor, Object onUndelivered, Throwable error) {}
}
