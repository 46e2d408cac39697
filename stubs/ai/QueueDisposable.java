package ai;

import ph.Disposable;

/** Stands in for the reactive library's fusable queue that is also a disposable. */
public interface QueueDisposable extends Disposable {
    int requestFusion(int mode);

    boolean offer(Object value);

    Object poll();

    boolean isEmpty();

    void clear();
}
