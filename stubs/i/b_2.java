// Stand-in for a BidMachine log-message lambda (kind 26: the cached file a url maps to).
package i;

import kotlin.jvm.functions.Function0;

public final class b_2 implements Function0<String> {
    private final Object value;
    private final int kind;

    public b_2(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public String invoke() {
        return kind + ": " + value;
    }
}
