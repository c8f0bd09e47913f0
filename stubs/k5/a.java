// Stand-in for Play Games v2's AuthenticationResult: a is isAuthenticated.
package k5;

public final class a {
    public final boolean a;

    public a(boolean a) {
        this.a = a;
    }
}
