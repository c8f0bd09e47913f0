// Stand-in for ktor's ByteReadChannel under its R8 name: the body type callers name.
package io.ktor.utils.io;

public interface t_2 {}
