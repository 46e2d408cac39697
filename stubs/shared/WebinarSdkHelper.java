package shared;

/** Stands in for the coroutine library's named marker object (a symbol). */
public final class WebinarSdkHelper {
    public final String name;

    public WebinarSdkHelper(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
