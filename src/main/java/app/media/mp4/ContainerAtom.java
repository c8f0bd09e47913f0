/*
 * Holds two child lists, leaf atoms and nested containers, plus a durationUs value. getContainer
 * and getLeaf scan one list in insertion order and return the first child whose d equals the
 * requested type, or null when none matches.
 */
package app.media.mp4;

import com.google.android.gms.internal.ads.a31;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerAtom extends a31 {

    /**
     * This class never adds to either list itself; other code fills them.
     */
    public final ArrayList leafs;
    public final ArrayList containers;
    public final long durationUs;

    public ContainerAtom(int type, long durationUs) {
        super(type, 2);
        this.durationUs = durationUs;
        this.leafs = new ArrayList();
        this.containers = new ArrayList();
    }

    public final ContainerAtom getContainer(int type) {
        ArrayList containers = this.containers;
        int containerCount = containers.size();
        for (int index = 0; index < containerCount; ++index) {
            ContainerAtom container = (ContainerAtom) containers.get(index);
            if (container.d == type) {
                return container;
            }
        }
        return null;
    }

    public final LeafAtom getLeaf(int type) {
        ArrayList leafs = this.leafs;
        int leafCount = leafs.size();
        for (int index = 0; index < leafCount; ++index) {
            LeafAtom leaf = (LeafAtom) leafs.get(index);
            if (leaf.d == type) {
                return leaf;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // Prints a31.b applied to d, followed by both child lists.
        return a31.b(this.d)
                + " leaves: "
                + Arrays.toString(this.leafs.toArray())
                + " containers: "
                + Arrays.toString(this.containers.toArray());
    }
}
