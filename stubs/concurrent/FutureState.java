// Stand-in for Guava's AbstractFuture.
package concurrent;

public class FutureState {
}
