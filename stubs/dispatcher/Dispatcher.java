// Stand-in for Google Measurement's worker dispatcher (its shrunk name).
package dispatcher;

public class Dispatcher {
}
