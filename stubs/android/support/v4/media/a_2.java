package android.support.v4.media;

/**
 * Stands in for the shrinker's synthetic outline class: its a(Object) is left where a cast of the
 * argument used to be. The cast's target type is gone, so any object is accepted.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
    }
}
