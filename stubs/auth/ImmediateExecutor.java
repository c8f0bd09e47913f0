// Stand-in for Play services' immediate executor, under an invented package.
package auth;

import java.util.concurrent.Executor;

public enum ImmediateExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) { command.run(); }
}
