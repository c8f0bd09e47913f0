// Stand-in for a fragment of InMobi's obfuscated code: the list callback a merged lambda hands on.
package com.inmobi.media;

public abstract class z40 implements kotlin.jvm.functions.Function1<Object, Object> {
}
