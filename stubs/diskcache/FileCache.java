// Stand-in for an image loader's DiskLruCache: completing an edit moves written dirty files over the clean ones.
package diskcache;

import app.dispatch.ResourceHolder;
import java.io.IOException;
import okio.FileSystem;

public final class FileCache {
    public final FileSystem fileSystem;

    public FileCache(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    /**
     * Unlike the library's disk cache, this stub writes no journal and updates no sizes; it only
     * moves or deletes the dirty files.
     */
    public static void completeEdit(FileCache cache, ResourceHolder editor, boolean success) throws IOException {
        CacheEntry entry = (CacheEntry) editor.primary;
        boolean[] written = (boolean[]) editor.secondary;
        for (int i = 0; i < entry.dirtyFiles.size(); i++) {
            if (success && written[i]) {
                cache.fileSystem.atomicMove(entry.dirtyFiles.get(i), entry.cleanFiles.get(i));
            } else {
                cache.fileSystem.delete(entry.dirtyFiles.get(i));
            }
        }
        entry.currentEditor = null;
    }
}
