package ph;

/** Stands in for the reactive library's Disposable: a resource that can be let go of. */
public interface Disposable {
    /**
     * The reactive library's Disposable also declares isDisposed, which this one lacks.
     */
    void dispose();
}
