// Stand-in for Ktor's merged builder lambda: kind 14 appends each name's values to the builder.
package callbacks;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import stringvalues.ValuesBuilder;

public final class BuilderAction implements Function2<String, List<String>, Unit> {
    public final Object target;
    public final int kind;

    public BuilderAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke(String name, List<String> values) {
        ((ValuesBuilder) target).appendAll(name, values);
        return Unit.INSTANCE;
    }
}
