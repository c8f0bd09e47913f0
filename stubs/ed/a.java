// Stand-in for Ktor's AttributeKey.
package ed;

public final class a {
    public final String name;
    public final kd.a type;

    public a(String name, kd.a type) {
        this.name = name;
        this.type = type;
    }
}
