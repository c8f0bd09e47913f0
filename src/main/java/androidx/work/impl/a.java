package androidx.work.impl;

/** Kind 9: runs a safe-area completion after the insets pass that applied it. */
public final class a implements Runnable {
    public final Object target;
    public final boolean flag;
    public final Runnable task;
    public final int kind;

    public a(Object target, boolean flag, Runnable task, int kind) {
        this.target = target;
        this.flag = flag;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.run();
    }
}
