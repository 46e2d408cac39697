package app.disposables;

import java.util.concurrent.atomic.AtomicReference;

import ph.Disposable;

/**
 * A Disposable container that allows atomically updating/replacing the contained
 * Disposable with another Disposable.
 * <p>
 * This class extends AtomicReference for the "current" Disposable state.
 */
public final class ReplaceableDisposable extends AtomicReference<Disposable> implements Disposable {

    /**
     * Constructs an ReplaceableDisposable with a null Disposable.
     */
    public ReplaceableDisposable() {
    }

    /**
     * Constructs an ReplaceableDisposable with the given initial Disposable instance.
     * @param initialDisposable the initial Disposable, null allowed
     */
    public ReplaceableDisposable(Disposable initialDisposable) {
        // lazySet is enough here, because the instance is not yet shared while it is being
        // constructed.
        lazySet(initialDisposable);
    }

    /**
     * Sets a new Disposable in the container atomically.
     * @param nextDisposable the Disposable to set, can be null
     * @return the result reported by the helper
     */
    public boolean replace(Disposable nextDisposable) {
        // The result, and what happens to the previous value, are decided by DisposableHelper.
        return DisposableHelper.replace(this, nextDisposable);
    }

    /**
     * Checks the current Disposable inside this container.
     * @return true if the current Disposable is disposed
     */
    public boolean isDisposed() {
        // Reads the held value at call time, so a replace changes the answer.
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void dispose() {
        // The disposed state is stored in this reference itself, not in a separate flag.
        DisposableHelper.dispose(this);
    }

}
