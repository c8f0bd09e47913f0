// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class qf1 {
    public static void a(qf1 target, java.util.ArrayList items, org.json.JSONObject json, bf1 source) {}
}
