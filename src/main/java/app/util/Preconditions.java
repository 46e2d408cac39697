/*
 * Argument checks, here requirePositive, plus a shared no-op Handler instance.
 */
package app.util;

import functions.Handler;

/**
 * Preconditions for arguments.
 *
 */
public abstract class Preconditions
{
    static final Handler noOp = new NoOpHandler();

    /**
     * Returns {@code value} if greater than zero.
     *
     * @throws IllegalArgumentException if {@code value} is not greater than zero
     */
    public static int requirePositive(int value, String name) {
        // Zero counts as invalid: requirePositive(0, "n") throws with the message "n > 0 required
        // but it was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }
    static final class NoOpHandler implements Handler
    {}

}
