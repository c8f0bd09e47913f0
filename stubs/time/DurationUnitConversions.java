// Stand-in for kotlin.time's unit conversion.
package time;

import java.util.concurrent.TimeUnit;
import kotlin.time.DurationUnit;

public final class DurationUnitConversions {
    public static long convert(long value, DurationUnit source, DurationUnit target) {
        return TimeUnit.valueOf(target.name()).convert(value, TimeUnit.valueOf(source.name()));
    }
}
