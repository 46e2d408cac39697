package async;

/** Stands in for the coroutine library's context of a cancelled waiter. */
public interface ExecutionContext {
}
