// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Ref;

public class b50 {
    public static Object a(b50 owner, Ref.IntRef first, ArrayList<Object> results, AtomicInteger pending, o40 options,
                           Ref.IntRef second, Object callback, i40 env, List<Object> list) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object b(b50 owner, Ref.IntRef first, ArrayList<Object> results, AtomicInteger pending, o40 options,
                           Ref.IntRef second, Object callback, i40 env, List<Object> list) {
        return kotlin.Unit.INSTANCE;
    }
}
