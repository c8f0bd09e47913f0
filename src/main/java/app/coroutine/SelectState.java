/*
 * Holds five shared NamedSymbol constants for selection states. All are built with the same 10 and
 * false arguments and differ only by name.
 */
package app.coroutine;

import app.crashlytics.session.NamedSymbol;

public abstract class SelectState {

    /**
     * Selection state constants.
     */
    public static final NamedSymbol REGISTERED = new NamedSymbol("STATE_REG", 10, false);

    public static final NamedSymbol COMPLETED = new NamedSymbol("STATE_COMPLETED", 10, false);

    public static final NamedSymbol CANCELLED = new NamedSymbol("STATE_CANCELLED", 10, false);

    public static final NamedSymbol NO_RESULT = new NamedSymbol("NO_RESULT", 10, false);

    public static final NamedSymbol PARAM_CLAUSE = new NamedSymbol("PARAM_CLAUSE_0", 10, false);
}
