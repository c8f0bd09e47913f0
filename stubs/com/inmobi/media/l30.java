// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class l30 {
    public static void a(kotlin.jvm.functions.Function1 function, android.view.View view) {}
    public static void b(kotlin.jvm.functions.Function1 function, android.view.View view) {}
    public static void c(kotlin.jvm.functions.Function1 function, android.view.View view) {}
    public static void d(kotlin.jvm.functions.Function1 function, android.view.View view) {}
    public static void e(kotlin.jvm.functions.Function1 function, android.view.View view) {}
    public static void f(kotlin.jvm.functions.Function1 function, android.view.View view) {}
    public static void g(kotlin.jvm.functions.Function1 function, android.view.View view) {}
    public static void h(kotlin.jvm.functions.Function1 function, android.view.View view) {}
}
