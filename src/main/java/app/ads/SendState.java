/*
 * Mutable holder for a send's completion flag, attempt count and deadline in milliseconds.
 */
package app.ads;

public final class SendState {
  public boolean done;
  public int attempts;
  public long deadlineMs;
}
