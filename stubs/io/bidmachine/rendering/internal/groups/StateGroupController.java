// Stand-in for the Rendering SDK's state group controller: the actions each event type has, and the active state groups.
package io.bidmachine.rendering.internal.groups;

import io.bidmachine.rendering.model.EventType;
import io.bidmachine.rendering.model.ExecutionParams;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StateGroupController {
    public final Map<EventType, List<ExecutionParams>> actions = new HashMap<>();
    public final Set<Object> activeStateGroups = new HashSet<>();

    public List<ExecutionParams> getActions(EventType eventType, Object payload) {
        List<ExecutionParams> list = actions.get(eventType);
        return list != null ? list : Collections.emptyList();
    }
}
