// Stand-in for a Measurement outlined remote call.
package a6;

public final class x1_2 implements Runnable {
    public final Object client;
    public final Object info;
    public final Object update;
    public final boolean flag;
    public final int kind;

    public x1_2(Object client, Object info, Object update, boolean flag, int kind) {
        this.client = client;
        this.info = info;
        this.update = update;
        this.flag = flag;
        this.kind = kind;
    }

    /**
     * Runs nothing in this stub, unlike the library's runnable.
     */
    @Override
    public void run() {}
}
