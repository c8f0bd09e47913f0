/*
 * Closeable marker type; the bridge holds its legacy metadata source as one.
 */
package app.store;

public interface ResourceHandle extends AutoCloseable {}
