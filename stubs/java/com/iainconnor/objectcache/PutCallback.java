/** Stand-in for the object cache library, which no registry serves: the result of a cache write. */
package com.iainconnor.objectcache;

/**
 * Called on the main thread once a write has finished or failed.
 */
public interface PutCallback {

    void onSuccess();

    void onFailure(Exception e);
}
