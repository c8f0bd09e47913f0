// Stand-in for Coil's ImageLoader options.
package v;

public class k_2 {
}
