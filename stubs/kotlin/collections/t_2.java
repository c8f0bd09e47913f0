// Stand-in for a kotlin-stdlib class under its R8 name, which no public stdlib class matches for certain: passed on, nothing used.
package kotlin.collections;

public class t_2 {}
