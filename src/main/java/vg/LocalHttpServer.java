package vg;

/** The local content server the page reads from (LOCALDOMAIN); the shell stops it when it closes. */
public class LocalHttpServer {

    private volatile boolean running;

    public void stop() {
        running = false;
    }
}
