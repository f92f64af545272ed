/*
 * Sequence over an existing iterator. iterator() returns that same object every time, so the
 * sequence can be walked only once.
 */
package app.sequences;

import java.util.Iterator;

public final class IteratorSequence implements Sequence {
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        return this.iterator;
    }
}
