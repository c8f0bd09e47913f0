// Stand-in for BidMachine's downloaded content: the content type the server gave (a) and the file written (b).
package io.bidmachine.util.download;

import java.io.File;

public final class b_2 {
    public final File file;
    public final String a;
    public final File b;

    public b_2(File file) {
        this(null, file);
    }

    public b_2(String contentType, File file) {
        this.file = file;
        this.a = contentType;
        this.b = file;
    }
}
