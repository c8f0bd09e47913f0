// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

import java.util.List;

public class rn0 {
    public static void a(cf source, List items, ef listener) {}
}
