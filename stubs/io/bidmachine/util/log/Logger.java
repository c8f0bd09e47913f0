// Stand-in for BidMachine's logger interface: messages are built only when logged.
package io.bidmachine.util.log;

import kotlin.jvm.functions.Function0;

public interface Logger {
    void verbose(Object logCaller, Function0<String> messageBuilder);

    void error(Object logCaller, Function0<String> messageBuilder);

    void warning(Object logCaller, Function0<String> messageBuilder);
}
