// Stand-in for a library no-op logger.
package nolog;

import logging.LogSink;

public final class SilentLog implements LogSink {
    public static final SilentLog INSTANCE = new SilentLog();
}
