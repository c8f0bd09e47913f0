// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.internal.publisher;

public class y_2 {
    public static void b(com.moloco.sdk.publisher.MolocoInitializationListener listener, com.moloco.sdk.publisher.MolocoInitStatus status) {}
}
