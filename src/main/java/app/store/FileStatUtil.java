package app.store;

import android.system.StructStat;

public abstract class FileStatUtil {

    /**
     * Appends ":mtimeSec:mtimeNs:ctimeSec:ctimeNs", for example ":1700000000:120:1700000000:450".
     */
    public static void appendStatFingerprint(StringBuilder builder, StructStat stat) {
        builder.append(':').append(stat.st_mtim.tv_sec).append(':').append(stat.st_mtim.tv_nsec)
                .append(':').append(stat.st_ctim.tv_sec).append(':').append(stat.st_ctim.tv_nsec);
    }

    /**
     * Compares the seconds and nanosecond parts of mtime and ctime; size is ignored.
     */
    public static boolean sameStatFingerprint(StructStat one, StructStat two) {
        return one.st_mtim.tv_sec == two.st_mtim.tv_sec && one.st_ctim.tv_sec == two.st_ctim.tv_sec
                && one.st_mtim.tv_nsec == two.st_mtim.tv_nsec && one.st_ctim.tv_nsec == two.st_ctim.tv_nsec;
    }
}
