// Stand-in for BidMachine's engagement record of an engaged click (held by EngagedClickRecord).
package io.bidmachine.rendering.model.engagedclick;

public class Engagement {
}
