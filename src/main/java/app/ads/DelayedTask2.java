/*
 * A Runnable that performs one of three ConsentGate actions, chosen by taskType. Type 0 refreshes
 * the gate. Type 1 requests consent info, but only while the gate's session is active. Any other
 * value requests an update with false and then requests consent info.
 */
package app.ads;

public final class DelayedTask2 implements Runnable {
    public final int taskType;
    public final ConsentGate target;

    public DelayedTask2(ConsentGate consent, int type) {
        this.taskType = type;
        this.target = consent;
    }

    public final void run() {
        switch (this.taskType) {
            case 0:
                this.target.refresh();
                return;
            case 1:
                ConsentGate caller = this.target;
                if (caller.sessionActive) {
                    caller.requestConsentInfo();
                    return;
                }
                return;
            default:
                ConsentGate outer = this.target;
                outer.requestUpdate(false);
                outer.requestConsentInfo();
                return;
        }
    }
}
