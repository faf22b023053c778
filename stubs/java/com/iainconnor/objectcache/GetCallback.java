/** Stand-in for the object cache library, which no registry serves: the result of a cache read. */
package com.iainconnor.objectcache;

/**
 * Called on the main thread. onSuccess gets null on a miss, the object when fresh, or a
 * {@link SoftCachedObject} when it has softly expired.
 */
public interface GetCallback {

    void onSuccess(Object object);

    void onFailure(Exception e);
}
