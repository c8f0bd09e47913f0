// Stand-in for Digital Turbine Ignite's error info: the error's code.
package app.errors;

public class ErrorInfo {
    public final int code;

    public ErrorInfo(int code) {
        this.code = code;
    }
}
