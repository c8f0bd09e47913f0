// Stand-in for an image loader's DiskLruCache entry: clean and dirty files per value.
package diskcache;

import java.util.ArrayList;
import java.util.List;
import okio.Path;

public final class CacheEntry {
    public final List<Path> cleanFiles = new ArrayList<>();
    public final List<Path> dirtyFiles = new ArrayList<>();
    public Object currentEditor;
}
