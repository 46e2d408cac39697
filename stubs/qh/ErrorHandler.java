package qh;

import io.reactivex.rxjava3.exceptions.Exceptions;

/** Stands in for the reactive library's fatal-error check; hands on to RxJava's own. */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
