package app.resume;

import kotlin.coroutines.Continuation;

/** The continuation a suspend step resumes with its result. */
public interface Completion extends Continuation<Object> {
}
