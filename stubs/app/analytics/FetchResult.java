// Stand-in for Firebase Remote Config's fetch response, as a fragment passes it on.
package app.analytics;

public class FetchResult {}
