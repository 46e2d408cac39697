package app.disposables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import ph.Disposable;
import ph.DisposableContainer;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import qh.CompositeException;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Volatile, so the unlocked fast-path checks see a dispose made on another thread. Every check
     * is repeated under the lock, because the state may change in between.
     */
    volatile boolean disposed;

    /**
     * The currently held Disposables.
     * Will be set to null by dispose.
     */
    List resources;

    /**
     * Adds a Disposable to this container or disposes it if the
     * container has been disposed.
     * @param d the disposable to add, not null
     * @return true if successful, false if this container has been disposed
     * @throws NullPointerException if {@code d} is {@code null}
     */
    @Override
    public boolean add(Disposable d) {
        Objects.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List os = resources;
                    // The list is created lazily on the first add and is null until then.
                    if (os == null) {
                        os = new LinkedList();
                        resources = os;
                    }
                    os.add(d);
                    return true;
                }
            }
        }
        // Anything added after disposal is disposed at once, so it never stays live. The caller
        // gets false.
        d.dispose();
        return false;
    }

    /**
     * Atomically removes the given Disposable value if it is currently held by
     * this CompositeDisposable and calls dispose on it.
     * @param d the Disposable to remove and dispose, not null
     * @return true if the operation was successful
     * @throws NullPointerException if {@code d} is {@code null}
     */
    @Override
    public boolean remove(Disposable d) {
        // d is disposed only if it was actually held.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Atomically removes the given Disposable value without calling
     * dispose() on it.
     * @param d the Disposable to remove, not null
     * @return true if the Disposable was successfully removed
     * @throws NullPointerException if {@code d} is {@code null}
     */
    @Override
    public boolean delete(Disposable d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List os = resources;
            // The list allows duplicates. remove takes out a single occurrence, so a disposable
            // added twice stays held once.
            if (os == null || !os.remove(d)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> list;
        // The list is detached under the lock and disposed outside it. Each held resource is
        // therefore disposed once, and the callbacks run without this monitor.
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            list = resources;
            resources = null;
        }

        disposeList(list);
    }

    /**
     * Every resource is disposed even when earlier ones throw. A single error is rethrown through
     * the helper; two or more are wrapped in a CompositeException. A null list means nothing was
     * ever added.
     */
    void disposeList(List list) {
        if (list == null) {
            return;
        }
        List errors = null;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Disposable o = (Disposable)it.next();
            try {
                o.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
