package oh;

import ph.Disposable;

/** Stands in for the reactive library's observer of a source of a single value or an error. */
public interface SingleObserver {
    void onSubscribe(Disposable d);

    /**
     * No onSuccess is declared, so no value can reach this observer, unlike the reactive library's
     * SingleObserver.
     */
    void onError(Throwable e);
}
