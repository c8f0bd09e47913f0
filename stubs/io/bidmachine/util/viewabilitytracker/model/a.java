// Stand-in for BidMachine's obfuscated viewability action event.
package io.bidmachine.util.viewabilitytracker.model;

public class a {
    public final String name;

    public a(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
