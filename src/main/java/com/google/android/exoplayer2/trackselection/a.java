/*
 * Sorts files newest first: the arguments are swapped in the comparison, so a later last-modified
 * time sorts earlier, and equal times compare as 0.
 */
package com.google.android.exoplayer2.trackselection;

import java.io.File;
import java.util.Comparator;

/** Kind 10: orders files newest first (by last-modified time). */
public final class a implements Comparator<File> {
    public final int kind;

    public a(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
