package app.crashlytics.session;

/**
 * A named marker compared by identity: kind 10 is a coroutine state symbol, kind 7 a pipeline
 * phase.
 */
public final class NamedSymbol {
    public final String name;
    public final int kind;

    public NamedSymbol(String name, int kind) {
        this(name, kind, false);
    }

    public NamedSymbol(String name, int kind, boolean unused) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind == 7 ? "Phase('" + name + "')" : "<" + name + ">";
    }
}
