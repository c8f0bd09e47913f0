// Stand-in for BidMachine's colour value: direct when the colour is given as such, not derived.
package ad;

public class ColorValue {
    public final boolean direct;

    public ColorValue(boolean direct) {
        this.direct = direct;
    }
}
