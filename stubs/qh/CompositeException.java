package qh;

import java.util.List;

/**
 * Stands in for the reactive library's exception that carries several errors: each one is kept
 * as a suppressed exception of this one.
 */
public final class CompositeException extends RuntimeException {
    /**
     * An empty list is accepted here and gives a message, where the real class throws
     * IllegalArgumentException.
     */
    public CompositeException(List errors) {
        super(errors.size() + " exceptions occurred.");
        for (Object error : errors) {
            addSuppressed((Throwable) error);
        }
    }
}
