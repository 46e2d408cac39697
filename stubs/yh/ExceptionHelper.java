package yh;

/** Stands in for the reactive library's error wrapping; hands on to RxJava's own. */
public final class ExceptionHelper {
    private ExceptionHelper() {
    }

    /** Rethrows an Error; returns a RuntimeException as is and wraps any other error in one. */
    public static RuntimeException wrapOrThrow(Throwable error) {
        return io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(error);
    }
}
