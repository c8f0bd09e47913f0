// Stand-in for Firebase Installations' API.
package z8;

public class d {
}
