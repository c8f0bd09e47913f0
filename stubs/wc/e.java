// Stand-in for ktor's engine attribute keys under their R8 name: a is the response-adapter key.
package wc;

public final class e {
    public static final e a = new e();
}
