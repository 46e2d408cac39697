package app.disposables;

import java.util.concurrent.atomic.AtomicReference;

import ph.Disposable;

/**
 * Stands in for the reactive library's helper for a field holding a disposable. A field set to
 * DISPOSED has been disposed for good: whatever is put in it later is disposed at once.
 */
enum DisposableHelper implements Disposable {
    DISPOSED;

    /** Puts next in the field and disposes the one it held; false if the field was disposed. */
    static boolean replace(AtomicReference<Disposable> field, Disposable next) {
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                if (next != null) {
                    next.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, next)) {
                // Unlike this stub, the reactive library's replace leaves the old value
                // undisposed; disposing it is what its set does.
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }

    /** Marks the field disposed and disposes what it held; false if it already was. */
    static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.getAndSet(DISPOSED);
        if (current == DISPOSED) {
            return false;
        }
        if (current != null) {
            current.dispose();
        }
        return true;
    }

    @Override
    public void dispose() {
        // the marker itself holds nothing
    }
}
