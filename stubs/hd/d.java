// Stand-in for ktor's GMTDate under its R8 name: the request time handed on to the response, nothing read.
package hd;

public final class d {}
