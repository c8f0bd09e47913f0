// Stand-in for a ktor class under its R8 name (only the shrunk name is called): passed on, nothing used.
package ad;

public class r_2 {}
