// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class js2 {
    public static Object a(js2 source) { return null; }
    public static Object b(js2 source) { return null; }
    public static Object a(kotlinx.coroutines.CoroutineScope scope) { return null; }
}
