// Stand-in for Firebase Remote Config's fetch exception.
package errors;

public class FetchException extends Exception {
    public FetchException(String message) { super(message); }
}
