/** Stand-in for the object cache library, which no registry serves: wraps an expired but usable value. */
package com.iainconnor.objectcache;

/**
 * A cached value past its expiry time that was stored with soft expiry allowed.
 */
public class SoftCachedObject<T> {

    private final T object;

    public SoftCachedObject(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
