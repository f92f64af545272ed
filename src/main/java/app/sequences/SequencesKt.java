/*
 * Collects a sequence into a list.
 */
package app.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.collections.CollectionsHelper;

public final class SequencesKt extends SequenceFactory {
    /**
     * Calls iterator() once and copies every element, in order and with nulls and duplicates kept,
     * into an ArrayList passed to toReadOnlyList. An empty sequence gives an empty list, and an
     * endless one never returns.
     */
    public static final <T> List<T> toList(Sequence<? extends T> $this$toList) {
        ArrayList destination$iv = new ArrayList();
        Iterator iterator = $this$toList.iterator();
        while (iterator.hasNext()) {
            Object element$iv = iterator.next();
            destination$iv.add(element$iv);
        }
        return CollectionsHelper.toReadOnlyList(destination$iv);
    }
}
