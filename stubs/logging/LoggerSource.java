// Stand-in for a library logger factory: resolves a logger by name.
package logging;

public interface LoggerSource {
    LogSink resolve(String name);
}
