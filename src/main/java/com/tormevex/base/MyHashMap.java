/*
 * ConcurrentHashMap with chainable reset and putIfNotNull; putIfNotNull skips a null key or value,
 * which the parent class would reject with an exception.
 */
package com.tormevex.base;

import java.util.concurrent.ConcurrentHashMap;

public class MyHashMap<K, V> extends ConcurrentHashMap<K, V> {

    public MyHashMap<K, V> reset() {
        this.clear();
        return this;
    }

    public MyHashMap<K, V> putIfNotNull(K key, V value) {
        if (key != null && value != null) {
            this.put(key, value);
        }
        return this;
    }
}
