// Stand-in for kotlin.time.Duration's operations on its raw Long form (see com.facebook.internal.a0_2).
package time;

import com.facebook.internal.a0_2;
import java.util.concurrent.TimeUnit;
import kotlin.time.DurationUnit;

public final class LongDuration {
    public static final long INFINITE = a0_2.q(4611686018427387903L);
    public static final long NEG_INFINITE = a0_2.q(-4611686018427387903L);

    public static boolean isInfinite(long d) {
        return d == INFINITE || d == NEG_INFINITE;
    }

    public static long negate(long d) {
        return (-(d >> 1) << 1) + (d & 1);
    }

    public static long toLong(long d, DurationUnit unit) {
        if (d == INFINITE) return Long.MAX_VALUE;
        if (d == NEG_INFINITE) return Long.MIN_VALUE;
        TimeUnit source = (d & 1) == 0 ? TimeUnit.NANOSECONDS : TimeUnit.MILLISECONDS;
        return TimeUnit.valueOf(unit.name()).convert(d >> 1, source);
    }

    public static long plus(long a, long b) {
        if (isInfinite(a)) {
            if (isInfinite(b) && a != b) throw new IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.");
            return a;
        }
        if (isInfinite(b)) return b;
        long va = a >> 1, vb = b >> 1;
        if ((a & 1) == (b & 1)) {
            long sum = va + vb;
            if ((a & 1) == 1) return fromMillis(sum);
            return -4611686018426999999L <= sum && sum <= 4611686018426999999L ? a0_2.s(sum) : a0_2.q(sum / 1000000);
        }
        long millis = (a & 1) == 1 ? va : vb, nanos = (a & 1) == 1 ? vb : va;
        long sum = millis + nanos / 1000000;
        if (-4611686018426L <= sum && sum <= 4611686018426L) return a0_2.s(sum * 1000000 + nanos % 1000000);
        return fromMillis(sum);
    }

    private static long fromMillis(long millis) {
        if (-4611686018426L <= millis && millis <= 4611686018426L) return a0_2.s(millis * 1000000);
        return a0_2.q(Math.max(-4611686018427387903L, Math.min(4611686018427387903L, millis)));
    }
}
