// Stand-in for an ad SDK's base listener interface.
package listeners;

public interface BaseListener {
}
