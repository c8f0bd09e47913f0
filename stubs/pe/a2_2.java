// Stand-in for a kotlinx-coroutines type under its R8 name, which no served class matches for certain: passed on, nothing used.
package pe;

public class a2_2 {}
