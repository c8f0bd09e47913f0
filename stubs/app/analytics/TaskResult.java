// Stand-in for Firebase's task result value that a continuation casts.
package app.analytics;

public class TaskResult {
}
