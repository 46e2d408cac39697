package media;

/** Stands in for the media player library's renderer values handed through the analytics events. */
public final class Renderers {
    private Renderers() {
    }

    /** A renderer builder, handed on by reference. */
    public static class RendererBuilder {
    }
}
