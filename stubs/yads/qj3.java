// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class qj3 {
    public void a(rj3 first, nj3 second, xi3 third) {}
}
