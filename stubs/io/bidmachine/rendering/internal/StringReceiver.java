// Stand-in for the Rendering SDK's string receiver.
package io.bidmachine.rendering.internal;

public interface StringReceiver {
    void receive(String value);
}
