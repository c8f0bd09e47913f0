// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class c06 {
    public void b(String value) {}

    public void a(o06 value) {}

    public void a(Exception error) {}
}
