// Stand-in for Guava's AbstractFuture.Waiter.
package concurrent;

public class WaiterNode {
}
