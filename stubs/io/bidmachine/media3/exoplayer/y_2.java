// Stand-in for the Rendering SDK's obfuscated image value that ImageSource wraps (no member is read here).
package io.bidmachine.media3.exoplayer;

public class y_2 {
}
