package app.disposables;

import ai.QueueDisposable;
import io.reactivex.rxjava3.operators.QueueFuseable;
import oh.CompletableObserver;
import oh.SingleObserver;

/**
 * Represents a stateless empty Disposable that reports it's always empty.
 */
public enum EmptyDisposable implements QueueDisposable {
    /**
     * Since there is only one stateless and empty Disposable, having a singleton is sufficient.
     */
    INSTANCE,
    /**
     * Behaves exactly like INSTANCE; the static helpers below only ever hand out INSTANCE.
     */
    NEVER
    ;



    /**
     * Keeps only bit 2 of the request: 3 yields 2, and 1 yields 0.
     */
    @Override
    public int requestFusion(int mode) {
        // only the async fusion mode is accepted
        return mode & QueueFuseable.ASYNC;
    }

    /**
     * This queue is read-only. poll always returns null and isEmpty is always true.
     */
    @Override public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
        // no op
    }

    @Override
    public void dispose() {
        // no op
    }

    /**
     * Completes CompletableObserver in the stateful way.
     * @param s the target CompletableObserver instance
     */
    public static void complete(CompletableObserver s) {
        // onSubscribe comes first, so the observer holds a disposable before any terminal signal.
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    /**
     * Signal the error in the stateful way.
     * @param e the error to signal
     * @param s the target CompletableObserver instance
     */
    public static void errorCompletable(Throwable e, CompletableObserver s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    /**
     * Signal the error in the stateful way.
     * @param e the error to signal
     * @param s the target SingleObserver instance
     */
    public static void errorSingle(Throwable e, SingleObserver s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }
}
