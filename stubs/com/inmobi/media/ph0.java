// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

/**
 * Every overload ignores all its arguments: the void ones do nothing and the rest return Kotlin's
 * Unit.
 */
public class ph0 {
    public static void a(org.xmlpull.v1.XmlPullParser parser, kotlin.jvm.internal.m0_2 ref, ph0 handler, kotlin.jvm.internal.r0 first, kotlin.jvm.internal.r0 second, java.util.ArrayList items) {}
    public static void a(org.xmlpull.v1.XmlPullParser parser, ph0 handler, java.util.ArrayList items, kotlin.jvm.internal.r0 ref, java.util.ArrayList other) {}
    public static void a(org.xmlpull.v1.XmlPullParser parser, ph0 handler, kotlin.jvm.internal.m0_2 first, kotlin.jvm.internal.m0_2 second, java.util.ArrayList items) {}
    public static Object a(org.xmlpull.v1.XmlPullParser parser, ph0 handler, kotlin.jvm.internal.m0_2 ref) { return kotlin.Unit.INSTANCE; }
    public static Object b(org.xmlpull.v1.XmlPullParser parser, ph0 handler, kotlin.jvm.internal.m0_2 ref) { return kotlin.Unit.INSTANCE; }
    public static Object a(org.xmlpull.v1.XmlPullParser parser, ph0 handler, kotlin.jvm.internal.m0_2 first, kotlin.jvm.internal.m0_2 second) { return kotlin.Unit.INSTANCE; }
    public static Object a(org.xmlpull.v1.XmlPullParser parser, kotlin.jvm.internal.m0_2 first, ph0 handler, kotlin.jvm.internal.m0_2 second) { return kotlin.Unit.INSTANCE; }
}
