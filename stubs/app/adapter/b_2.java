// Stand-in for Ktor's plugin builder: c its hooks, d its result.
package app.adapter;

import java.util.ArrayList;

public class b_2 {
    public final Object a;
    public final nc.e b;
    public final ArrayList<f> c = new ArrayList<>();
    public Object d;

    public b_2(Object a, nc.e b, Object d) {
        this.a = a;
        this.b = b;
        this.d = d;
    }
}
