// Stand-in for Guava's AbstractFuture.Listener.
package concurrent;

public class ListenerNode {
}
