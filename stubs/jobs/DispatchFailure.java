// Stand-in for kotlinx.coroutines' DispatchException: wraps what a dispatcher threw.
package jobs;

public final class DispatchFailure extends RuntimeException {
    public final Throwable wrapped;

    public DispatchFailure(Throwable wrapped) {
        super(wrapped);
        this.wrapped = wrapped;
    }
}
