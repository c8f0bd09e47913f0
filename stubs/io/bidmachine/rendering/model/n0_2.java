// Stand-in for BidMachine's video-URL lambdas: j trims a URL, k keeps non-blank ones.
package io.bidmachine.rendering.model;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class n0_2 implements Function1<Object, Object> {
    public static final Function1<Object, String> j = (Function1) new n0_2(0);
    public static final Function1<Object, Boolean> k = (Function1) new n0_2(1);
    private final int kind;

    private n0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object url) {
        return kind == 0 ? String.valueOf(url).trim() : (Object) !String.valueOf(url).trim().isEmpty();
    }
}
