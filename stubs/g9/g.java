// Stand-in for Firebase Remote Config's fetch handler.
package g9;

public class g {
}
