package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * An immutable pair of a key and a value.
 */
public final class Pair<K, V> {
    public final K k;

    public final V v;

    public Pair(K k, V v) {
        this.k = k;
        this.v = v;
    }
}
