// Stand-in for Play Games v2's player load options (force reload or cached).
package options;

public final class LoadOptions {
    public static final LoadOptions STANDARD = new LoadOptions(false);
    public final boolean forceReload;

    public LoadOptions(boolean forceReload) {
        this.forceReload = forceReload;
    }
}
