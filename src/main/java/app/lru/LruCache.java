/*
 * Adds a HashMap from key to node over the linked list, so put, findNode and remove look up nodes
 * by hash instead of scanning.
 */
package app.lru;

import java.util.HashMap;

public class LruCache<K, V> extends LinkedMap<K, V> {
	public HashMap<K, Node<K, V>> map = new HashMap<>();

	@Override
	public V put(K key, V value) {
		Node<K, V> found = map.get(key);
		if (found != null) {
			return found.getValue();
		}
		Node<K, V> node = addNode(key, value);
		map.put(key, node);
		return null;
	}

	@Override
	public Node<K, V> findNode(K key) {
		return map.get(key);
	}

	public boolean contains(K key) {
		return map.containsKey(key);
	}

	@Override
	public V remove(K key) {
		// super.remove must run first, because it finds the node through findNode, which reads
		// map.
		V v = super.remove(key);
		map.remove(key);
		return v;
	}
}
