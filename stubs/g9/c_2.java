// Stand-in for Firebase Remote Config's config storage.
package g9;

public class c_2 {
}
