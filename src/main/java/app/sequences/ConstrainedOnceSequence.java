/*
 * Wraps a Sequence so that its iterator can be taken only once.
 */
package app.sequences;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 一度だけ取り出せる列です。2回目の{@link #iterator()}は例外になります。
 */
public final class ConstrainedOnceSequence<T> implements Sequence<T> {
    public final AtomicReference<Sequence<T>> sequenceRef;

    public ConstrainedOnceSequence(Sequence<T> sequence) {
        this.sequenceRef = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet swaps in null atomically. If two threads call at the same moment, exactly one
        // gets the iterator and the other gets the exception.
        Sequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
