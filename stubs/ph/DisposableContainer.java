package ph;

/** Stands in for the reactive library's container of disposables. */
public interface DisposableContainer {
    /** Adds d; disposes it at once if this container is already disposed. */
    boolean add(Disposable d);

    /** Takes d out and disposes it. */
    boolean remove(Disposable d);

    /** Takes d out without disposing it. */
    boolean delete(Disposable d);
}
