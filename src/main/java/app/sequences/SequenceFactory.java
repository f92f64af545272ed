/*
 * Turns an iterator into a Sequence by wrapping it in IteratorSequence and then in
 * ConstrainedOnceSequence.
 */
package app.sequences;

import java.util.Iterator;

import app.collections.CollectionsHelper;

public class SequenceFactory extends CollectionsHelper {
    /**
     * The sequence reads from the caller's own iterator, so elements consumed through that
     * iterator elsewhere are missing here.
     */
    public static final <T> Sequence<T> asSequence(Iterator<? extends T> $this$asSequence) {
        IteratorSequence sequence = new IteratorSequence($this$asSequence);
        // wrap the sequence unless it already is a constrained one
        return (Object) sequence instanceof ConstrainedOnceSequence
                ? (ConstrainedOnceSequence) (Object) sequence
                : new ConstrainedOnceSequence<>(sequence);
    }
}
