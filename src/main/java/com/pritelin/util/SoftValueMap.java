/*
 * Stores each value behind a soft reference in a HashMap. get returns null both for a missing key
 * and for a value the collector has cleared, whose entry stays in the map.
 */
package com.pritelin.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 值为软引用的Map，内存不足时值可被回收
 */
public class SoftValueMap<K, V> {

	private HashMap<K, SoftReference<V>> map = new HashMap<K, SoftReference<V>>();

	public V get(K key) {
		SoftReference<V> ref = map.get(key);
		return ref == null ? null : ref.get();
	}

	public void put(K key, V value) {
		map.put(key, new SoftReference<V>(value));
	}
}
