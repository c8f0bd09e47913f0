// Stand-in for an SDK's continuation handle under its shrunk name: keeps the value it was completed with.
package app.callback;

public class CallbackHandle {
    public boolean completed;
    public Object value;

    public void complete(Object value) {
        this.completed = true;
        this.value = value;
    }
}
