// Stand-in for Firebase Remote Config's settings holder.
package app.analytics;

public class k_2 {
}
