// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ad1 {
    public static void a(ad1 target, kotlin.jvm.functions.Function1 function, android.text.Editable text) {}
}
