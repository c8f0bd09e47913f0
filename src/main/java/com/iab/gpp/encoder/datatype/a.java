package com.iab.gpp.encoder.datatype;

import java.io.File;
import java.util.function.Function;

/** Kind 5: a file's name, the tie-break sort key of queue files. */
public final class a implements Function<Object, String> {
    public final int kind;

    public a(int kind) {
        this.kind = kind;
    }

    @Override
    public String apply(Object file) {
        return ((File) file).getName();
    }
}
