// Stand-in for Google Measurement's sGTM upload status.
package app.dispatch;

public enum j3_2 {
    SUCCESS(1), FAILURE(2), BACKOFF(3);

    public final int c;

    j3_2(int c) { this.c = c; }
}
