// Stand-in for Ktor's plugin hook handler.
package app.adapter;

public class f {
    public Hook a;
    public Object b;

    public interface Hook {
        void a(nc.e client, Object handler);
    }
}
