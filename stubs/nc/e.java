// Stand-in for Ktor's HttpClient.
package nc;

public class e {
}
