// Stand-in for ktor's ByteReadChannel companion under its R8 name: b is the empty channel.
package io.ktor.utils.io;

public final class s_2 {
    public static final t_2 b = new t_2() {};
}
