// Stand-in for BidMachine's downloaded content: the file written.
package io.bidmachine.util.download;

import java.io.File;

public final class b_2 {
    public final File file;

    public b_2(File file) {
        this.file = file;
    }
}
