/*
 * ob3 callback bound to an xe4 target and a fixed int index. Invoke casts its argument to hf4 and
 * calls z32.a for kind 0, or z32.b for any other kind, with the target, the index and that value.
 */
package app.dispatch3;

import yads.hf4;
import yads.ob3;
import yads.xe4;
import yads.z32;

public final class IndexedCallback implements ob3 {
    public final int kind;

    public final xe4 target;

    public final int index;

    public IndexedCallback(xe4 target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override public void invoke(Object p1) {
        switch (kind) {
            case 0: {
                int index = this.index;
                hf4 value = (hf4) p1;
                z32.a(target, index, value);
                return;
            }
            default: {
                // The index is passed through exactly as given to the constructor, with no range
                // check done in this class.
                int index = this.index;
                hf4 value = (hf4) p1;
                z32.b(target, index, value);
                return;
            }
        }
    }
}
