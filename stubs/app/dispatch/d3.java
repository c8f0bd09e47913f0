// Stand-in for Google Measurement's service component: c is its scion, H() checks the worker thread.
package app.dispatch;

public class d3 {
    public Object c;

    public void H() {}
}
