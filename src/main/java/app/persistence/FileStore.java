package app.persistence;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The crash reporter's files: one directory a session under sessionsDirectory. */
public final class FileStore {
    public final File sessionsDirectory;

    public FileStore(File root) {
        sessionsDirectory = new File(root, "sessions");
    }

    /** A file in the session's directory, which is made when missing. */
    public File getSessionFile(String sessionId, String name) {
        File dir = new File(sessionsDirectory, sessionId);
        dir.mkdirs();
        return new File(dir, name);
    }

    public static List<File> toList(File[] files) {
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }
}
