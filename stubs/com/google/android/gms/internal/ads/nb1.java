// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: array-backed immutable list.
package com.google.android.gms.internal.ads;

public final class nb1 extends kb1 {
    public static final kb1 d = new nb1(new Object[0], 0);
    private final Object[] items;
    private final int size;

    private nb1(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    public static jc1 G(int size, Object[] items) {
        return size == 0 ? d : new nb1(items, size);
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException(String.valueOf(index));
        return items[index];
    }

    @Override
    public int size() {
        return size;
    }
}
