// Stand-in for a file-watch library's watched file.
package files;

import java.io.File;

public class SlaveFile {
    public FileListenerHolder listenerHolder;
    public File file;
    public Runnable readyCallback;
}
