// Stand-in for a kotlin-stdlib class under its R8 name, which no public stdlib class matches for certain: passed on;
// the int it may be made with is kept.
package kotlin.jvm.internal;

public class r0 {
    public int element;

    public r0() {}

    public r0(int element) {
        this.element = element;
    }
}
