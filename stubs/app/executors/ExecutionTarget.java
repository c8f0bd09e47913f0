// Stand-in for Guava's AbstractFuture as a rejection target: a future that can be failed.
package app.executors;

public interface ExecutionTarget {
    boolean setException(Throwable error);
}
