/*
 * One-method callback that receives an AdSession2 together with the AdLifecycleState passed as
 * from.
 */
package io.bidmachine.rendering.internal.state;

public interface AdStateListener {

    void onStateChanged(AdSession2 adSession2, AdLifecycleState from);

}
