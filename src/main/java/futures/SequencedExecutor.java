package futures;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** Runs one sequenced task on its executor unless the task was cancelled before it started. */
public final class SequencedExecutor extends AtomicReference<RunState> implements Executor {
    public Executor executor;
    public Object sequencer;

    public SequencedExecutor(RunState state) {
        super(state);
    }

    @Override
    public void execute(Runnable task) {
        if (get() == RunState.CANCELLED) {
            executor = null;
            sequencer = null;
            return;
        }
        executor.execute(task);
    }

    public boolean trySetCancelled() {
        return compareAndSet(RunState.NOT_RUN, RunState.CANCELLED);
    }
}
