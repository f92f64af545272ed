/*
 * Declares an empty generic interface with one type parameter.
 */
package app.common;

public interface Marker<T> {
}
