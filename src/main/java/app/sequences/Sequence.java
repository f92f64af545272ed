/*
 * Minimal interface yielding an Iterator; ConstrainedOnceSequence wraps one.
 */
package app.sequences;

import java.util.Iterator;

/**
 * 順に値を取り出せる列です。
 */
public interface Sequence<T> {
    Iterator<T> iterator();
}
