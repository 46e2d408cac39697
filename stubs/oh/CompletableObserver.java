package oh;

import ph.Disposable;

/** Stands in for the reactive library's observer of a source that only completes or fails. */
public interface CompletableObserver {
    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
