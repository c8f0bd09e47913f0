// Stand-in for Firebase Remote Config's client exception for a failed installation lookup.
package errors;

public class InstallationFailure extends Exception {
    public InstallationFailure(String message, Throwable cause) { super(message, cause); }
}
