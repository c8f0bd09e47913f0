// Stand-in for a ktor engine type under its R8 name: only gives a constructor its own signature, nothing used.
package dd;

public final class c_2 {}
