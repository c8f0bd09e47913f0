package slots;

/** Legacy game-meta slots: the AtomicFile base file, its .bak backup and its .new candidate. */
public final class Slots {
    public static final int BASE = 0;
    public static final int BACKUP = 1;
    public static final int CANDIDATE = 2;
    private static final String[] NAMES = {"BASE", "BACKUP", "CANDIDATE"};

    public static int parse(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static String name(int slot) {
        return NAMES[slot];
    }

    /** The slot AtomicFile would read, or NONE (-1) when there is nothing to read. */
    public static String sourceName(int slot) {
        return slot < 0 ? "NONE" : NAMES[slot];
    }
}
