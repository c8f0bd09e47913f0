// Stand-in for a value wrapper of an SDK's saved state.
package app.wrappers;

public interface ValueWrapper {
}
