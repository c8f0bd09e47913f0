package app.ads;

/** Kind 2 starts the consent session once GrsSdk is constructed. */
public final class MainThreadTask implements Runnable {
    public final ConsentGate gate;
    public final int kind;

    public MainThreadTask(ConsentGate gate, int kind) {
        this.gate = gate;
        this.kind = kind;
    }

    @Override
    public final void run() {
        gate.start(false, false);
    }
}
