// Stand-in for BidMachine's merged response mapper; kind picks the mapping (handed on, not called here).
package io.bidmachine.displays.mapper;

public class ResponseMapper {
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }
}
