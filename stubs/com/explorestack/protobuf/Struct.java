// Stand-in for protobuf's Struct (BidMachine's copy).
package com.explorestack.protobuf;

public class Struct {
    public static final class Builder {
        public Struct build() { return new Struct(); }
    }
}
