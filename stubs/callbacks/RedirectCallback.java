// Stand-in for the Rendering SDK's redirect callback: its scope, dispatchers, last error, and where results go.
package callbacks;

public abstract class RedirectCallback {
    public Object scope;
    public Object dispatchers;
    public Object error;

    public abstract void onRedirected(String url);

    public abstract void onError(Object error);
}
