/*
 * Marker subtype of BaseListener that declares no members of its own.
 */
package listeners;

public interface MediaCallback extends BaseListener {}
