/*
 * Stores entries in insertion order in a doubly linked list with linear key lookup, and keeps the
 * iterators it hands out usable across removals. Each iterator is held weakly in iterators. remove
 * calls onRemoved on each listener before unlinking the node, so a listener can still follow that
 * node's links to move off it.
 */
package app.lru;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class LinkedMap<K, V> implements Iterable<Entry<K, V>> {
	public Node<K, V> head;
	public Node<K, V> tail;
	/**
	 * Weak keys let iterators that nobody references drop out with no unregister call; the Boolean
	 * values are not read here.
	 */
	public WeakHashMap<RemovalListener<K,V>, Boolean> iterators = new WeakHashMap<>();
	public int size = 0;
	public interface RemovalListener<K,V>{
		void onRemoved(Node<K, V> r);
	}

	/**
	 * Entry with a fixed key and value; setValue always throws, so a value never changes in place.
	 */
	public static class Node<K, V> implements Entry<K, V> {
		public final K key;
		public final V value;
		public Node<K, V> next;
		public Node<K, V> prev;

		@Override
		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof Node)) return false;

			Node<?, ?> n = (Node<?, ?>) o;
			return key.equals(n.key) && value.equals(n.value);
		}

		@Override
		public K getKey() {
			return key;
		}

		@Override
		public V getValue() {
			return value;
		}

		@Override
		public V setValue(V s) {
			throw new UnsupportedOperationException("An entry modification is not supported");
		}

		@Override
		public int hashCode() {
			return key.hashCode() ^ value.hashCode();
		}

		@Override
		public String toString() {
			return key + "=" + value;
		}

		public Node(K key, V value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Requires equal size and matching entries pair by pair in iteration order, so the same
	 * entries in another order compare unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof LinkedMap)) {
			return false;
		}
		LinkedMap<?, ?> s = ((LinkedMap<?, ?>) o);
		if (this.size != s.size) {
			return false;
		}
		Iterator<Entry<K, V>> mi = iterator();
		Iterator<?> si = s.iterator();
		while (mi.hasNext()) {
			if (!si.hasNext()) {
				return false;
			}
			Object ea = mi.next();
			Object eb = si.next();
			if (ea == null && eb != null || ea != null && !ea.equals(eb)) return false;
		}
		return !(mi.hasNext() || si.hasNext());
	}

	/**
	 * Scans from head using key.equals and returns the first match, or null, in time proportional
	 * to size.
	 */
	public Node<K, V> findNode(K key) {
		Node<K, V> current = head;
		while (current != null) {
			if (current.key.equals(key)) {
				return current;
			}
			current = current.next;
		}
		return null;
	}

	public class ForwardIterator implements Iterator, RemovalListener<K,V> {
		public boolean first = true;
		public Node<K, V> current;

		/**
		 * If the last returned node is removed, current steps back to its predecessor, so the next
		 * call yields the removed node's successor; with no predecessor, first is set again and
		 * iteration restarts from head.
		 */
		@Override
		public void onRemoved(Node<K, V> node) {
			if (node == current) {
				current = current.prev;
				first = current == null;
			}
		}

		@Override
		public boolean hasNext() {
			if (first) {
				return head != null;
			}
			return current != null && current.next != null;
		}

		@Override
		public Object next() {
			Node<K, V> result;
			if (first) {
				first = false;
				result = head;
			}
			else if (current != null) {
				result = current.next;
			}
			else {
				result = null;
			}
			current = result;
			return result;
		}
	}

	public ForwardIterator forwardIterator() {
		ForwardIterator iterator = new ForwardIterator();
		iterators.put(iterator, Boolean.FALSE);
		return iterator;
	}

	public Node<K, V> addNode(K key, V value) {
		Node<K, V> newNode = new Node<>(key, value);
		size++;
		if (tail == null) {
			head = newNode;
		}
		else {
			tail.next = newNode;
			newNode.prev = tail;
		}
		tail = newNode;
		return newNode;
	}

	/**
	 * Never overwrites: an existing key keeps its value, which is returned; otherwise the pair is
	 * appended and null returned.
	 */
	public V put(K key, V value) {
		Node<K, V> found = findNode(key);
		if (found != null) {
			return found.getValue();
		}
		addNode(key, value);
		return null;
	}

	public V remove(K key) {
		Node<K, V> r = findNode(key);
		if (r != null) {
			size--;
			// Listeners run first, while r still has its links, since iterators step past it
			// through them.
			if (!iterators.isEmpty()) {
				for (RemovalListener<K,V> iter : iterators.keySet()) {
					iter.onRemoved(r);
				}
			}
			Node<K, V> prev = r.prev;
			Node<K, V> next = r.next;
			if (prev != null) {
				prev.next = next;
			}
			else {
				head = next;
			}
			if (r.next != null) {
				r.next.prev = prev;
			}
			else {
				tail = prev;
			}
			r.prev = r.next = null;
			return r.getValue();
		}
		return null;
	}

	@Override
	public int hashCode() {
		int h = 0;
		Iterator<Entry<K, V>> i = iterator();
		while (i.hasNext()) h += i.next().hashCode();
		return h;
	}

	/**
	 * Walks head to tail: cursor starts at head, end is tail, and DescendingIterator advances
	 * along next links.
	 */
	@Override
	public Iterator<Entry<K, V>> iterator() {
		DescendingIterator<K, V> iterator = new DescendingIterator<>(head, tail);
		iterators.put(iterator, Boolean.FALSE);
		return iterator;
	}

	public static class DescendingIterator<K, V> extends BaseIterator<K,V> {
		public DescendingIterator(Node<K, V> post, Node<K, V> prev) {
			super(post, prev);
		}

		@Override
		public Node<K, V> nextNode(Node<K, V> at) {
			return at.prev;
		}

		@Override
		public Node<K, V> prevNode(Node<K, V> at) {
			return at.next;
		}
	}


	/**
	 * Yields nodes from cursor through end inclusive, stepping with prevNode; nextNode pulls end
	 * back when its node is removed.
	 */
	public abstract static class BaseIterator<K, V> implements Iterator, RemovalListener<K, V> {
		public Node<K, V> end;
		public Node<K, V> cursor;

		@Override
		public void onRemoved(Node<K, V> r) {
			// Removing the one node that is both cursor and end finishes the iteration, and the
			// two checks below then match nothing.
			if (end == r && r == cursor) {
				end = cursor = null;
			}
			// A removed end moves back to the neighbour before it in walking order.
			if (end == r) {
				end = nextNode(end);
			}
			// A removed cursor advances to the following node, or to null if it was end.
			if (cursor == r) {
				cursor = cursor != end && end != null ? prevNode(cursor) : null;
			}
		}

		public abstract Node<K, V> nextNode(Node<K, V> r);

		public abstract Node<K, V> prevNode(Node<K, V> r);

		public BaseIterator(Node<K, V> post, Node<K, V> prev) {
			this.end = prev;
			this.cursor = post;
		}

		@Override
		public boolean hasNext() {
			return cursor != null;
		}

		/**
		 * Returns cursor, then advances unless cursor was end. For the list A,B, iterator() yields
		 * A, then B, and hasNext is then false; on an empty list hasNext is false at once.
		 */
		@Override
		public Object next() {
			Node<K, V> at = cursor;
			cursor = cursor != end && end != null ? prevNode(cursor) : null;
			return at;
		}
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[");
		Iterator<Entry<K, V>> i = iterator();
		while (i.hasNext()) {
			b.append(i.next().toString());
			if (i.hasNext()) b.append(", ");
		}
		return b.append("]").toString();
	}

	/**
	 * Starts at its first node and follows prev links back to end.
	 */
	public static class AscendingIterator<K, V> extends BaseIterator<K,V> {
		public AscendingIterator(Node<K, V> post, Node<K, V> prev) {
			super(post, prev);
		}

		@Override
		public Node<K, V> nextNode(Node<K, V> r) {
			return r.next;
		}

		@Override
		public Node<K, V> prevNode(Node<K, V> r) {
			return r.prev;
		}
	}

}
