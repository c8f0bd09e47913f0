// Stand-in for BidMachine's obfuscated rendering event callback.
package io.bidmachine.rendering.internal.event;

import io.bidmachine.rendering.model.a0_2;
import java.util.List;

public interface h_2 {
    void b(a0_2 type, Object value, List<?> args);
}
