// Stand-in for Firebase's FirebaseApp.
package s7;

public class g {
}
