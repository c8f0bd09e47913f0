// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class jz0 {
    public static void a(int count, Object payload, java.util.List items) {}
    public static void a(int count, dv0 source, String name, Object payload, org.json.JSONArray array) {}
}
