// Stand-in for BidMachine's obfuscated rendering event type.
package io.bidmachine.rendering.model;

public enum a0_2 {
    OnExpand, OnClose, OnUseCustomClose, OnNavigate, OnLayoutChanged
}
