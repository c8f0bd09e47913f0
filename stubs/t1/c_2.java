// Stand-in for a BidMachine file helper: g tells whether a file holds content.
package t1;

import java.io.File;

public final class c_2 {
    public static boolean g(File file) {
        return file.isFile() && file.length() > 0L;
    }
}
