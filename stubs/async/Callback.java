package async;

import kotlin.coroutines.Continuation;

/** Stands in for the coroutine library's continuation: what resumes a suspended call. */
public interface Callback extends Continuation<Object> {
}
