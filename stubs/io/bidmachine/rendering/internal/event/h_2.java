// Stand-in for BidMachine's obfuscated rendering event callback.
package io.bidmachine.rendering.internal.event;

import io.bidmachine.rendering.model.EventType;
import java.util.List;

public interface h_2 {
    void b(EventType type, Object value, List<?> args);
}
