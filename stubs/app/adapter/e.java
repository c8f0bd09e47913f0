// Stand-in for Ktor's plugin instance (c, d its settings, e its config block, f its installed state).
package app.adapter;

import kotlin.jvm.functions.Function1;

public class e {
    public Object c;
    public Object d;
    public Function1<Object, Object> e;
    public Object f;
}
