/*
 * Runnable that passes its stored argument to target.process when run; the switch on kind has only
 * a default branch, so every kind does the same thing.
 */
package app.crashlytics.session;

public final class RunnableAction implements Runnable {
    public final int kind;
    public  final  SessionController target;
    public  final com.google.android.gms.internal.consent_sdk.d argument;
    public  RunnableAction(SessionController t,com.google.android.gms.internal.consent_sdk.d a,int k) {
        kind=k;
        target=t;
        argument=a;
    }

    @Override
    public final void run() {
        switch(kind) {
            default:
        target.process(argument);
    }
    }}
