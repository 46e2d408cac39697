/*
 * Checks the rules of the disposable containers. CompositeDisposable disposes a member on remove
 * but not on delete, disposes its members once, then refuses and disposes late additions, and
 * gathers disposal failures. ReplaceableDisposable disposes what it replaces and anything offered
 * after its own disposal. EmptyDisposable signals observers at once and rejects offers. The
 * Resource helper makes disposal counts and thrown failures visible.
 */
package app.disposables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import oh.CompletableObserver;
import oh.SingleObserver;
import org.junit.Test;
import ph.Disposable;
import qh.CompositeException;

public class DisposablesTest {
    /** A resource that counts its disposals and may fail while being disposed. */
    static final class Resource implements Disposable {
        int disposed;
        RuntimeException failure;

        @Override
        public void dispose() {
            // The count goes up before the throw, so a failing resource still counts as disposed
            // once.
            disposed++;
            if (failure != null) {
                throw failure;
            }
        }
    }

    @Test
    public void compositeAddsRemovesDeletesAndDisposesAll() {
        CompositeDisposable composite = new CompositeDisposable();
        Resource removed = new Resource();
        Resource deleted = new Resource();
        Resource kept = new Resource();
        assertTrue(composite.add(removed));
        assertTrue(composite.add(deleted));
        assertTrue(composite.add(kept));

        // remove disposes the member, while delete only takes it out; after the delete the member
        // is gone, so remove answers false.
        assertTrue(composite.remove(removed));
        assertEquals(1, removed.disposed);
        assertTrue(composite.delete(deleted));
        assertEquals(0, deleted.disposed);
        assertFalse(composite.remove(deleted));

        composite.dispose();
        assertEquals(1, kept.disposed);
        // The second dispose leaves the count at 1, so disposing a composite twice disposes its
        // members only once.
        composite.dispose();
        assertEquals(1, kept.disposed);

        Resource late = new Resource();
        // A disposed composite refuses new members and disposes them on the spot instead of
        // holding them.
        assertFalse(composite.add(late));
        assertEquals(1, late.disposed);
    }

    @Test
    public void compositeDisposeGathersErrors() {
        CompositeDisposable one = new CompositeDisposable();
        Resource failing = new Resource();
        failing.failure = new IllegalStateException("first");
        one.add(failing);
        // With one failure the composite throws that same exception, not a wrapper.
        assertSame(failing.failure, assertThrows(IllegalStateException.class, one::dispose));

        CompositeDisposable several = new CompositeDisposable();
        Resource first = new Resource();
        first.failure = new IllegalStateException("first");
        Resource healthy = new Resource();
        Resource second = new Resource();
        second.failure = new IllegalArgumentException("second");
        several.add(first);
        several.add(healthy);
        several.add(second);
        // With two failures, a CompositeException carries both as suppressed, in the order they
        // were added. The healthy resource between them is still disposed, so one failure does not
        // stop the rest.
        CompositeException error = assertThrows(CompositeException.class, several::dispose);
        assertEquals(1, healthy.disposed);
        assertSame(first.failure, error.getSuppressed()[0]);
        assertSame(second.failure, error.getSuppressed()[1]);
    }

    @Test
    public void replaceableSwapsAndDisposesTheOldOne() {
        Resource old = new Resource();
        ReplaceableDisposable replaceable = new ReplaceableDisposable(old);
        Resource next = new Resource();
        // While live, replace answers true and disposes the previous resource, and get then
        // returns the new one.
        assertTrue(replaceable.replace(next));
        assertEquals(1, old.disposed);
        assertSame(next, replaceable.get());
        assertFalse(replaceable.isDisposed());

        replaceable.dispose();
        assertEquals(1, next.disposed);
        assertTrue(replaceable.isDisposed());
        Resource late = new Resource();
        // Once disposed, replace answers false and disposes what it was given, like add on a
        // disposed composite.
        assertFalse(replaceable.replace(late));
        assertEquals(1, late.disposed);
    }

    @Test
    public void emptyCompletesOrErrorsItsObserver() {
        List<Object> signals = new ArrayList<>();
        CompletableObserver completable = new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                signals.add(d);
            }

            @Override
            public void onComplete() {
                signals.add("complete");
            }

            @Override
            public void onError(Throwable e) {
                signals.add(e);
            }
        };
        // Only onSubscribe and onError are supplied, and errorSingle needs nothing more.
        SingleObserver single = new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                signals.add(d);
            }

            @Override
            public void onError(Throwable e) {
                signals.add(e);
            }
        };
        Exception error = new Exception("failed");
        // Each call first hands the observer the shared INSTANCE through onSubscribe and then one
        // terminal signal, giving the six entries checked below in call order.
        EmptyDisposable.complete(completable);
        EmptyDisposable.errorCompletable(error, completable);
        EmptyDisposable.errorSingle(error, single);
        assertEquals(List.of(EmptyDisposable.INSTANCE, "complete", EmptyDisposable.INSTANCE, error,
                EmptyDisposable.INSTANCE, error), signals);
        // The test pins the answers: requestFusion gives 2 when asked with 3, and 0 when asked
        // with 1.
        assertEquals(2, EmptyDisposable.INSTANCE.requestFusion(3));
        assertEquals(0, EmptyDisposable.INSTANCE.requestFusion(1));
        assertThrows(UnsupportedOperationException.class, () -> EmptyDisposable.INSTANCE.offer("x"));
    }
}
