// Stand-in for a file-watch library's ready callback.
package app.utils;

import java.io.File;

public interface FileReadyListener {
    void onFileReady(File file);
}
