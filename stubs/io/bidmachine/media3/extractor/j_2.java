// Stand-in for media3's Extractor (BidMachine's copy).
package io.bidmachine.media3.extractor;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public interface j_2 {
    boolean b(g input) throws IOException;

    void c(l_2 output);

    default List<?> getSniffFailureDetails() { return Collections.emptyList(); }
}
