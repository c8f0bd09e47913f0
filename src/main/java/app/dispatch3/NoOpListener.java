/*
 * Declares no members; it compiles only because nv1 leaves no abstract method to implement.
 */
package app.dispatch3;

import yads.nv1;

public final class NoOpListener implements nv1 {
}
