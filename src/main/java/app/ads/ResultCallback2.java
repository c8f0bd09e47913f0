/*
 * Callback that receives one reason string as its result.
 */
package app.ads;

public interface ResultCallback2 {
  void onResult(String reason);
}
