// Stand-in for Firebase Remote Config's fetch status, as a fragment passes it on.
package fetch;

public class FetchStatus {}
